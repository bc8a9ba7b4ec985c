/*
 * Keeps a text field to four characters by spilling overflow into the next field. onTextChanged
 * records where the latest edit started. afterTextChanged then cuts the text at four, prepends the
 * excess to the next field and chooses where focus and the cursor go. A field with no next one
 * gets a four-character length filter instead.
 */
package cz.ralranor.wdfleet3d.ui.views;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class LicenseCodeTextWatcher implements TextWatcher {

    private EditText prevEditText;
    private EditText thisEditText;
    private EditText nextEditText;
    private int limit = 4;
    /**
     * Start of the latest user edit, -1 until one happens; afterTextChanged uses it to place the
     * cursor after a spill.
     */
    private int writeIndex = -1;

    LicenseCodeTextWatcher(EditText prevEditText, EditText thisEditText, EditText nextEditText) {
        this.prevEditText = prevEditText;
        this.thisEditText = thisEditText;
        this.nextEditText = nextEditText;
        if (nextEditText == null) {
            thisEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Skips a four-character write at position 0, such as the truncating setText below, so
        // writeIndex keeps the position of the user's edit.
        if (start!=0 || count!=limit) {
            writeIndex = start;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (nextEditText == null) {
            return;
        }
        String str = editable.toString();
        if (str.length() > limit) {
            CharSequence charSequence = editable.subSequence(0, limit);
            CharSequence charSequenceNext = editable.subSequence(limit, str.length());
            String nextText = nextEditText.getText().toString();
            // Setting the next field's text runs that field's own watcher, so overflow cascades
            // along the chain.
            nextEditText.setText(String.format("%s%s", charSequenceNext, nextText));
            thisEditText.setText(charSequence);
            // Example: pasting 'ABCDEFG' into an empty row leaves 'ABCD' here and moves focus to
            // the next field, with the cursor after 'EFG'.
            if(nextText.length()==0){
                nextEditText.requestFocus();
                int selection = charSequenceNext.length();
                selection = selection>nextEditText.getText().length()?nextEditText.getText().length():selection;
                nextEditText.setSelection(selection);
            }else if(writeIndex+1>=limit){
                nextEditText.requestFocus();
                nextEditText.setSelection(0);
            }else{
                thisEditText.requestFocus();
                thisEditText.setSelection(writeIndex+1);
            }
        }
    }

    public void clear() {
        this.prevEditText = null;
        this.thisEditText = null;
        this.nextEditText = null;
    }
}
