// Stand-in for the maker's navigation SDK (not served): keeps the foreground-service notification the engine shows.
package com.brilabex.aura.embedded;

import android.app.Notification;

public class EmbeddedProperties {

    private static final EmbeddedProperties sInstance = new EmbeddedProperties();

    private int mServiceId;
    private Notification mNotification;

    public static EmbeddedProperties getInstance() {
        return sInstance;
    }

    public synchronized void setServiceProperties(int serviceId, Notification notification) {
        mServiceId = serviceId;
        mNotification = notification;
    }

    public synchronized int getServiceId() {
        return mServiceId;
    }

    public synchronized Notification getNotification() {
        return mNotification;
    }
}
