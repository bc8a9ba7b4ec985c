/*
 * Carries a notification's type, one database id or a list of them, a list of change codes and
 * optional text as a Parcelable, so it can travel inside an Intent or Bundle. writeToParcel and
 * CREATOR.createFromParcel must write and read the same ints in the same order: type, id, a
 * presence flag for databaseIds followed by its size and elements, then the size and elements of
 * changes, then content.
 */
package cz.ralranor.wdfleet3d.notifications

import android.os.Parcel
import android.os.Parcelable

class NotificationBundle(
    var notificationType: Int,
    var databaseId: Int,
    var databaseIds: ArrayList<Int>?,
    val changes: ArrayList<Int>,
    var content: String?) : Parcelable {

    //default constructor
    constructor() : this(0, 0, null, arrayListOf(), null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(notificationType)
        parcel.writeInt(databaseId)
        // The flag int lets null and an empty list come back as different values: null writes only
        // 0, while an empty list writes 1 then size 0.
        if(databaseIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(databaseIds!!.size)
            databaseIds!!.forEach{ i ->
                parcel.writeInt(i)
            }
        }
        parcel.writeInt(changes.size)
        changes.forEach{ i ->
            parcel.writeInt(i)
        }
        parcel.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<NotificationBundle> {
        override fun createFromParcel(parcel: Parcel): NotificationBundle {
            val notificationType = parcel.readInt()
            val databaseId = parcel.readInt()
            // Reads mirror writeToParcel step by step; for example, databaseIds [5, 9] arrive as
            // the ints 1, 2, 5, 9.
            val databaseIds = if((parcel.readInt() == 0)) {
                null
            } else {
                val size = parcel.readInt()
                val ids = ArrayList<Int>(size)
                repeat(size) { _ ->
                    ids.add(parcel.readInt())
                }
                ids
            }
            val size = parcel.readInt()
            val changes = ArrayList<Int>(size)
            repeat(size) { _ ->
                changes.add(parcel.readInt())
            }
            val content = parcel.readString()
            return NotificationBundle(notificationType, databaseId, databaseIds, changes, content)
        }

        override fun newArray(size: Int): Array<NotificationBundle?> {
            return arrayOfNulls(size)
        }
    }
}
