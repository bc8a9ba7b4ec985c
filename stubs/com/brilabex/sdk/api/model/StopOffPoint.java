// Stand-in for the maker's navigation SDK (not served): one point of an itinerary as the SDK reports it back.
package com.brilabex.sdk.api.model;

public class StopOffPoint {

    /** Point types: via, finish, start, invisible. */
    public static final int TYPE_VIA = 1;
    public static final int TYPE_FINISH = 2;
    public static final int TYPE_START = 3;
    public static final int TYPE_INVISIBLE = 4;

    private final int mId;
    private final int mPointType;
    private final int mLatitude;
    private final int mLongitude;
    private final String mCaption;
    private boolean mVisited;

    public StopOffPoint(int id, int pointType, int latE5, int lonE5, String caption, boolean visited) {
        mId = id;
        mPointType = pointType;
        mLatitude = latE5;
        mLongitude = lonE5;
        mCaption = caption;
        mVisited = visited;
    }

    public int getId() {
        return mId;
    }

    public int getPointType() {
        return mPointType;
    }

    public int getLatitude() {
        return mLatitude;
    }

    public int getLongitude() {
        return mLongitude;
    }

    public String getCaption() {
        return mCaption;
    }

    public boolean isVisited() {
        return mVisited;
    }

    public void setVisited(boolean visited) {
        mVisited = visited;
    }

    @Override
    public String toString() {
        return "StopOffPoint{id=" + mId + ", type=" + mPointType + ", lat=" + mLatitude + ", lon=" + mLongitude
                + ", caption=" + mCaption + ", visited=" + mVisited + "}";
    }
}
