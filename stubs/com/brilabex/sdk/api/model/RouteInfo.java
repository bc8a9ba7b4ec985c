// Stand-in for the maker's navigation SDK (not served): summary of the route being driven.
package com.brilabex.sdk.api.model;

public class RouteInfo {

    private final int totalDistance;
    private final int totalTime;
    private final int remainingDistance;
    private final int remainingTime;
    private final boolean precomputed;

    public RouteInfo(int totalDistance, int totalTime, int remainingDistance, int remainingTime, boolean precomputed) {
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.remainingDistance = remainingDistance;
        this.remainingTime = remainingTime;
        this.precomputed = precomputed;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    @Override
    public String toString() {
        return "RouteInfo{totalDistance=" + totalDistance + ", totalTime=" + totalTime + ", remainingDistance="
                + remainingDistance + ", remainingTime=" + remainingTime + ", precomputed=" + precomputed + "}";
    }
}
