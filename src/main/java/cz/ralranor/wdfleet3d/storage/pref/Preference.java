/*
 * Gives direct typed reads from the app's private preferences file, each returning zero, empty or
 * false when the key is missing. One lazily created instance keeps the Context from the first
 * getInstance call, and every getter reopens the file by name through getPrefs.
 */
package cz.ralranor.wdfleet3d.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static Preference sPreference;
    private final Context context;

    private Preference(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's Context is kept; later Context arguments are ignored once the instance
     * exists.
     */
    public static Preference getInstance(Context context) {
        if (sPreference == null) {
            sPreference = new Preference(context);
        }
        return sPreference;
    }

    public SharedPreferences getPrefs() {
        return this.context.getSharedPreferences(
            "cz.ralranor.wdfleet.preferences",
            Context.MODE_PRIVATE
        );
    }

    /**
     * If the key holds a value of another type, getInt throws ClassCastException instead of
     * returning zero.
     */
    public int getIntOrZero(String key) {
        return getPrefs().getInt(key, 0);
    }

    public long getLongOrZero(String key) {
        return getPrefs().getLong(key, 0);
    }

    public String getStringOrEmpty(String key) {
        return getPrefs().getString(key, "");
    }

    public float getFloatOrZero(String key) {
        return getPrefs().getFloat(key, 0);
    }

    public boolean getBooleanOrFalse(String key) {
        return getPrefs().getBoolean(key, false);
    }

}
