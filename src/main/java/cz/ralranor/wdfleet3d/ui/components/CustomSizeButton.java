/*
 * A button that rescales its inflated text size by the stored font-size preference as soon as it
 * is built. Each constructor ends in init, which first injects the preference holder and then
 * replaces the size set from XML with the adjusted one.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import javax.inject.Inject;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.Utils;

public class CustomSizeButton extends AppCompatButton {

    @Inject
    PersistentPref mPPref;

    public CustomSizeButton(Context context) {
        super(context);
        init();
    }

    public CustomSizeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSizeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This must run before mPPref is read below, because the field is filled only by this
        // injection.
        FleetApp.getComponent(getContext()).inject(this);
        float textSize = getTextSize();
        // getTextSize reports pixels, so the new size is set back in pixel units and density
        // scaling is not applied a second time.
        if(textSize != -1){
            //přepočítaná velikost
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCustomFontSize(mPPref.fontSize(), textSize));
        }
    }
}
