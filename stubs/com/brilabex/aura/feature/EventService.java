// Stand-in for the maker's navigation engine input service (not served): takes key, driving and rating events
// for the engine and keeps the last of each, as the engine has no UI here.
package com.brilabex.aura.feature;

import android.view.KeyEvent;

public class EventService {

    private int mLastKeyDown = -1;
    private int mLastKeyUp = -1;
    private int mLastDrivingEvent = -1;
    private int mLastRatingResult = -1;

    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        mLastKeyDown = keyCode;
        return false;
    }

    public synchronized boolean onKeyUp(int keyCode, KeyEvent event) {
        mLastKeyUp = keyCode;
        return false;
    }

    public synchronized void onDrivingEvent(int type) {
        mLastDrivingEvent = type;
    }

    public synchronized void onRatingResult(int action) {
        mLastRatingResult = action;
    }

    public synchronized int getLastKeyDown() {
        return mLastKeyDown;
    }

    public synchronized int getLastKeyUp() {
        return mLastKeyUp;
    }

    public synchronized int getLastDrivingEvent() {
        return mLastDrivingEvent;
    }

    public synchronized int getLastRatingResult() {
        return mLastRatingResult;
    }
}
