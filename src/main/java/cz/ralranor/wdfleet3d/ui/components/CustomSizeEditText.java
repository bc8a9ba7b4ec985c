/*
 * A text input that, once built, rescales its text by the stored font-size preference and sets its
 * text and keyboard locales to the stored app language. Every constructor ends in init, which
 * injects the preferences first, then adjusts the size in pixel units, then applies the language.
 * The language step is a static method, so it can also be used on other EditText instances.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import javax.inject.Inject;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.model.enums.ELang;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.Locale;

public class CustomSizeEditText extends AppCompatEditText {

    @Inject
    PersistentPref mPPref;

    public CustomSizeEditText(Context context) {
        super(context);
        init();
    }

    public CustomSizeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSizeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        FleetApp.getComponent(getContext()).inject(this);
        float textSize = getTextSize();
        if(textSize != -1){
            //přepočítaná velikost
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCustomFontSize(mPPref.fontSize(), textSize));
        }

        // This runs after the size change and reuses the preferences that were just injected.
        setKeyboardLanguage(mPPref, this);
    }

    /**
     * "Zprovoznění" multilang klávesnice.
     */
    public static void setKeyboardLanguage(PersistentPref pref, EditText editText) {
        ELang elang = ELang.findByLangConstant(pref.language());
        // A language constant that ELang cannot find leaves every locale untouched.
        if (elang != null) {
            // The locale is built from the language code alone, with no country part.
            Locale locale = new Locale(elang.getLangCode());
            // Keyboard hint locales exist only from API 24, so older devices get only the text
            // locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                editText.setTextLocales(localeList);
                editText.setImeHintLocales(localeList);
            } else {
                editText.setTextLocale(locale);
            }
        }
    }
}
