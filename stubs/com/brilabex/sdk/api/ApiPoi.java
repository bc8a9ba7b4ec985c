// Stand-in for the maker's navigation SDK (not served): the POI store (categories and POIs from the SDK's CSV), not drawn.
package com.brilabex.sdk.api;

import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.model.PoiCategory;

import java.util.HashMap;
import java.util.Map;

public final class ApiPoi {

    private static final Map<String, String[]> sCategories = new HashMap<>();
    private static final Map<String, String[]> sPois = new HashMap<>();
    private static final Map<String, PoiCategory> sWarnings = new HashMap<>();

    private ApiPoi() {
    }

    /**
     * Sections "categories" ("-;id" deletes, "+;id;name;icon;" adds) and "pois"
     * ("-;id" deletes, "+;id;name;categoryId;latE5;lonE5;;;state;" adds). Returns the counts.
     */
    public static String updatePois(String csv, int flags, int timeout) throws GeneralException {
        synchronized (sPois) {
            String section = null;
            int added = 0, deleted = 0;
            for (String line : csv.split("\n")) {
                if (line.isEmpty()) {
                    continue;
                }
                if ("categories".equals(line) || "pois".equals(line)) {
                    section = line;
                    continue;
                }
                String[] f = line.split(";", -1);
                if (section == null || f.length < 2 || !("+".equals(f[0]) || "-".equals(f[0]))) {
                    throw new GeneralException(-1, "Invalid POI line: " + line);
                }
                Map<String, String[]> target = "categories".equals(section) ? sCategories : sPois;
                if ("-".equals(f[0])) {
                    if (target.remove(f[1]) != null) {
                        deleted++;
                    }
                    if (target == sCategories) {
                        sPois.values().removeIf(p -> f[1].equals(p[3]));
                    }
                } else {
                    if (target == sPois && (f.length < 6 || !sCategories.containsKey(f[3]))) {
                        throw new GeneralException(-1, "Invalid POI line: " + line);
                    }
                    target.put(f[1], f);
                    added++;
                }
            }
            return "added " + added + ", deleted " + deleted;
        }
    }

    public static void setPoiWarning(PoiCategory category, int timeout) throws GeneralException {
        synchronized (sPois) {
            sWarnings.put(category.getName(), category);
        }
    }
}
