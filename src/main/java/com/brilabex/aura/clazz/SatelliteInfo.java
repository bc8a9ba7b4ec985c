/*
 * Holds one satellite's PRN, azimuth, elevation and used-in-fix flag, copied from a GpsSatellite
 * or left at zero by the empty constructor.
 */
package com.brilabex.aura.clazz;

import android.location.GpsSatellite;

/** One satellite as the engine reads it. */
public class SatelliteInfo {

    public int nPrn;
    public float fAzimuth;
    public float fElevation;
    public int nInUse;

    public SatelliteInfo() {
    }

    public SatelliteInfo(GpsSatellite satellite) {
        nPrn = satellite.getPrn();
        fAzimuth = satellite.getAzimuth();
        fElevation = satellite.getElevation();
        // The flag is stored as 1 when the satellite is used in the fix and 0 otherwise.
        nInUse = satellite.usedInFix() ? 1 : 0;
    }
}
