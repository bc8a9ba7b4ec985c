// Stand-in for the maker's navigation engine loader (not served): holds the one engine instance, its activity
// and its features; created when the embedded map fragment starts navigation. No native engine is loaded.
package com.brilabex.aura;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.brilabex.aura.feature.EventService;
import com.brilabex.aura.feature.Features;

import java.util.ArrayList;
import java.util.List;

public class BrilabexMain {

    private static boolean mIsAuraLoaded = false;
    private static BrilabexMain sInstance;
    private static final List<Runnable> sCreatedListeners = new ArrayList<>();

    private final Activity mActivity;
    private final Features mFeatures;
    private final EventService mEventService;
    private int mKeyboardHeight;

    private BrilabexMain(Activity activity) {
        mActivity = activity;
        mFeatures = new Features(activity, new Handler(Looper.getMainLooper()));
        mEventService = new EventService();
    }

    /** Creates the engine for the activity (anew for another activity) and tells the listeners; the keyboard edits are set up first. */
    public static synchronized BrilabexMain create(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new BrilabexMain(activity);
            mIsAuraLoaded = true;
            sInstance.mFeatures.initKeyboard(activity);
            for (Runnable listener : new ArrayList<>(sCreatedListeners)) {
                listener.run();
            }
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
        mIsAuraLoaded = false;
    }

    public static synchronized boolean exists() {
        return sInstance != null;
    }

    public static synchronized boolean isAuraLoaded() {
        return mIsAuraLoaded;
    }

    public static synchronized BrilabexMain getInstance() {
        return sInstance;
    }

    public static synchronized Features getFeature() {
        return sInstance == null ? null : sInstance.mFeatures;
    }

    public static synchronized Activity getActivity() {
        return sInstance == null ? null : sInstance.mActivity;
    }

    public static synchronized void addBrilabexMainCreatedListener(Runnable listener) {
        sCreatedListeners.add(listener);
    }

    public void KeybSetHidden() {
        mKeyboardHeight = 0;
    }

    public void KeybSetHeight(int height) {
        mKeyboardHeight = height;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    /** A key for the engine's own text input: action 0 down, 1 up. */
    public void KeyMessage(int key, int action, boolean strJni) {
        KeyEvent event = new KeyEvent(action == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, key);
        if (action == 0) {
            mEventService.onKeyDown(key, event);
        } else {
            mEventService.onKeyUp(key, event);
        }
    }

    public EventService getEventService() {
        return mEventService;
    }

    public void OnDrivingEventStarted(int type) {
        mEventService.onDrivingEvent(type);
    }

    public void OnRatingResult(int action) {
        mEventService.onRatingResult(action);
    }
}
