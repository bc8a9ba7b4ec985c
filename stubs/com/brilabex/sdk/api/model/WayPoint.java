// Stand-in for the maker's navigation SDK (not served): a navigation target, coordinates in degrees x 100000.
package com.brilabex.sdk.api.model;

public class WayPoint {

    private int mLonE5;
    private int mLatE5;

    public WayPoint() {
    }

    /** Longitude first, then latitude, both in degrees x 100000. */
    public void SetLocation(int lonE5, int latE5) {
        mLonE5 = lonE5;
        mLatE5 = latE5;
    }

    public int getLatitude() {
        return mLatE5;
    }

    public int getLongitude() {
        return mLonE5;
    }
}
