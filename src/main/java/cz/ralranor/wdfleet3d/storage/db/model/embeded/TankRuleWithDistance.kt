/*
 * Wraps a TankRule with a nullable unsqrtedDistance and writes the converted distance into the
 * rule's mlDistance, so the embedded TankRule is changed in place. It is Parcelable by hand: the
 * rule is written as a Serializable and the distance after a presence flag, and the creator reads
 * them back in the same order.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import cz.ralranor.wdfleet3d.storage.db.model.TankRule
import cz.ralranor.wdfleet3d.storage.db.schemes.TankRuleSchema
import java.io.Serializable

class TankRuleWithDistance(@Embedded val tankRule: TankRule, private val unsqrtedDistance: Double?) : Serializable, Parcelable {
    /**
     * Runs on every construction, including in createFromParcel, so mlDistance is set again from
     * unsqrtedDistance after the rule is read back.
     */
    init {
        fillDistance()
    }

    private fun fillDistance() {
        // A null distance is converted as 0.0.
        tankRule.mlDistance =
            TankRuleSchema.convertPartialDistanceToMeter(unsqrtedDistance ?: 0.0)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TankRuleWithDistance) return false

        if (tankRule != other.tankRule) return false
        if (unsqrtedDistance != other.unsqrtedDistance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tankRule.hashCode()
        result = 31 * result + (unsqrtedDistance?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TankRuleWithDistance(tankRule=$tankRule, unsqrtedDistance=$unsqrtedDistance)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(tankRule)
        // Writes 0 for null, or 1 followed by the value. createFromParcel reads this flag to
        // decide whether a double follows.
        if (unsqrtedDistance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(unsqrtedDistance)
        }
    }

    companion object CREATOR : Parcelable.Creator<TankRuleWithDistance> {
        override fun createFromParcel(src: Parcel): TankRuleWithDistance {
            val tankRule = src.readSerializable() as TankRule?
            val distance =
                if (src.readInt() == 0) null
                else src.readDouble()
            // Throws NullPointerException if the parcel held a null rule.
            return TankRuleWithDistance(tankRule!!, distance)
        }

        override fun newArray(size: Int): Array<TankRuleWithDistance?> {
            return arrayOfNulls(size)
        }
    }
}
