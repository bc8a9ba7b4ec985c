// Stand-in for the maker's navigation foreground service (not served): only reports whether navigation runs.
package com.brilabex.aura;

import com.brilabex.sdk.api.NaviEngine;

public class BrilabexNaviService {

    public static boolean isNaviRunning() {
        return NaviEngine.isStarted();
    }
}
