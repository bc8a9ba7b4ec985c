// Stand-in for the maker's navigation SDK (not served): map overlays (GeoJSON) kept by name; nothing is drawn.
package com.brilabex.sdk.api;

import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.exception.InvalidNameException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class ApiMaps {

    private static final Map<String, JSONObject> sGeoFiles = new HashMap<>();

    private ApiMaps() {
    }

    public static void loadGeoFile(String name, String geoJson, int timeout) throws GeneralException {
        try {
            JSONObject json = new JSONObject(geoJson);
            synchronized (sGeoFiles) {
                sGeoFiles.put(name, json);
            }
        } catch (JSONException e) {
            throw new GeneralException(-1, "Invalid GeoJSON: " + e.getMessage());
        }
    }

    public static void unloadGeoFile(String name, int timeout) throws GeneralException {
        synchronized (sGeoFiles) {
            if (sGeoFiles.remove(name) == null) {
                throw new InvalidNameException(-1, "No geo file " + name);
            }
        }
    }
}
