/*
 * Stand-in for Play Core's MissingSplitsManager (com.google.android.play:core, not served): the
 * check an app makes at start whether the installed APK lacks required split APKs.
 */
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {

    /** Disables the app when required splits are missing; returns whether it did. */
    boolean disableAppIfMissingRequiredSplits();

    boolean isMissingRequiredSplits();
}
