// Stand-in for the maker's navigation SDK (not served): itinerary calls, served by NaviEngine.
package com.brilabex.sdk.api;

import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.model.StopOffPoint;

import java.util.ArrayList;

public final class ApiItinerary {

    private ApiItinerary() {
    }

    public static void addItinerary(String json, String name, int timeout) throws GeneralException {
        NaviEngine.addItinerary(json, name);
    }

    /** Makes the named itinerary the active one ("default"); where 0 replaces the active route. */
    public static void setRoute(String name, int where, int timeout) throws GeneralException {
        NaviEngine.setRoute(name, where);
    }

    public static void deleteItinerary(String name, int timeout) throws GeneralException {
        NaviEngine.deleteItinerary(name);
    }

    /** "default" is the active itinerary. */
    public static ArrayList<StopOffPoint> getItineraryList(String name, int timeout) throws GeneralException {
        return NaviEngine.getItineraryList(name);
    }

    public static void skipNextWaypoint(int timeout) throws GeneralException {
        NaviEngine.skipNextWaypoint();
    }

    /** Distance matrix between origins and destinations. */
    public static String calculateRoute(String destinationsJson, int timeout) throws GeneralException {
        return NaviEngine.calculateRoute(destinationsJson);
    }
}
