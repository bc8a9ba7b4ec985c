// Stand-in for the maker's navigation engine keyboard feature (not served): the hidden edit that feeds typed
// text to the engine through its SimpleTextWatcher.
package com.brilabex.aura.feature.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class KbEditText extends EditText {

    private SimpleTextWatcher mTextWatcher;
    private boolean mSendChars = true;

    public KbEditText(Context context) {
        super(context);
    }

    public KbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWatcher(SimpleTextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    public void setSendChars(boolean sendChars) {
        mSendChars = sendChars;
    }

    public boolean isSendChars() {
        return mSendChars;
    }

    public void onTextReset() {
        if (mTextWatcher != null) {
            mTextWatcher.onTextReset();
        }
    }
}
