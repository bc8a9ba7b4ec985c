/*
 * Key listener for one field in a chain of fields: a backspace in an empty field moves focus to
 * the previous field, puts its cursor at the end and replays the key event there, so deletion
 * carries on backwards.
 */
package cz.ralranor.wdfleet3d.ui.views;

import android.text.Editable;
import android.text.method.BaseKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class LicenseCodeKeyListener extends BaseKeyListener {

    private EditText prevEditText;

    public LicenseCodeKeyListener(EditText prevEditText){
        this.prevEditText = prevEditText;
    }

    @Override
    public int getInputType() {
        return android.text.InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public boolean backspace(View view, Editable editable, int keyCode, KeyEvent event) {
        if(prevEditText != null && editable.length()==0){
            prevEditText.requestFocus();
            prevEditText.setSelection(prevEditText.getText().length());
            prevEditText.onKeyDown(keyCode, event);
        }
        return super.backspace(view, editable, keyCode, event);
    }

    /**
     * Drops the link to the previous field, so later backspaces in an empty field get only the
     * default handling.
     */
    public void clear() {
        this.prevEditText = null;
    }
}
