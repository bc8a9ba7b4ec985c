package com.brilabex.aura.settings;

/** Settings the engine shares with the app; null until the engine has published them. */
public class SettingsShared {

    private static SettingsShared sInstance;

    private final boolean[] mFlags;

    private SettingsShared(boolean[] flags) {
        mFlags = flags;
    }

    public static synchronized SettingsShared getInstance() {
        return sInstance;
    }

    public static synchronized void publish(boolean[] flags) {
        sInstance = new SettingsShared(flags.clone());
    }

    public boolean getBoolean(int key) {
        return key >= 0 && key < mFlags.length && mFlags[key];
    }
}
