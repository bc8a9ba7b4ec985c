/*
 * Bridges an Android edit field to the native side. Each text change becomes key messages, worked
 * out by comparing the new text with the last text seen. Key events on the view go to the event
 * service, and the Done editor action becomes one key. When an insertion at the start is detected,
 * the text is rotated so the new character sits at the end, and the listener is asked to write
 * that text back.
 */
package com.brilabex.aura.feature.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilabex.aura.BrilabexMain;

public class SimpleTextWatcher implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener, OnEditTextResetListener {

    /**
     * Each key goes out as a pair of KeyMessage calls, with second argument 0 and then 1. strJNI
     * is true for typed characters and false for key codes.
     */
    static void sendKey(int key, boolean strJNI) {
        BrilabexMain.getInstance().KeyMessage(key, 0, strJNI);
        BrilabexMain.getInstance().KeyMessage(key, 1, strJNI);
    }

 
    private OnEditTextModifiedListener mListener;

    private String oldText = "";
    private boolean mSendChars = true;


    SimpleTextWatcher(OnEditTextModifiedListener listener) {

        mListener = listener;
    }


    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, final int start, final int before, final int count) {

        int oldLength = oldText.length();
        int newLength = s.length();
        String newText = s.toString();
        boolean caretMoved = false;

        if (oldLength != newLength) {

            // For example, with oldText "bc" and a field now holding "abc", the tail matches and
            // 'a' differs from 'b'. So newText becomes "bca", the loop sends 'a' from index 2, and
            // the listener gets "bca". Writing that back keeps the length, so the second callback
            // sends nothing.
            if (newLength == oldLength + 1 && oldLength > 0 && newText.substring(1).equals(oldText)
                    && newText.charAt(0) != oldText.charAt(0)) {
                newText = newText.substring(1) + newText.charAt(0);
                caretMoved = true;
            }

            int changedLength = newLength - oldLength;
            if (mSendChars) {

                if (changedLength > 0) {
                    for (int i = oldLength; i < newLength; i++) {
                        // added character(s)
                        sendKey(newText.charAt(i), true);
                    }
                } else {
                    // A shrink of n characters sends n delete keys, so "abc" to "a" sends two.
                    // Same-length replacements never reach this point and send nothing.
                    for (int i = 0, length = changedLength * -1; i < length; i++) {
                        // removed character(s)
                        sendKey(KeyEvent.KEYCODE_DEL, false);
                    }
                }
            }

            oldText = newText;

            if (caretMoved && mListener != null) {
                mListener.onEditTextModified(newText);
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendKey(10000, false);

            return true;
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (BrilabexMain.getInstance() != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                BrilabexMain.getInstance().getEventService().onKeyDown(keyCode, event);
            else if (event.getAction() == KeyEvent.ACTION_UP)
                BrilabexMain.getInstance().getEventService().onKeyUp(keyCode, event);

        }

        // Returning true consumes every key event on the view, even when no BrilabexMain instance
        // exists.
        return true;
    }

    @Override
    public void onTextReset() {
        oldText = "";
    }

    void setSendChars(boolean sendChars) {
        mSendChars = sendChars;
    }

    public interface OnEditTextModifiedListener {
        void onEditTextModified(String newText);
    }
}
