/*
 * Adapts a nullable distance and destination to IDistanceDestination, returning 0 or an empty
 * string for null. textN is always empty and takes no part in equality. Equality and hashing use
 * the raw fields, so a null distance and a distance of 0 count as different.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import cz.ralranor.wdfleet3d.model.IDistanceDestination

class StopDistanceDestination(private val distance: Int?, private val destination: String?) : IDistanceDestination {
    override val distanceN: Int
        get() = distance ?: 0
    override val destinationN: String
        get() = destination ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopDistanceDestination) return false

        if (distance != other.distance) return false
        if (destination != other.destination) return false

        return true
    }

    override val textN: String
        get() = ""

    override fun hashCode(): Int {
        var result = distance?.hashCode() ?: 0
        result = 31 * result + (destination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StopDistanceDestination(distance=$distance, destination=$destination)"
    }


}
