/*
 * Provides geographic helpers: position checks and great-circle distances in whole meters, where
 * an exact (0, 0) coordinate counts as missing and every distance helper returns -1 for null or
 * zero input. It reads a recent last-known fix from the GPS, network or passive provider. It also
 * launches map navigation, location settings and the app's GPS and not-found dialogs through
 * ActivityUtils and DialogSimpleSelectActivity.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.Stop;
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;

import java.util.Locale;

import timber.log.Timber;

public abstract class LocationUtils {

    /**
     * isValidPosition takes longitude first, so the arguments are passed in that order.
     */
    public static boolean isValidStop(@Nullable Stop stop) {
        return stop != null &&
                isValidPosition(stop.mLongitude, stop.mLatitude);
    }

    public static boolean isValidLocation(@Nullable Location location) {
        return location != null &&
                isValidPosition(location.getLongitude(), location.getLatitude());
    }

    /**
     * Returns -1 for a null argument, and also, through getDistance, when either side sits at
     * exactly (0, 0).
     */
    public static int getDistanceForStop(@Nullable Stop stop, @Nullable Location loc) {
        if (stop == null || loc == null) {
            return -1;
        }
        return getDistance(loc.getLatitude(), loc.getLongitude(), stop.mLatitude, stop.mLongitude);
    }

    public static int getDistanceForStops(@Nullable Stop stop1, @Nullable Stop stop2) {
        if (stop1 == null || stop2 == null) {
            return -1;
        }
        return getDistance(stop1.mLatitude, stop1.mLongitude, stop2.mLatitude, stop2.mLongitude);
    }

    /**
     * Calculates distance between two locations
     *
     * @param loc1
     * @param loc2
     * @return distance in meters, -1 if error ( loc param is null) or exceptional result
     */
    public static int getDistance(@Nullable Location loc1, @Nullable Location loc2) {
        if (loc1 == null || loc2 == null) {
            return -1;
        }
        return LocationUtils.getDistance(loc1.getLatitude(), loc1.getLongitude(),
                                         loc2.getLatitude(), loc2.getLongitude());
    }

    /**
     * Calculates distance between two locations
     *
     * @param loc1
     * @param lat
     * @param lng
     * @return distance in meters, -1 if error ( loc param is null) or exceptional result
     */
    public static int getDistance(@Nullable Location loc1, double lat, double lng) {
        if (loc1 == null) {
            return -1;
        }
        return getDistance(loc1.getLatitude(), loc1.getLongitude(), lat, lng);
    }

    /**
     * Calculates distance between two locations. Returns -1 in some exceptional cases like 0 coords.
     *
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return distance in meters
     */
    public static int getDistance(double lat1, double lon1, double lat2, double lon2) {
        // Only the exact pair (0, 0) is rejected; a point at (0, 5) is measured normally.
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
            return -1;
        }

        // Uses the spherical law of cosines: the central angle is acos(sin φ1 sin φ2 + cos φ1 cos
        // φ2 cos Δλ). If rounding pushes the cosine above 1, acos yields NaN and the int cast
        // returns 0.
        double theta = lon1 - lon2;
        double dist = Math.sin(LocationUtils.deg2rad(lat1)) * Math.sin(LocationUtils.deg2rad(lat2))
                + Math.cos(LocationUtils.deg2rad(lat1)) * Math.cos(LocationUtils.deg2rad(lat2))
                * Math.cos(LocationUtils.deg2rad(theta));
        dist = Math.acos(dist);
        dist = LocationUtils.rad2deg(dist);
        // Converts degrees of arc to nautical miles (×60), then statute miles (×1.1515),
        // kilometres (×1.609344) and meters. For example, one degree of latitude gives 60 × 1.1515
        // × 1.609344 × 1000 ≈ 111188 m.
        dist = dist * 60 * 1.1515 * 1.609344 * 1000;

        // The cast truncates toward zero, so 111188.6 m becomes 111188.
        return (int) dist;
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad / Math.PI * 180.0);
    }

    // Coordinates 0,0 are treated as an invalid position
    private static boolean isValidPosition(double longitudeDeg, double latitudeDeg) {
        // Only the exact pair (0, 0) counts as invalid.
        return longitudeDeg != 0 || latitudeDeg != 0;
    }

    /**
     * Volá externí mapovou aplikaci
     *
     * @param activity calling activity
     * @param naviItem destination coordinate
     */
    public static void launchGoogleNavigation(@NonNull Activity activity, @Nullable NavigationItem naviItem) {
        // Formats with Locale.US and six decimals so the URI always uses a dot separator, e.g.
        // "q=50.087451,14.420671". It targets the Maps activity explicitly by component, so no
        // chooser is shown.
        if (naviItem != null) {
            final String latitute = String.format(Locale.US, "%.6f", naviItem.getLatitude());
            final String longitude = String.format(Locale.US, "%.6f", naviItem.getLongitude());
            final Uri uri = Uri.parse("google.navigation:q=" + latitute + "," + longitude);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
            ActivityUtils.startActivity(activity, intent);
        }
        else {
            // Without a destination it opens the maps web address through a plain VIEW intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com"));
            ActivityUtils.startActivity(activity, intent);
        }
    }

    public static Location getLastKnownLocation(@NonNull Context context) {
        return getLastKnownLocation(context, false);
    }

    /**
     * Tries GPS first, then network, then passive, returning the first fix that passes the age
     * check, or null when all three fail.
     */
    public static Location getLastKnownLocation(@NonNull Context context, boolean forceGet) {
        Location lc = getLastKnownLocation(context, LocationManager.GPS_PROVIDER, forceGet);
        if (lc == null) {
            lc = getLastKnownLocation(context, LocationManager.NETWORK_PROVIDER, forceGet);
        }
        if (lc == null) {
            lc = getLastKnownLocation(context, LocationManager.PASSIVE_PROVIDER, forceGet);
        }

        return lc;
    }

    public static Location getLastKnownGPSLocation(@NonNull Context context) {
        return getLastKnownGPSLocation(context, false);
    }

    public static Location getLastKnownGPSLocation(@NonNull Context context, boolean forceGet) {
        return getLastKnownLocation(context, LocationManager.GPS_PROVIDER, forceGet);
    }

    /**
     * Returns the last known location of the given provider.
     * Returns null when the location permission is missing, no location is known,
     * or the location is older than 600 seconds and forceGet is not set.
     */
    public static Location getLastKnownLocation(@NonNull Context context, String provider, boolean forceGet) {

        // Returns null before touching LocationManager when the location permissions are missing,
        // so callers need not check permissions themselves.
        if (!PermissionsUtils.hasPermissions(context, PermissionsUtils.PERMISSION_LOCATIONS)) {
            Timber.w("app has no location permission");
            return null;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            Timber.w("location manager is null");
            return null;
        }

        Location lk = lm.getLastKnownLocation(provider);
        if (lk != null) {
            if (forceGet) {
                Timber.d("forceGet lastKnownPosition with provider %s", provider);
                return lk;
            }
            else {
                // Age is measured on the elapsed-realtime clock, which wall-clock changes do not
                // affect. A fix taken 700 s before now gives 700 > 600, so it is dropped unless
                // forceGet is set.
                long gpsFix = lk.getElapsedRealtimeNanos();
                long time = SystemClock.elapsedRealtimeNanos();
                double activeGPSFix = (time - gpsFix) / 1_000_000_000.0;

                if (activeGPSFix > 600) {
                    Timber.d("seconds between gps fix and current time is: %f => old", activeGPSFix);
                    return null;
                }
                Timber.d("seconds between gps fix and current time is: %f => ok", activeGPSFix);
                return lk;
            }
        }
        Timber.w("last known location is null");
        return null;
    }

    public static boolean isGPSEnabled(Context c) {
        LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request code 999 identifies this dialog's result in the caller's onActivityResult.
     */
    public static void showDisabledGPSDialog(Activity activity, PersistentPref pref) {
        ActivityUtils.startActivityForResult(activity, getIntentGpsDisabledDialog(activity, pref), 999);
    }

    public static void showDisabledGPSDialog(Fragment fragment, PersistentPref pref) {
        // The dialog is built with the hosting activity, but started through the fragment, so the
        // result is delivered to the fragment.
        ActivityUtils.startActivityForResult(fragment, getIntentGpsDisabledDialog(fragment.requireActivity(), pref), 999);
    }

    private static Intent getIntentGpsDisabledDialog(Activity activity, PersistentPref pref) {
        // Runs before the builder resolves the dialog strings, so they come out in the language
        // chosen in preferences.
        LocalizationUtils.setLanguage(activity, pref);
        return new DialogSimpleSelectActivity.Builder(activity, pref)
                            .setMessage(R.string.menu_dialog_gps_disabled_title)
                            .addInputItem(1, R.string.menu_dialog_gps_disabled_settings_button)
                            .addInputItem(2, R.string.close)
                            .setLastItemAsCancel()
                            .build();
    }

    private static Intent getIntentGPSSettings() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static void openGPSSettings(Activity activity) {
        ActivityUtils.startActivity(activity, getIntentGPSSettings());
    }

    public static void openGPSSettings(Fragment fragment) {
        ActivityUtils.startActivity(fragment, getIntentGPSSettings());
    }

    /**
     * Both of these dialogs have a single OK item and are started without a request code, so no
     * result is handled.
     */
    public static void showGoogleNotFoundDialog(Activity activity, PersistentPref pref) {
        ActivityUtils.startActivity(activity, new DialogSimpleSelectActivity.Builder(activity, pref)
                                                    .setMessage(R.string.settings_dialog_google_not_found_title)
                                                    .addSingleInputItem(R.string.ok)
                                                    .build());
    }
    public static void showNavigationAppNotFoundDialog(Activity activity, PersistentPref pref) {
        ActivityUtils.startActivity(activity, new DialogSimpleSelectActivity.Builder(activity, pref)
                .setMessage(R.string.active_route_dialog_no_navigation_app)
                .addSingleInputItem(R.string.ok)
                .build());
    }
}
