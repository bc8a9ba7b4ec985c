/*
 * Static helpers that read device identifiers: the IMEI, the Android ID, and an Android ID kept by
 * the backup agent. Each returns a string, and getIMEI can return null.
 */
package cz.ralranor.wdfleet3d.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.brilabex.aura.BrilabexBackupAgent;

import cz.ralranor.wdfleet3d.sdk.Restriction;

import timber.log.Timber;

abstract class IdUtils {

    /**
     * Returns null when USE_IMEI is off, the phone-state permission is missing, no telephony
     * service exists, or reading the ID throws.
     */
    static String getIMEI(Context context) {
        if (Restriction.USE_IMEI) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    try {
                        return tm.getDeviceId();
                    } catch (Exception e) {
                        Timber.e(e, "Cannot read IMEI");
                    }
                }

            }
        }
        return null;
    }

    /**
     * Delegates to BrilabexBackupAgent, which reads the value from its backup file.
     */
    static String getAndroidIdFromBackUp(Context context) {
        return BrilabexBackupAgent.getInitialAndroidIdFromBackupFile(context);
    }

    /**
     * Reads the value stored under the ANDROID_ID key through Settings.System, with the content
     * resolver of the given context.
     */
    static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
