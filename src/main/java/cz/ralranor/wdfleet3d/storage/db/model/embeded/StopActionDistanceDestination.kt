/*
 * Adapts a nullable distance, destination and text to IDistanceDestination, with getters that
 * return 0 or an empty string in place of null. Equality compares the raw fields, so a null
 * distance and a distance of 0 make two objects unequal even though distanceN is 0 for both.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import cz.ralranor.wdfleet3d.model.IDistanceDestination

class StopActionDistanceDestination(private val distance: Int?, private val destination: String?, private val text : String?) : IDistanceDestination {
    override val distanceN: Int
        get() = distance ?: 0
    override val destinationN: String
        get() = destination ?: ""
    override val textN: String
        get() = text ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopActionDistanceDestination) return false

        if (distance != other.distance) return false
        if (destination != other.destination) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0 and are folded with the 31 multiplier in the same field order that
        // equals checks, so equal objects share a hash.
        var result = distance?.hashCode() ?: 0
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StopActionDistanceDestination(distance=$distance, destination=$destination, text=$text)"
    }


}
