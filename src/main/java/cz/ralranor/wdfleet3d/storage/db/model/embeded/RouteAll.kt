/*
 * Combines a Route with its stops, files and waypoints, which Room fills as relations, and makes
 * the bundle Parcelable. writeToParcel writes the route first, then each list as a count followed
 * by its elements. CREATOR.createFromParcel reads them back in exactly that order. A Parcel
 * carries no field markers, so any change to one side has to be mirrored on the other.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded
import androidx.room.Relation

import cz.ralranor.wdfleet3d.storage.db.model.File
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint

import java.io.Serializable

import kotlinx.parcelize.parcelableCreator

/**
 * Room loads all three lists by matching the route's mId, and the stop list projects only mId.
 */
data class RouteAll(
    @Embedded @JvmField val route: Route,
    @Relation(
        entity = Stop::class,
        parentColumn = "mId",
        entityColumn = "mParentId",
        projection = ["mId"]
    )
    @JvmField val mStopList: List<StopAll>,
    @Relation(
        parentColumn = "mId",
        entityColumn = "mIdRoute",
        entity = File::class
    )
    @JvmField val mFilesList: List<File>,
    @Relation(
        parentColumn = "mId",
        entityColumn = "mIdRoute"
    )
    @JvmField val mToWaypointList: List<StopWaypoint>
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            route.writeToParcel(this, flags)
            // The reader uses the count written before each list to know how many elements to
            // consume. Without it, the reader could not tell where the stop list ends and the file
            // count begins.
            writeInt(mStopList.size)
            mStopList.forEach { it.writeToParcel(this, flags) }
            writeInt(mFilesList.size)
            // Each file is written with writeSerializable, so it must be read back with
            // readSerializable.
            mFilesList.forEach { writeSerializable(it)}
            writeInt(mToWaypointList.size)
            mToWaypointList.forEach { it.writeToParcel(this, flags) }
        }
    }

    /**
     * Zero means no file descriptors are flagged as part of the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteAll> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RouteAll {
            // Reads the route through its Parcelable creator, mirroring route.writeToParcel on the
            // write side.
            val route: Route = parcelableCreator<Route>().createFromParcel(parcel)

            val lengthStops = parcel.readInt()
            val stops: MutableList<StopAll> = mutableListOf()
            // A count of 3 reads exactly three StopAll records before the file count, and a count
            // of 0 yields an empty list.
            for (i in 0 until lengthStops) {
                stops.add(StopAll.CREATOR.createFromParcel(parcel))
            }
            val lengthFiles = parcel.readInt()
            // Elements are collected as Serializable? because readSerializable returns that type;
            // the list is cast to List<File> only at the end.
            val mutableFiles = mutableListOf<Serializable?>()
            repeat(lengthFiles) {
                mutableFiles.add(parcel.readSerializable())
            }

            val lengthFileWaypoint = parcel.readInt()
            val waypoints = mutableListOf<StopWaypoint>()
            repeat(lengthFileWaypoint) {
                waypoints.add(StopWaypoint.CREATOR.createFromParcel(parcel))
            }
            // This is an unchecked cast: element types are not verified, so a non-File would only
            // surface when an element is accessed.
            return RouteAll(route, stops, mutableFiles as List<File>, waypoints)
        }

        override fun newArray(size: Int): Array<RouteAll?> {
            return arrayOfNulls(size)
        }
    }
}
