/*
 * Stores the path of the navigation data directory in private shared preferences and reads it back
 * in two forms: a File that is null when unset, or a path string that is empty when unset.
 * initializeBrilabexDirPath writes a default only once, so it has to run before callers can count
 * on a non-null directory.
 */
package com.brilabex.aura;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilabex.aura.utils.FileUtils;
import com.brilabex.aura.utils.Utils;

import java.io.File;

/** Where the navigation data directory ("BrilabexLib") lies. */
public class BrilabexPreferences {

    private static final String PREFS = "brilabex_preferences";
    private static final String KEY_DIR = "brilabex_dir_path";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Null until a directory was set. */
    public static File getBrilabexDirFile(Context context) {
        String path = prefs(context).getString(KEY_DIR, null);
        return path == null ? null : new File(path);
    }

    public static String getBrilabexDirPath(Context context) {
        // Returns an empty string rather than null when no path has been set.
        return prefs(context).getString(KEY_DIR, "");
    }

    public static void setBrilabexDirPath(Context context, String path) {
        prefs(context).edit().putString(KEY_DIR, path).apply();
    }

    /** Sets the default directory unless one is set already. */
    public static void initializeBrilabexDirPath(Context context) {
        if (getBrilabexDirFile(context) == null) {
            // The app's external files folder comes first; when it is missing,
            // getExternalSandboxDir falls back to the internal files folder, and BrilabexLib is
            // appended in either case.
            File parent = FileUtils.getDataDir(context);
            if (parent == null) {
                parent = Utils.getExternalSandboxDir(context);
            }
            setBrilabexDirPath(context, new File(parent, Utils.getBrilabexDirName()).getPath());
        }
    }
}
