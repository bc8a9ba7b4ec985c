package com.brilabex.aura.utils;

import android.content.Context;
import android.provider.Settings;

import com.brilabex.aura.settings.SettingsIni;

import java.io.File;

public class Utils {

    /** Directory of the navigation data, inside the chosen storage. */
    public static String getBrilabexDirName() {
        return "BrilabexLib";
    }

    /** Folder of the ini files inside the navigation data directory. */
    public static String getIniFilesDir() {
        return "Android";
    }

    /** The app's own folder on the external storage; the internal files folder when there is none. */
    public static File getExternalSandboxDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Crash logs ("crashlog*.txt") are kept here. */
    public static File getCrashlogsDir(Context context) {
        File dir = new File(getExternalSandboxDir(context), "crashlogs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Extended logging is switched on in the navigation ini settings. */
    public static boolean isExtendedLoggingAllowed() {
        return SettingsIni.getInstance().getAndroidDebug();
    }

    public static String getBrilabexString(Context context, int resId) {
        return context.getString(resId);
    }
}
