/*
 * Reports whether map views can run: Google Play services must report SUCCESS, and the device must
 * advertise OpenGL ES major version 2 or higher. The GL ES version is read from the system feature
 * list, where it is carried by the entry with a null name.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

public abstract class MapsUtils {
    public static boolean isMapsAvailable(Context context) {
        boolean isAvailable = false;
        Timber.v("isMapsAvailable()");
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int g = api.isGooglePlayServicesAvailable(context);
        Timber.d("isGooglePlayServicesAvailable: %s", g);
        // Any status other than SUCCESS leaves the result false, whatever the GL version.
        if (g == ConnectionResult.SUCCESS) {
            // google play services is installed, maps need OpenGL ES 2 or newer
            isAvailable = getVersionFromPackageManager(context) >= 2;
        } else {
            // google play services is missing or out of date
            api.isUserResolvableError(g);
        }
        return isAvailable;
    }

    /**
     * Only the first feature entry with a null name is read. When it has no GL ES version, or no
     * such entry exists, the result is 1, which fails the check above.
     */
    private static int getVersionFromPackageManager(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        return getMajorVersion(featureInfo.reqGlEsVersion);
                    } else {
                        return 1;
                    }
                }
            }
        }
        return 1;
    }

    private static int getMajorVersion(int glEsVersion) {
        // The major version is in the upper 16 bits; 0x00030001 gives 3.
        return (glEsVersion & 0xffff0000) >> 16;
    }
}
