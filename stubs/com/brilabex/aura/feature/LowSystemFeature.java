// Stand-in for the maker's navigation engine system hooks (not served): analytics go to the log.
package com.brilabex.aura.feature;

import android.content.Context;
import android.util.Log;

import com.brilabex.aura.analytics.AnalyticsLogger;

import java.util.Map;

public class LowSystemFeature {

    private final Context mContext;

    public LowSystemFeature(Context context) {
        mContext = context;
    }

    public void logException(Throwable throwable) {
        Log.e("Brilabex", "exception", throwable);
    }

    public void logEvent(String event, Map<String, String> map, AnalyticsLogger.EventType eventType) {
        Log.i("Brilabex", eventType + " " + event + " " + map);
    }

    /** The engine is embedded in a business (fleet) application. */
    public boolean isB2b() {
        return true;
    }
}
