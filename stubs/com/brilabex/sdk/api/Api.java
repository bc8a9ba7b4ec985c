// Stand-in for the maker's navigation SDK (not served): device and map information.
package com.brilabex.sdk.api;

import android.provider.Settings;

import com.brilabex.sdk.api.exception.GeneralException;

public final class Api {

    private Api() {
    }

    public static String getUniqueDeviceId(int timeout) throws GeneralException {
        return Settings.Secure.getString(NaviEngine.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The stand-in carries no map data, so no map has a version. */
    public static String getMapVersion(String iso3, int timeout) throws GeneralException {
        NaviEngine.getContext();
        return null;
    }
}
