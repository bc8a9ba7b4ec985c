// Stand-in for the maker's navigation engine features (not served): the engine's HTTP, sound, keyboard and
// system hooks, created with the engine. The field names are read by reflection in the app.
package com.brilabex.aura.feature;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.brilabex.aura.feature.http.LowHttpFeature;
import com.brilabex.aura.feature.keyboard.KbEditText;
import com.brilabex.aura.feature.keyboard.LowKeyboardFeature;
import com.brilabex.aura.feature.sound.LowSoundFeature;

import java.lang.reflect.Constructor;

public class Features {

    private LowHttpFeature mHttpFeature;
    private LowSoundFeature mSoundFeature;
    private LowKeyboardFeature mKeyboardFeature;
    private final LowSystemFeature mSystemFeature;

    public Features(Context context, Handler handler) {
        mHttpFeature = new LowHttpFeature();
        mSoundFeature = new LowSoundFeature(context, null, handler);
        mSystemFeature = new LowSystemFeature(context);
        try {
            Class<?> base = Class.forName("com.brilabex.aura.feature.keyboard.LowKeyboardFeatureBase");
            Constructor<?> constructor = base.getDeclaredConstructor(Context.class, Handler.class);
            constructor.setAccessible(true);
            mKeyboardFeature = (LowKeyboardFeature) constructor.newInstance(context, handler);
        } catch (ReflectiveOperationException e) {
            mKeyboardFeature = null;
        }
    }

    /** The engine's own text and number edits, hidden in the activity. */
    public void initKeyboard(Activity activity) {
        if (mKeyboardFeature != null) {
            mKeyboardFeature.setEditText(new KbEditText(activity));
            mKeyboardFeature.setEditNumber(new KbEditText(activity));
        }
    }

    public LowHttpFeature getHttpFeature() {
        return mHttpFeature;
    }

    public LowSoundFeature getSoundFeature() {
        return mSoundFeature;
    }

    public LowKeyboardFeature getKeyboardFeature() {
        return mKeyboardFeature;
    }

    public LowSystemFeature getSystemFeature() {
        return mSystemFeature;
    }
}
