// Stand-in for the maker's navigation SDK (not served): whether online services may use mobile data.
package com.brilabex.sdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.brilabex.sdk.api.exception.GeneralException;

public final class ApiOnline {

    private ApiOnline() {
    }

    /** True when the active network is a mobile one. */
    public static Object getMobileData(int timeout) throws GeneralException {
        ConnectivityManager cm = (ConnectivityManager) NaviEngine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
}
