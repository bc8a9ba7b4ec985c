/*
 * Handles key-down events on an EditText. A key whose display label is a digit from 0 to 9 is
 * inserted at the selection start, and the cursor is placed just after it. Key-up events, other
 * views and other keys return false and get normal handling.
 */
package cz.ralranor.wdfleet3d.ui.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cz.ralranor.wdfleet3d.utils.TextsUtils;

import java.util.Locale;

public class LicenseCodeOnKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if(!(view instanceof EditText) || keyEvent.getAction() == KeyEvent.ACTION_UP){
            return false;
        }
        // getNumericValue gives -1 for non-numeric labels and values above 9 for letters, for
        // example 10 for 'A', hence the range check below.
        int n = Character.getNumericValue(keyEvent.getKeyCharacterMap().getDisplayLabel(i));
        if(-1 < n && n < 10){
            EditText editText = (EditText) view;
            String str = editText.getText().toString();
            String beforeCursor = TextsUtils.safeSubstring(str,0, editText.getSelectionStart());
            String afterCursor = TextsUtils.safeSubstring(str,editText.getSelectionStart(), str.length());
            String newText = String.format(Locale.getDefault(),"%s%d%s",beforeCursor,n,afterCursor);
            editText.setText(newText);

            // set new selection
            int selection = beforeCursor.length() + 1;
            // Clamped because setText can leave the field shorter than beforeCursor plus one, for
            // instance when a text watcher moves overflow out of it.
            editText.setSelection(selection>editText.length()?editText.length():selection);
            return true;
        }
        return false;
    }
}
