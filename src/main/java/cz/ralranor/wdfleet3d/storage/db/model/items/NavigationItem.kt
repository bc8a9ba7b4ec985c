/*
 * Carries a navigation target across Android Parcel boundaries: route and stop ids, a coordinate,
 * the source that asked for it, and optional positions and waypoints. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because Parcel reads are positional:
 * ids, then coordinates, then the source name, then each list as a count followed by its items.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint

class NavigationItem(
    val idRoute: Long,
    val idStop: Long,
    val latitude: Double,
    val longitude: Double,
    val source: ESource,
    val positions: List<Position> = emptyList(),
    val waypoints: List<StopWaypoint> = emptyList(),
) : Parcelable {
    /**
     * Builds a bare coordinate target with both ids set to 0, source set to NONE and both lists
     * empty.
     */
    constructor(latitude: Double, longitude: Double) : this(
        0L,
        0L,
        latitude,
        longitude,
        ESource.NONE,
    )

    enum class ESource {
        NONE,
        DIALOG,
        FIRST_RUN,
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeLong(idRoute)
        parcel.writeLong(idStop)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // The enum is written by name, so the valueOf call in createFromParcel depends on the same
        // constant names existing when the parcel is read.
        parcel.writeString(source.name)
        // Each list is written as its size followed by the items themselves
        parcel.writeInt(positions.size)
        for (position in positions) {
            // Each item is written by its own writeToParcel and read back by its CREATOR. Those
            // two must stay symmetric, or every field after the lists will be misaligned.
            position.writeToParcel(parcel, flags)
        }
        parcel.writeInt(waypoints.size)
        for (waypoint in waypoints) {
            waypoint.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel): NavigationItem {
            val idRoute = parcel.readLong()
            val idStop = parcel.readLong()
            val latitude = parcel.readDouble()
            val longitude = parcel.readDouble()
            // Throws if the string is null or is not an ESource constant name.
            val source = ESource.valueOf(parcel.readString()!!)
            val positionCount = parcel.readInt()
            val positions = ArrayList<Position>(positionCount)
            repeat(positionCount) {
                positions.add(Position.CREATOR.createFromParcel(parcel))
            }
            val waypointCount = parcel.readInt()
            val waypoints = ArrayList<StopWaypoint>(waypointCount)
            repeat(waypointCount) {
                waypoints.add(StopWaypoint.CREATOR.createFromParcel(parcel))
            }
            return NavigationItem(idRoute, idStop, latitude, longitude, source, positions, waypoints)
        }

        override fun newArray(size: Int): Array<NavigationItem?> = arrayOfNulls(size)
    }
}
