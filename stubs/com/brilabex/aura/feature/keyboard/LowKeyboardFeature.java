// Stand-in for the maker's navigation engine keyboard feature (not served): the calls the engine makes on its keyboard.
package com.brilabex.aura.feature.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class LowKeyboardFeature {

    protected LowKeyboardFeature(Context context, Handler handler) {
    }

    public abstract void appendChar(int utf);

    public abstract void removeLastChar();

    public abstract void setEditNumber(KbEditText editNumber);

    public abstract void setEditString(boolean hex, String text);

    public abstract void setEditText(KbEditText editText);

    public abstract void setKeyboardLayout(long layout);

    public abstract void setSurface(View surface);

    public abstract void showKeyboard(boolean show);
}
