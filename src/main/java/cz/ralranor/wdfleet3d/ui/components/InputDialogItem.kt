/*
 * Holds one entry for an input dialog: an id, display text, selection and enabled flags, and an
 * optional package name and icon resource. It can travel between components either as Serializable
 * or as Parcelable. writeToParcel and Creator must keep the same field order. equals and hashCode
 * cover all six fields, so two items with the same id but a different selection count as
 * different.
 */
package cz.ralranor.wdfleet3d.ui.components

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import java.io.Serializable

@StabilityInferred(parameters = 0)
class InputDialogItem(
    @JvmField var mId: Int = 0,
    @JvmField var mText: CharSequence = "",
    @JvmField var mSelected: Boolean = false,
    @JvmField var mEnabled: Boolean = true,
    @JvmField var mPackage: String? = null,
    @JvmField var mIcon: Int? = null
) : Serializable, Parcelable {

    /**
     * Each secondary constructor starts from the defaults and overrides only the fields it takes,
     * so mEnabled stays true and mPackage and mIcon stay null unless they are passed.
     */
    constructor(id: Int, text: String) : this() {
        mId = id
        mText = text
    }

    constructor(id: Int, text: String, selected: Boolean) : this() {
        mId = id
        mText = text
        mSelected = selected
    }

    constructor(id: Int, text: String, icon: Int?, selected: Boolean) : this() {
        mId = id
        mText = text
        mIcon = icon
        mSelected = selected
    }

    constructor(id: Int, text: String, packageName: String?, selected: Boolean, enabled: Boolean) : this() {
        mId = id
        mText = text
        mPackage = packageName
        mSelected = selected
        mEnabled = enabled
    }

    /**
     * Returns only the text, so the id and flags are absent from the string form.
     */
    override fun toString(): String {
        return mText.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as InputDialogItem
        if (mId != that.mId) return false
        if (mText != that.mText) return false
        if (mSelected != that.mSelected) return false
        if (mEnabled != that.mEnabled) return false
        if (mPackage != that.mPackage) return false
        return mIcon == that.mIcon
    }

    override fun hashCode(): Int {
        var result = mId
        result = 31 * result + mText.hashCode()
        result = 31 * result + if (mSelected) 1 else 0
        result = 31 * result + if (mEnabled) 1 else 0
        result = 31 * result + (if (mPackage != null) mPackage.hashCode() else 0)
        result = 31 * result + if (mIcon != null) mIcon.hashCode() else 0
        return result
    }

    /**
     * The write order is id, text, the two flags as 0/1 ints, the package, then an icon marker.
     * createFromParcel reads the fields back in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mId)
        TextUtils.writeToParcel(mText, dest, flags)
        dest.writeInt(if (mSelected) 1 else 0)
        dest.writeInt(if (mEnabled) 1 else 0)
        dest.writeString(mPackage)
        // A null icon is written as a single 0. A present icon is written as 1 followed by its
        // value, so icon 5 writes 1 then 5.
        if (mIcon == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(mIcon!!)
        }
    }

    class Creator : Parcelable.Creator<InputDialogItem> {
        override fun createFromParcel(source: Parcel): InputDialogItem {
            // Kotlin evaluates the arguments left to right, so the reads consume the parcel in the
            // order writeToParcel used.
            return InputDialogItem(
                source.readInt(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString(),
                if (source.readInt() == 0) null else source.readInt()
            )
        }

        override fun newArray(size: Int): Array<InputDialogItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism looks it
     * up by name.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InputDialogItem> = Creator()
    }
}
