// Stand-in for the maker's navigation SDK (not served): a POI category with its warning settings.
package com.brilabex.sdk.api.model;

public class PoiCategory {

    private final int mNotificationDistance;
    private final boolean mNotifyOnRoad;
    private final String mName;
    private final String mIcon;

    public PoiCategory(int notificationDistance, boolean notifyOnRoad, String name, String icon) {
        mNotificationDistance = notificationDistance;
        mNotifyOnRoad = notifyOnRoad;
        mName = name;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public int getNotificationDistance() {
        return mNotificationDistance;
    }

    public boolean isNotifyOnRoad() {
        return mNotifyOnRoad;
    }

    public String getIcon() {
        return mIcon;
    }
}
