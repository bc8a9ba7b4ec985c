package com.brilabex.aura.settings;

/** Debug switches of the navigation ini settings; all off until the engine loads its ini files. */
public class SettingsIni {

    private static final SettingsIni sInstance = new SettingsIni();

    private boolean mAndroidDebug;
    private boolean mLocationProviderLogging;

    public static SettingsIni getInstance() {
        return sInstance;
    }

    public boolean getAndroidDebug() {
        return mAndroidDebug;
    }

    public boolean getLocationProviderLogging() {
        return mLocationProviderLogging;
    }

    public void load(boolean androidDebug, boolean locationProviderLogging) {
        mAndroidDebug = androidDebug;
        mLocationProviderLogging = locationProviderLogging;
    }
}
