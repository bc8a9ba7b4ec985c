// Stand-in for the maker's navigation engine traffic counter (not served): counts the app's bytes from TrafficStats.
package com.brilabex.aura.feature.http;

import android.net.TrafficStats;
import android.os.Process;

public class TrafficCounter {

    private static final TrafficCounter sInstance = new TrafficCounter();

    private long mStartRx;
    private long mStartTx;

    public static TrafficCounter getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        mStartRx = TrafficStats.getUidRxBytes(Process.myUid());
        mStartTx = TrafficStats.getUidTxBytes(Process.myUid());
    }

    public synchronized long getBytes() {
        return TrafficStats.getUidRxBytes(Process.myUid()) - mStartRx + TrafficStats.getUidTxBytes(Process.myUid()) - mStartTx;
    }
}
