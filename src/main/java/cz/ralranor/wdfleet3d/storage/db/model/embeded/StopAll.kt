/*
 * Bundles a Stop with the StopAction and StopWaypoint rows that Room loads through the two
 * @Relation links on id_stop, and makes the bundle Parcelable by hand. mlActionsInProgress is
 * computed once at construction from the lists passed in. writeToParcel and CREATOR must keep one
 * order: the stop, the action count and each action, then the waypoint count and each waypoint.
 * Top-level helpers wrap a bare Stop with empty lists and check whether any work is still undone.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

data class StopAll(@Embedded val stop: Stop, @Relation(parentColumn = "id_stop", entityColumn = "id_stop") val mActionsList: List<StopAction>, @Relation(
    parentColumn = "id_stop", entityColumn = "id_stop") val mWaypointList: List<StopWaypoint> ) : Serializable, Parcelable {
    @Ignore
    val mlActionsInProgress : Boolean = isSomeActionInProgress(mActionsList)

    override fun describeContents() =0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        stop.writeToParcel(parcel, flags)
        // Each list is preceded by its size so that createFromParcel knows how many elements to
        // read back.
        parcel.writeInt(mActionsList.size)
        mActionsList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(mWaypointList.size)
        mWaypointList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }


    companion object {
        // In progress: some actions are already done while others are not
        fun isSomeActionInProgress(list: List<StopAction>?) : Boolean {
            if (list == null) return false
            // mlDone == 1 counts as done and any other value as not done. For example, [1, 0]
            // gives true, [1, 1] or [0, 0] give false, and an empty list gives false because any()
            // finds nothing.
            if (list.any { it.mlDone != 1 } && list.any { it.mlDone == 1 }) {
                return true
            }
            return false
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StopAll> = object : Parcelable.Creator<StopAll> {
            override fun createFromParcel(parcel: Parcel): StopAll {
                val stop = parcelableCreator<Stop>().createFromParcel(parcel)

                val actionListSize = parcel.readInt()
                val actionList = mutableListOf<StopAction>()
                (0 until actionListSize).forEach { _ ->
                    actionList.add(parcelableCreator<StopAction>().createFromParcel(parcel))
                }

                val waypointListSize = parcel.readInt()
                val waypointList = mutableListOf<StopWaypoint>()
                (0 until waypointListSize).forEach { _ ->
                    waypointList.add(StopWaypoint.CREATOR.createFromParcel(parcel))
                }

                return StopAll(stop, actionList, waypointList)
            }

            override fun newArray(size: Int): Array<StopAll?> {
                return arrayOfNulls(size)
            }
        }
    }

}


fun Stop.toStopAll(): StopAll {
    return StopAll(this, emptyList(), emptyList())
}

fun StopAll.isStopOrActionsUndone(): Boolean {
    // When actions exist, only they decide the result and the stop's own isUndone() is never
    // consulted. The method returns true at the first undone action.
    if (mActionsList.isNotEmpty()) {
        mActionsList.forEach {
            val isUndone = it.isUnDone()
            if (isUndone) return isUndone
        }
    } else {
        val isUndone = stop.isUndone()
        if (isUndone) return isUndone
    }
    return false
}
