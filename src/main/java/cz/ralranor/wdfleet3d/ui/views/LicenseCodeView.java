/*
 * Horizontal row of four equal-width text fields separated by dash labels, used for entering a
 * sixteen-character licence code in groups of four. init builds the fields and gives each a
 * LicenseCodeTextWatcher that pushes overflow into the next field. Fields two to four also get a
 * LicenseCodeKeyListener, which sends a backspace in an empty field back to the previous field,
 * and a LicenseCodeOnKeyListener for digit keys. clear detaches all of these and drops the
 * references; init calls it first, so a rebuild starts from an empty layout.
 */
package cz.ralranor.wdfleet3d.ui.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.utils.TextsUtils;

public class LicenseCodeView extends LinearLayout {

    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;

    private LicenseCodeTextWatcher watcher1;
    private LicenseCodeTextWatcher watcher2;
    private LicenseCodeTextWatcher watcher3;
    private LicenseCodeTextWatcher watcher4;

    private LicenseCodeKeyListener input1;
    private LicenseCodeKeyListener input2;
    private LicenseCodeKeyListener input3;

    public LicenseCodeView(Context context) {
        super(context);
        init(context);
    }

    public LicenseCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LicenseCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Concatenates the text of every EditText child in layout order and skips the dash labels, so
     * the result contains no dashes. After clear there are no children, and the result is an empty
     * string.
     */
    public String getLicenceCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                builder.append(((EditText) getChildAt(i)).getText());
            }
        }
        return builder.toString();
    }

    /**
     * Splits the code into the slices 0–4, 4–8, 8–12 and 12–16, one per field; characters past the
     * sixteenth are not placed. Must run while init's fields exist, since clear sets them to null.
     */
    public void setLicenceCode(String licenceCode) {
        editText1.setText(TextsUtils.safeSubstring(licenceCode, 0, 4));
        editText2.setText(TextsUtils.safeSubstring(licenceCode, 4, 8));
        editText3.setText(TextsUtils.safeSubstring(licenceCode, 8, 12));
        editText4.setText(TextsUtils.safeSubstring(licenceCode, 12, 16));
    }

    private TextView generateSeparatorView(Context context) {
        TextView separator = new TextView(context);
        separator.setText("-");
        separator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return separator;
    }

    /**
     * Zero width with weight 1 gives the four fields equal shares of the row. setAllCaps changes
     * only how text is displayed, so getLicenceCode returns the case as typed.
     */
    private EditText generateEditText(Context context) {
        EditText editText = new EditText(context);
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        editText.setAllCaps(true);
        editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return editText;
    }

    private void init(Context context) {
        // Empties the layout and detaches any earlier listeners. On the first call every reference
        // is still null, so only removeAllViews acts.
        clear();

        editText1 = generateEditText(context);
        editText2 = generateEditText(context);
        editText3 = generateEditText(context);
        editText4 = generateEditText(context);

        // Children alternate as field, dash, field, dash, field, dash, field; getLicenceCode
        // relies on picking out only the EditText children.
        addView(editText1);
        addView(generateSeparatorView(context));
        addView(editText2);
        addView(generateSeparatorView(context));
        addView(editText3);
        addView(generateSeparatorView(context));
        addView(editText4);

        // The first field has no previous field and keeps its default key listener, so only fields
        // two to four get the backspace and digit handling.
        watcher1 = new LicenseCodeTextWatcher(null, editText1, editText2);
        editText1.addTextChangedListener(watcher1);
        editText1.requestFocus();

        watcher2 = new LicenseCodeTextWatcher(editText1, editText2, editText3);
        input1 = new LicenseCodeKeyListener(editText1);
        // setKeyListener also takes the listener's input type, so this field's type becomes
        // TYPE_CLASS_TEXT without the no-suggestions flag set in generateEditText.
        editText2.setKeyListener(input1);
        editText2.setOnKeyListener(new LicenseCodeOnKeyListener());
        editText2.addTextChangedListener(watcher2);

        watcher3 = new LicenseCodeTextWatcher(editText2, editText3, editText4);
        input2 = new LicenseCodeKeyListener(editText2);
        editText3.setKeyListener(input2);
        editText3.setOnKeyListener(new LicenseCodeOnKeyListener());
        editText3.addTextChangedListener(watcher3);

        // With no next field, this watcher's constructor installs the four-character length filter
        // on the last field.
        watcher4 = new LicenseCodeTextWatcher(editText3, editText4, null);
        input3 = new LicenseCodeKeyListener(editText3);
        editText4.setKeyListener(input3);
        editText4.setOnKeyListener(new LicenseCodeOnKeyListener());
        editText4.addTextChangedListener(watcher4);
    }

    /**
     * Detaches each field's listeners, then calls clear on every key listener and watcher so they
     * release their field references, and finally nulls all fields and listeners. Each step is
     * null-checked, so calling it twice or before init is harmless.
     */
    public void clear() {
        removeAllViews();
        if (editText1 != null) {
            editText1.removeTextChangedListener(watcher1);
        }
        if (editText2 != null) {
            editText2.setKeyListener(null);
            editText2.setOnKeyListener(null);
            editText2.removeTextChangedListener(watcher2);
        }
        if (editText3 != null) {
            editText3.setKeyListener(null);
            editText3.setOnKeyListener(null);
            editText3.removeTextChangedListener(watcher3);
        }
        if (editText4 != null) {
            editText4.setKeyListener(null);
            editText4.setOnKeyListener(null);
            editText4.removeTextChangedListener(watcher4);
        }
        if (input1 != null) {
            input1.clear();
        }
        if (input2 != null) {
            input2.clear();
        }
        if (input3 != null) {
            input3.clear();
        }
        if (watcher1 != null) {
            watcher1.clear();
        }
        if (watcher2 != null) {
            watcher2.clear();
        }
        if (watcher3 != null) {
            watcher3.clear();
        }
        if (watcher4 != null) {
            watcher4.clear();
        }
        editText1 = null;
        editText2 = null;
        editText3 = null;
        editText4 = null;
        watcher1 = null;
        watcher2 = null;
        watcher3 = null;
        watcher4 = null;
        input1 = null;
        input2 = null;
        input3 = null;
    }
}
