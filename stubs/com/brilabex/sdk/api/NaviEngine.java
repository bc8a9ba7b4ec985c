// Stand-in for the maker's navigation SDK engine (not served). It keeps the itineraries it is given, builds
// the route as straight legs from the current GPS fix through the unvisited waypoints, computes remaining
// distance/time from the coordinates (great-circle distance times a road factor at an average truck speed), and
// sends the SDK events: map ready, route computed, waypoint reached, all visited and off route. It holds no licence
// for precomputed routes, so it refuses them with the licence code. It has no maps, no renderer and no voice.
package com.brilabex.sdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brilabex.aura.embedded.IApiCallback;
import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.exception.InvalidNameException;
import com.brilabex.sdk.api.exception.NavigationException;
import com.brilabex.sdk.api.model.StopOffPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NaviEngine {

    public static final int EVENT_APP_STARTED = 1010;
    public static final int EVENT_WAYPOINT_VISITED = 1102;
    public static final int EVENT_ALL_VISITED = 1103;
    public static final int EVENT_ROUTE_COMPUTED = 1105;
    public static final int EVENT_OFF_ROUTE = 1106;
    public static final int EVENT_OFF_ROUTE_EXT = 1110;

    /** Roads are longer than the straight line between two points. */
    static final double ROAD_FACTOR = 1.3;
    /** Average truck speed used for the remaining time, in metres per second (65 km/h). */
    static final double AVERAGE_SPEED = 65.0 / 3.6;
    /** Distance from the route above which the driver is off route, in metres. */
    static final double OFF_ROUTE_DISTANCE = 1000.0;
    static final int EARTH_RADIUS = 6371000;

    static final String ACTIVE = "default";

    static final class Point {
        int id;
        int type;
        int latE5;
        int lonE5;
        int hitRadius;
        boolean visited;
        String caption;

        double lat() {
            return latE5 / 100000.0;
        }

        double lon() {
            return lonE5 / 100000.0;
        }
    }

    static final class Itinerary {
        String id;
        String name;
        final List<Point> points = new ArrayList<>();

        Itinerary copy(String newName) {
            Itinerary result = new Itinerary();
            result.id = id;
            result.name = newName;
            for (Point p : points) {
                Point c = new Point();
                c.id = p.id;
                c.type = p.type;
                c.latE5 = p.latE5;
                c.lonE5 = p.lonE5;
                c.hitRadius = p.hitRadius;
                c.visited = p.visited;
                c.caption = p.caption;
                result.points.add(c);
            }
            return result;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Itinerary> sItineraries = new HashMap<>();
    private static Itinerary sActive;
    private static int sRouteId;
    /** Route polyline as {lat, lon} in degrees, and the index of each itinerary point in it. */
    private static final List<double[]> sRoute = new ArrayList<>();
    private static final Map<Point, Integer> sPointIndex = new HashMap<>();
    private static boolean sAllVisitedSent;

    private static Location sLocation;
    private static Context sContext;
    private static IApiCallback sCallback;
    private static boolean sStarted;
    private static boolean sReadySent;
    private static Handler sHandler;

    private static final LocationListener sLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private NaviEngine() {
    }

    // ---------------------------------------------------------------- lifecycle and events

    /** Starts the engine: it follows the GPS provider from now on. */
    @SuppressLint("MissingPermission")
    public static void start(Context context) {
        synchronized (LOCK) {
            if (sStarted && sContext == context.getApplicationContext()) {
                return;
            }
            if (sContext != context.getApplicationContext()) {
                // another application instance: nothing of the previous one is kept
                sItineraries.clear();
                clearActive();
                sLocation = null;
                sCallback = null;
            }
            sContext = context.getApplicationContext();
            sStarted = true;
            sReadySent = false;
        }
        LocationManager lm = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                synchronized (LOCK) {
                    sLocation = last;
                }
            }
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, sLocationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            android.util.Log.w("NaviEngine", "No GPS updates: " + e);
        }
    }

    /** Stops the engine and forgets the active route. */
    public static void stop() {
        Context context;
        synchronized (LOCK) {
            if (!sStarted) {
                return;
            }
            sStarted = false;
            sReadySent = false;
            clearActive();
            context = sContext;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(sLocationListener);
    }

    public static boolean isStarted() {
        synchronized (LOCK) {
            return sStarted;
        }
    }

    /** The map-ready event goes out once per start, after a callback has been set. */
    public static void setCallback(IApiCallback callback) {
        boolean sendReady;
        synchronized (LOCK) {
            sCallback = callback;
            sendReady = callback != null && sStarted && !sReadySent;
            if (sendReady) {
                sReadySent = true;
            }
        }
        if (sendReady) {
            post(EVENT_APP_STARTED, null);
        }
    }

    static void post(final int event, final String data) {
        synchronized (LOCK) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(() -> {
            IApiCallback callback;
            synchronized (LOCK) {
                callback = sCallback;
            }
            if (callback != null) {
                callback.onEvent(event, data);
            }
        });
    }

    static Context getContext() throws GeneralException {
        synchronized (LOCK) {
            if (sContext == null) {
                throw new GeneralException(-4, "Navigation is not running");
            }
            return sContext;
        }
    }

    static Location getLocation() {
        synchronized (LOCK) {
            return sLocation;
        }
    }

    // ---------------------------------------------------------------- itineraries

    static void addItinerary(String json, String name) throws GeneralException {
        if (name == null || name.isEmpty() || ACTIVE.equals(name)) {
            throw new InvalidNameException(-1, "Invalid itinerary name " + name);
        }
        Itinerary itinerary = new Itinerary();
        itinerary.name = name;
        try {
            JSONObject root = new JSONObject(json);
            itinerary.id = root.optString("id", "");
            JSONArray parts = root.getJSONArray("routeParts");
            for (int i = 0; i < parts.length(); i++) {
                JSONObject to = parts.getJSONObject(i).getJSONObject("waypointTo");
                Point p = new Point();
                p.id = to.optInt("waypointId", -1);
                p.type = typeOf(to.optString("type", "via"));
                p.latE5 = to.getInt("lat");
                p.lonE5 = to.getInt("lon");
                p.hitRadius = to.optInt("hitRadius", 0);
                p.caption = to.optString("caption", "");
                JSONObject status = to.optJSONObject("realtimeStatus");
                p.visited = status != null && "visited".equals(status.optString("status"));
                itinerary.points.add(p);
            }
        } catch (JSONException e) {
            throw new GeneralException(-1, "Invalid itinerary: " + e.getMessage());
        }
        if (itinerary.points.isEmpty()) {
            throw new GeneralException(-1, "Itinerary without waypoints");
        }
        synchronized (LOCK) {
            sItineraries.put(name, itinerary);
        }
    }

    static void setRoute(String name, int where) throws GeneralException {
        synchronized (LOCK) {
            Itinerary itinerary = sItineraries.get(name);
            if (itinerary == null) {
                throw new InvalidNameException(-1, "No itinerary " + name);
            }
            if (where != 0 && sActive != null) {
                // appended after the active itinerary
                Itinerary merged = sActive.copy(ACTIVE);
                merged.points.addAll(itinerary.copy(ACTIVE).points);
                sActive = merged;
            } else {
                sActive = itinerary.copy(ACTIVE);
            }
            sAllVisitedSent = false;
            sRouteId = parseId(itinerary.id);
            buildRoute();
        }
        post(EVENT_ROUTE_COMPUTED, null);
    }

    static void deleteItinerary(String name) throws GeneralException {
        synchronized (LOCK) {
            if (sItineraries.remove(name) == null) {
                throw new InvalidNameException(-1, "No itinerary " + name);
            }
        }
    }

    static ArrayList<StopOffPoint> getItineraryList(String name) throws GeneralException {
        synchronized (LOCK) {
            Itinerary itinerary = ACTIVE.equals(name) ? sActive : sItineraries.get(name);
            if (itinerary == null) {
                if (ACTIVE.equals(name)) {
                    return new ArrayList<>();
                }
                throw new InvalidNameException(-1, "No itinerary " + name);
            }
            ArrayList<StopOffPoint> result = new ArrayList<>();
            for (Point p : itinerary.points) {
                result.add(new StopOffPoint(p.id, p.type, p.latE5, p.lonE5, p.caption, p.visited));
            }
            return result;
        }
    }

    static void skipNextWaypoint() throws GeneralException {
        synchronized (LOCK) {
            Point next = null;
            if (sActive != null) {
                for (Point p : sActive.points) {
                    if (!p.visited && (p.type == StopOffPoint.TYPE_VIA || p.type == StopOffPoint.TYPE_INVISIBLE)) {
                        next = p;
                        break;
                    }
                }
            }
            if (next == null) {
                throw new NavigationException(-1, "No waypoint to skip");
            }
            next.visited = true;
            buildRoute();
        }
        post(EVENT_ROUTE_COMPUTED, null);
    }

    static void startNavigation(int latE5, int lonE5) throws GeneralException {
        if (Math.abs(latE5) > 9000000 || Math.abs(lonE5) > 18000000) {
            throw new NavigationException(-1, "Invalid location");
        }
        synchronized (LOCK) {
            Itinerary itinerary = new Itinerary();
            itinerary.id = "";
            itinerary.name = ACTIVE;
            Point finish = new Point();
            finish.id = -1;
            finish.type = StopOffPoint.TYPE_FINISH;
            finish.latE5 = latE5;
            finish.lonE5 = lonE5;
            finish.caption = "";
            itinerary.points.add(finish);
            sActive = itinerary;
            sAllVisitedSent = false;
            sRouteId = 0;
            buildRoute();
        }
        post(EVENT_ROUTE_COMPUTED, null);
    }

    static void stopNavigation() {
        synchronized (LOCK) {
            clearActive();
        }
    }

    private static void clearActive() {
        sActive = null;
        sRouteId = 0;
        sRoute.clear();
        sPointIndex.clear();
    }

    /**
     * Reads a precomputed route ({polygon:{lineString:{points:[{x:lon, y:lat}]}}}). Loading one needs the SDK's
     * route licence, which the stand-in does not hold, so a readable route is refused with the licence code -2.
     */
    static String loadComputedRoute(String json) throws GeneralException {
        try {
            if (new JSONObject(json).getJSONObject("polygon").getJSONObject("lineString").getJSONArray("points").length() == 0) {
                throw new com.brilabex.sdk.api.exception.LoadRouteException(-1, "Route without points");
            }
        } catch (JSONException e) {
            throw new com.brilabex.sdk.api.exception.LoadRouteException(-1, "Invalid route file: " + e.getMessage());
        }
        throw new com.brilabex.sdk.api.exception.LoadRouteException(-2, "No licence for precomputed routes");
    }

    // ---------------------------------------------------------------- route geometry

    /** Straight legs from the current fix (or the first waypoint) through every unvisited waypoint. */
    private static void buildRoute() {
        sRoute.clear();
        sPointIndex.clear();
        if (sActive == null) {
            return;
        }
        if (sLocation != null) {
            sRoute.add(new double[]{sLocation.getLatitude(), sLocation.getLongitude()});
        }
        for (Point p : sActive.points) {
            if (p.visited || p.type == StopOffPoint.TYPE_START) {
                continue;
            }
            sRoute.add(new double[]{p.lat(), p.lon()});
            sPointIndex.put(p, sRoute.size() - 1);
        }
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static double polylineLength(int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            double[] a = sRoute.get(i);
            double[] b = sRoute.get(i + 1);
            sum += distance(a[0], a[1], b[0], b[1]);
        }
        return sum;
    }

    /** Distance from a point to a segment, on a local flat projection; fine for the lengths used here. */
    private static double distanceToSegment(double lat, double lon, double[] a, double[] b) {
        double k = Math.cos(Math.toRadians(lat));
        double ax = (a[1] - lon) * k, ay = a[0] - lat;
        double bx = (b[1] - lon) * k, by = b[0] - lat;
        double dx = bx - ax, dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
        double px = ax + t * dx, py = ay + t * dy;
        return Math.sqrt(px * px + py * py) * Math.PI / 180.0 * EARTH_RADIUS;
    }

    /** Index of the route vertex the driver heads to next; 0 when there is no fix. */
    private static int nextVertex() {
        if (sLocation == null || sRoute.size() < 2) {
            return 0;
        }
        double lat = sLocation.getLatitude(), lon = sLocation.getLongitude();
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < sRoute.size() - 1; i++) {
            double d = distanceToSegment(lat, lon, sRoute.get(i), sRoute.get(i + 1));
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best + 1;
    }

    private static double distanceToRoute() {
        if (sLocation == null || sRoute.isEmpty()) {
            return 0;
        }
        double lat = sLocation.getLatitude(), lon = sLocation.getLongitude();
        if (sRoute.size() == 1) {
            return 0;
        }
        double best = Double.MAX_VALUE;
        for (int i = 0; i < sRoute.size() - 1; i++) {
            best = Math.min(best, distanceToSegment(lat, lon, sRoute.get(i), sRoute.get(i + 1)));
        }
        return best;
    }

    /** Remaining road distance in metres to the route vertex at index; -1 when it is behind. */
    private static int remainingTo(int index) {
        if (sRoute.isEmpty()) {
            return -1;
        }
        int next = nextVertex();
        if (index < next) {
            return -1;
        }
        double d = 0;
        if (sLocation != null) {
            double[] n = sRoute.get(next);
            d = distance(sLocation.getLatitude(), sLocation.getLongitude(), n[0], n[1]);
        }
        d += polylineLength(next, index);
        return (int) Math.round(d * ROAD_FACTOR);
    }

    static int timeFor(int metres) {
        return (int) Math.round(metres / AVERAGE_SPEED);
    }

    // ---------------------------------------------------------------- GPS input

    static void onLocation(Location location) {
        List<int[]> events = new ArrayList<>();
        synchronized (LOCK) {
            boolean firstFix = sLocation == null;
            sLocation = location;
            if (sActive == null) {
                return;
            }
            if (firstFix) {
                buildRoute();
                events.add(new int[]{EVENT_ROUTE_COMPUTED});
            }
            // the next unvisited waypoints in order, as long as the driver is within their hit radius
            for (Point p : sActive.points) {
                if (p.visited || p.type == StopOffPoint.TYPE_START) {
                    continue;
                }
                double d = distance(location.getLatitude(), location.getLongitude(), p.lat(), p.lon());
                if (d > Math.max(p.hitRadius, location.getAccuracy())) {
                    break;
                }
                p.visited = true;
                if (p.id != -1) {
                    events.add(new int[]{EVENT_WAYPOINT_VISITED, p.id});
                }
            }
            boolean allVisited = true;
            for (Point p : sActive.points) {
                allVisited &= p.visited || p.type == StopOffPoint.TYPE_START;
            }
            if (allVisited) {
                if (!sAllVisitedSent) {
                    sAllVisitedSent = true;
                    events.add(new int[]{EVENT_ALL_VISITED});
                }
            } else if (distanceToRoute() > OFF_ROUTE_DISTANCE + location.getAccuracy()) {
                events.add(new int[]{EVENT_OFF_ROUTE});
                buildRoute();
                events.add(new int[]{EVENT_OFF_ROUTE_EXT});
                events.add(new int[]{EVENT_ROUTE_COMPUTED});
            } else if (!events.isEmpty()) {
                buildRoute();
            }
        }
        for (int[] e : events) {
            post(e[0], e.length > 1 ? String.valueOf(e[1]) : null);
        }
    }

    // ---------------------------------------------------------------- read back

    private static void checkRoute() throws GeneralException {
        if (sActive == null || sRoute.isEmpty()) {
            throw new NavigationException(-1, "No route");
        }
    }

    /** Route status in the SDK's JSON: remaining distance/time to every waypoint, the finish last. */
    static String getRouteStatus() throws GeneralException {
        synchronized (LOCK) {
            checkRoute();
            try {
                JSONArray waypoints = new JSONArray();
                int visited = 0;
                int lastDistance = 0;
                for (Point p : sActive.points) {
                    JSONObject status = new JSONObject();
                    Integer index = sPointIndex.get(p);
                    int distance = p.visited || index == null ? 0 : remainingTo(index);
                    if (p.visited) {
                        visited++;
                    }
                    if (distance >= 0) {
                        lastDistance = distance;
                    }
                    status.put("distanceRemaining", distance);
                    status.put("timeRemaining", distance < 0 ? -1 : timeFor(distance));
                    status.put("status", p.visited ? "visited" : "unvisited");
                    status.put("edited", false);
                    JSONObject w = new JSONObject();
                    w.put("lat", p.latE5);
                    w.put("lon", p.lonE5);
                    w.put("latNavi", p.latE5);
                    w.put("lonNavi", p.lonE5);
                    w.put("hitRadius", p.hitRadius);
                    w.put("waypointId", String.valueOf(p.id));
                    w.put("caption", p.caption);
                    w.put("type", typeName(p.type));
                    w.put("realtimeStatus", status);
                    waypoints.put(w);
                }
                JSONObject root = new JSONObject();
                root.put("timeStamp", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                        .format(new java.util.Date()));
                root.put("distanceRemaining", lastDistance);
                root.put("timeRemaining", timeFor(lastDistance));
                root.put("numVisited", visited);
                root.put("numUnvisited", sActive.points.size() - visited);
                root.put("itineraryId", sActive.id == null ? "" : sActive.id);
                root.put("waypoints", waypoints);
                return root.toString();
            } catch (JSONException e) {
                throw new GeneralException(-1, e.getMessage());
            }
        }
    }

    static int[] getRouteInfo() throws GeneralException {
        synchronized (LOCK) {
            checkRoute();
            int total = (int) Math.round(polylineLength(0, sRoute.size() - 1) * ROAD_FACTOR);
            int remaining = remainingTo(sRoute.size() - 1);
            return new int[]{total, timeFor(total), remaining, remaining < 0 ? -1 : timeFor(remaining), 0};
        }
    }

    /** The route as RouteModel (format 0) or as a precomputed route (format 1) JSON. */
    static String getRoute(int format) throws GeneralException {
        synchronized (LOCK) {
            checkRoute();
            try {
                List<double[]> dense = new ArrayList<>();
                List<Integer> vertexAt = new ArrayList<>();
                for (int i = 0; i < sRoute.size(); i++) {
                    if (i > 0) {
                        double[] a = sRoute.get(i - 1), b = sRoute.get(i);
                        int steps = (int) Math.ceil(distance(a[0], a[1], b[0], b[1]) / 2000.0);
                        for (int s = 1; s < steps; s++) {
                            double t = s / (double) steps;
                            dense.add(new double[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
                        }
                    }
                    vertexAt.add(dense.size());
                    dense.add(sRoute.get(i));
                }
                if (format == 1) {
                    JSONArray points = new JSONArray();
                    for (double[] p : dense) {
                        points.put(new JSONObject().put("x", (int) Math.round(p[1] * 100000.0)).put("y", (int) Math.round(p[0] * 100000.0)));
                    }
                    JSONArray stations = new JSONArray();
                    stations.put(new JSONObject().put("polyIdx", 0).put("wayPointType", "START"));
                    for (Point p : sActive.points) {
                        Integer index = sPointIndex.get(p);
                        if (index != null && index > 0) {
                            stations.put(new JSONObject().put("polyIdx", vertexAt.get(index))
                                    .put("wayPointType", p.type == StopOffPoint.TYPE_FINISH ? "DEST" : "VIA"));
                        }
                    }
                    return new JSONObject().put("id", sRouteId)
                            .put("polygon", new JSONObject().put("lineString", new JSONObject().put("points", points)))
                            .put("stations", stations).toString();
                }
                JSONArray parts = new JSONArray();
                JSONObject from = waypointJson(-1, "start", sRoute.get(0)[0], sRoute.get(0)[1], false);
                int fromIndex = 0;
                for (Point p : sActive.points) {
                    Integer index = sPointIndex.get(p);
                    if (index == null || index == 0) {
                        continue;
                    }
                    JSONObject to = waypointJson(p.id, typeName(p.type), p.lat(), p.lon(), p.visited);
                    JSONArray points = new JSONArray();
                    for (int i = vertexAt.get(fromIndex); i <= vertexAt.get(index); i++) {
                        double[] d = dense.get(i);
                        points.put(new JSONObject().put("lat", (int) Math.round(d[0] * 100000.0)).put("lon", (int) Math.round(d[1] * 100000.0)));
                    }
                    parts.put(new JSONObject().put("waypointFrom", from).put("waypointTo", to).put("points", points)
                            .put("roads", new JSONArray())
                            .put("properties", new JSONObject().put("precomputed", false)));
                    from = to;
                    fromIndex = index;
                }
                return new JSONObject().put("version", "2.2").put("name", sActive.name)
                        .put("directives", new JSONObject().put("allowItineraryEdit", false))
                        .put("routeParts", parts).toString();
            } catch (JSONException e) {
                throw new GeneralException(-1, e.getMessage());
            }
        }
    }

    private static JSONObject waypointJson(int id, String type, double lat, double lon, boolean visited) throws JSONException {
        int latE5 = (int) Math.round(lat * 100000.0), lonE5 = (int) Math.round(lon * 100000.0);
        return new JSONObject().put("waypointId", id).put("type", type).put("lat", latE5).put("lon", lonE5)
                .put("latNavi", latE5).put("lonNavi", lonE5)
                .put("realtimeStatus", new JSONObject().put("status", visited ? "visited" : "unvisited"));
    }

    /** Distance matrix: {origins:[{lat,lon}], destinations:[{lat,lon}]} in degrees. */
    static String calculateRoute(String json) throws GeneralException {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray origins = root.getJSONArray("origins");
            JSONArray destinations = root.getJSONArray("destinations");
            JSONArray matrix = new JSONArray();
            for (int o = 0; o < origins.length(); o++) {
                JSONObject origin = origins.getJSONObject(o);
                for (int d = 0; d < destinations.length(); d++) {
                    JSONObject destination = destinations.getJSONObject(d);
                    JSONObject entry = new JSONObject().put("origin", o).put("destination", d);
                    if (!origin.has("lat") || !origin.has("lon") || !destination.has("lat") || !destination.has("lon")) {
                        entry.put("distance", -1).put("duration", -1).put("result", -1);
                    } else {
                        int metres = (int) Math.round(distance(origin.getDouble("lat"), origin.getDouble("lon"),
                                destination.getDouble("lat"), destination.getDouble("lon")) * ROAD_FACTOR);
                        entry.put("distance", metres).put("duration", timeFor(metres)).put("result", 0);
                    }
                    matrix.put(entry);
                }
            }
            return new JSONObject().put("distanceMatrix", matrix).toString();
        } catch (JSONException e) {
            throw new GeneralException(-1, "Invalid destinations: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- helpers

    static int typeOf(String type) {
        switch (type) {
            case "finish":
                return StopOffPoint.TYPE_FINISH;
            case "start":
                return StopOffPoint.TYPE_START;
            case "invisible":
                return StopOffPoint.TYPE_INVISIBLE;
            default:
                return StopOffPoint.TYPE_VIA;
        }
    }

    static String typeName(int type) {
        switch (type) {
            case StopOffPoint.TYPE_FINISH:
                return "finish";
            case StopOffPoint.TYPE_START:
                return "start";
            case StopOffPoint.TYPE_INVISIBLE:
                return "invisible";
            default:
                return "via";
        }
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
