/*
 * A named list type for the satellites passed to GpsStatusListener.
 */
package com.brilabex.aura.clazz;

import java.util.ArrayList;

public class SatelliteInfoArray extends ArrayList<SatelliteInfo> {
}
