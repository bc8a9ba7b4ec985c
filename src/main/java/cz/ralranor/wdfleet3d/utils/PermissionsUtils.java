package cz.ralranor.wdfleet3d.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import cz.ralranor.wdfleet3d.R;

/**
 * Static helpers for runtime permissions. Each PERMISSION_* array holds only what this device's
 * API level needs and is empty where the permission does not exist.
 */
public abstract class PermissionsUtils {

    /**
     * True below API 33. It selects WRITE_EXTERNAL_STORAGE instead of READ_MEDIA_IMAGES and is the
     * only case where hasRequiredStoragePermission really checks.
     */
    public static final boolean NEED_OLD_STORAGE_PERMISSION = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;

    /**
     * Assigned once in the static block below. It always holds exactly one permission.
     */
    public static String[] PERMISSION_STORAGE;

    public static final String[] PERMISSION_LOCATIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final boolean NEED_LOCATION_BACKGROUND_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean NEED_BLUETOOTH_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    public static final boolean NEED_NOTIFICATION_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    /**
     * These arrays are non-final but set only in the static block. An empty array makes
     * hasPermissions return true.
     */
    public static String[] PERMISSION_LOCATIONS_BACKGROUND;
    public static String[] PERMISSION_BLUETOOTH;
    public static String[] PERMISSION_NOTIFICATION;


    static {
        if (NEED_LOCATION_BACKGROUND_PERMISSION) {
            PERMISSION_LOCATIONS_BACKGROUND = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            PERMISSION_LOCATIONS_BACKGROUND = new String[]{};
        }
        if (NEED_BLUETOOTH_PERMISSION) {
            PERMISSION_BLUETOOTH = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            PERMISSION_BLUETOOTH = new String[]{};
        }
        if (NEED_NOTIFICATION_PERMISSION) {
            PERMISSION_NOTIFICATION = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        } else {
            PERMISSION_NOTIFICATION = new String[]{};
        }
        if (NEED_OLD_STORAGE_PERMISSION) {
            PERMISSION_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            PERMISSION_STORAGE = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
    }

    // MARSH MALLOW

    /**
     * Is the build version sufficient for permissions ?
     * All version after:
     *
     * @return {@link Build.VERSION_CODES#LOLLIPOP_MR1}?
     */
    public static boolean shouldAskForPermissions() {
        // True from API 23, where runtime permissions exist. Below it, hasPermission and
        // hasPermissions report granted, and the rationale and canRequest checks report false.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Has this every permissions ?
     *
     * @param permissions The permissions we want to check
     *                    return whether or not this has the permissions
     */
    public static boolean hasPermissions(Context context, String permissions[]) {
        //check if we should ask for permissions to hide permissions check for supporting API
        if (shouldAskForPermissions()) {
            //check if we didn't received any permissions
            if ((permissions != null) && (permissions.length > 0)) {
                //loop through all permissions
                for (String permission : permissions) {
                    //we don't have this permission yet so return false
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        // One denied permission fails the whole set. A null or empty array falls
                        // through to true.
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Do we have to show rationale for any of these permissions?
     *
     * @param permissions The permissions we want to check
     *                    return whether or not we have to show rationale for at least one of them
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permissions[]) {
        // True if at least one permission needs a rationale. A null or empty array gives false.
        if (shouldAskForPermissions() && (permissions != null) && (permissions.length > 0)) {
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Can this request permission?
     *
     * @param permissions The permissions we want to request
     *                    return whether or not every permission can be requested
     */
    public static boolean canRequestPermission(Activity activity, String permissions[], int request_code) {
        //check if we should ask for permissions to hide permissions check for supporting API
        if (shouldAskForPermissions()) {
            //request code 0 can always be requested
            if (request_code == 0) {
                // Request code 0 bypasses every per-permission check, but only on API 23+. Below
                // that, the method still returns false.
                return true;
            }

            // A null or empty array returns false, unlike hasPermissions, which returns true.
            if ((permissions != null) && (permissions.length > 0)) {
                //loop through all permissions
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    boolean canRequest = canRequestPermission(activity, permissions[i]);
                    //we can't request this permission so return false
                    if (!canRequest) {
                        return false;
                    }
                    //if this permission is last return result.
                    if ((length - 1) == i) {
                        // Reached only after every permission passed. This is the same as
                        // finishing the loop.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Has this specific permission?
     *
     * @param permission The permission we want to check
     *                   return whether or not this has specific permission
     */
    public static boolean hasPermission(Context context, String permission) {
        //check if we should ask for permissions to hide permissions check for supporting API
        if (shouldAskForPermissions()) {
            //check if we have this permission
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }


    /**
     * Do we have to show rationale for this permission?
     *
     * @param permission The permissions we want to request
     *                   return whether or not we have to show rationale
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        //check if we should ask for permissions to hide permissions check for supporting API
        if (shouldAskForPermissions()) {
            final int permissionCheck = PermissionChecker.checkSelfPermission(activity, permission);
            switch (permissionCheck) {
                // The permission was granted but its app op is denied. The system would not
                // explain this, so a rationale is always wanted.
                case PermissionChecker.PERMISSION_DENIED_APP_OP:
                    return true;
                case PackageManager.PERMISSION_DENIED:
                    // A plain denial defers to the system's own rationale decision. A granted
                    // permission reaches default and returns false.
                    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Can we ask for this permission?
     *
     * @param permission The permissions we want to request
     *                   return whether or not we aren't denied the permissions, standard is false.
     */
    public static boolean canRequestPermission(Activity activity, String permission) {
        //check if we should ask for permissions to hide permissions check for supporting API
        if (shouldAskForPermissions() && PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
            // True only for a permission that is currently denied and the system would explain.
            // Granted permissions return false, and so do denied ones the system will not explain.
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        return false;
    }

    public static void openApplicationSettings(Activity activity) {
        ActivityUtils.startActivity(activity, getIntentApplicationSettings(activity));
    }

    private static Intent getIntentApplicationSettings(Activity activity) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI targets this app's own details screen.
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        return i;
    }

    public static Intent getIntentApplicationLocationsSettings(Activity activity) {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static void openApplicationLocationsSettings(Activity activity) {
        Intent intent = getIntentApplicationLocationsSettings(activity);
        // Falls back to the app details screen when Utils.isValidIntent rejects the location
        // settings intent.
        if(!Utils.isValidIntent(activity, intent)){
            intent = getIntentApplicationSettings(activity);
        }
        ActivityUtils.startActivity(activity, intent);
    }

    public static void askForLocationPermission(Activity activity, int requestCode) {

        // The request gets its own copy of the array instead of the shared static one.
        final String[] permissions = new String[PERMISSION_LOCATIONS.length];

        System.arraycopy(PERMISSION_LOCATIONS, 0, permissions, 0, PERMISSION_LOCATIONS.length);

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    public static void askForLocationBackgroundPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSION_LOCATIONS_BACKGROUND, requestCode);
    }

    public static void askForBluetoothPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSION_BLUETOOTH, requestCode);
    }

    public static void askForPhonePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    public static void askForStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, requestCode);
    }

    public static void askForCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static void askForCallPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
    }

    public static void askForNotificationPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSION_NOTIFICATION, requestCode);
    }

    public static int getGifForLocations() {
        // API 29+ uses the api_30 asset. Older devices get api_28 for both the foreground and
        // background variants.
        return NEED_LOCATION_BACKGROUND_PERMISSION ? R.raw.wdf_allow_location_api_30 : R.raw.wdf_allow_location_api_28;
    }

    public static int getGifForLocationsBackground() {
        return NEED_LOCATION_BACKGROUND_PERMISSION ? R.raw.wdf_allow_location_in_background_api_30 : R.raw.wdf_allow_location_api_28;
    }

    public static int getGifForLocationsSettings() {
        // Same result as getGifForLocationsBackgroundSettings on every API level.
        return NEED_LOCATION_BACKGROUND_PERMISSION ? R.raw.wdf_allow_location_in_background_settings_api_30 : R.raw.wdf_allow_location_settings_api_26;
    }

    public static int getGifForLocationsBackgroundSettings() {
        return NEED_LOCATION_BACKGROUND_PERMISSION ? R.raw.wdf_allow_location_in_background_settings_api_30 : R.raw.wdf_allow_location_settings_api_26;
    }

    public static boolean hasRequiredStoragePermission(Context context){
        // On API 33+ this returns true without checking READ_MEDIA_IMAGES.
        if (NEED_OLD_STORAGE_PERMISSION) {
            return hasPermissions(context, PERMISSION_STORAGE);
        }
        return true;
    }
}
