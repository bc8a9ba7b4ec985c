/*
 * Stand-in for Play Core's MissingSplitsManagerFactory (com.google.android.play:core, not served).
 * The app here is installed as one whole package, so no required split is ever missing and the
 * app is never disabled.
 */
package com.google.android.play.core.missingsplits;

import android.content.Context;

public final class MissingSplitsManagerFactory {

    private MissingSplitsManagerFactory() {
    }

    public static MissingSplitsManager create(Context context) {
        return new MissingSplitsManager() {
            @Override
            public boolean disableAppIfMissingRequiredSplits() {
                return isMissingRequiredSplits();
            }

            @Override
            public boolean isMissingRequiredSplits() {
                return false;
            }
        };
    }
}
