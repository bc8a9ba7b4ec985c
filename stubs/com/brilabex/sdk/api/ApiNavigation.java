// Stand-in for the maker's navigation SDK (not served): navigation calls, served by NaviEngine.
package com.brilabex.sdk.api;

import android.location.Location;

import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.exception.GpsException;
import com.brilabex.sdk.api.exception.LoadRouteException;
import com.brilabex.sdk.api.model.GpsPosition;
import com.brilabex.sdk.api.model.RouteInfo;
import com.brilabex.sdk.api.model.WayPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ApiNavigation {

    private ApiNavigation() {
    }

    /** Navigates straight to one point; the active itinerary becomes that finish alone. */
    public static void startNavigation(WayPoint target, int flags, boolean searchAddress, int timeout) throws GeneralException {
        NaviEngine.startNavigation(target.getLatitude(), target.getLongitude());
    }

    public static void stopNavigation(int timeout) throws GeneralException {
        NaviEngine.stopNavigation();
    }

    public static RouteInfo getRouteInfo(boolean b, int timeout) throws GeneralException {
        int[] info = NaviEngine.getRouteInfo();
        return new RouteInfo(info[0], info[1], info[2], info[3], info[4] == 1);
    }

    public static GpsPosition getActualGpsPosition(boolean b, int timeout) throws GeneralException {
        Location location = NaviEngine.getLocation();
        if (location == null) {
            throw new GpsException(-6, "No GPS position");
        }
        // no map data in the stand-in, so no map covers the position
        return new GpsPosition(location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getTime(), null);
    }

    /** Reads a precomputed route file (JSON); the stand-in holds no licence to load it (NaviEngine). */
    public static String loadComputedRoute(String filePath, int timeout) throws LoadRouteException {
        String json;
        try {
            json = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new LoadRouteException(-1, "Cannot read " + filePath);
        }
        try {
            return NaviEngine.loadComputedRoute(json);
        } catch (LoadRouteException e) {
            throw e;
        } catch (GeneralException e) {
            throw new LoadRouteException(e.getCode(), e.getMessage());
        }
    }

    /** format 0: RouteModel JSON, 1: precomputed route JSON. */
    public static String getRoute(int format, int b, int timeout) throws GeneralException {
        return NaviEngine.getRoute(format);
    }

    public static String getRouteStatus(int timeout) throws GeneralException {
        return NaviEngine.getRouteStatus();
    }
}
