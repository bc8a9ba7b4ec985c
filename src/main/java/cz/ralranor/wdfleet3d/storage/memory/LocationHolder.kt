/*
 * Represents either no location or a known Android Location.
 */
package cz.ralranor.wdfleet3d.storage.memory

import android.location.Location

sealed class LocationHolder {
    object Empty: LocationHolder()
    data class Value(val location: Location): LocationHolder()
}
