// Stand-in for the maker's navigation SDK (not served): the current GPS fix as the SDK reports it.
package com.brilabex.sdk.api.model;

public class GpsPosition {

    private final double mLatitude;
    private final double mLongitude;
    private final float mSpeed;
    private final long mTime;
    private final String mMapIso;

    public GpsPosition(double latitude, double longitude, float speed, long time, String mapIso) {
        mLatitude = latitude;
        mLongitude = longitude;
        mSpeed = speed;
        mTime = time;
        mMapIso = mapIso;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** ISO code of the map under the position; null when no map covers it. */
    public String getMapIso() {
        return mMapIso;
    }

    @Override
    public String toString() {
        return "GpsPosition{lat=" + mLatitude + ", lon=" + mLongitude + ", speed=" + mSpeed + ", time=" + mTime
                + ", mapIso=" + mMapIso + "}";
    }
}
