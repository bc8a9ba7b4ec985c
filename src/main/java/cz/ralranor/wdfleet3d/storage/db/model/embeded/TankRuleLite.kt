/*
 * Holds a nullable rule id, location name and status. equals compares the three fields in order,
 * and hashCode folds them with the 31 multiplier, with null as 0, so objects that are equal share
 * a hash.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

class TankRuleLite(val mIdRule: Int?, val mLocName: String?, val mStatus: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TankRuleLite) return false

        if (mIdRule != other.mIdRule) return false
        if (mLocName != other.mLocName) return false
        if (mStatus != other.mStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mIdRule?.hashCode() ?: 0
        result = 31 * result + (mLocName?.hashCode() ?: 0)
        result = 31 * result + (mStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TankRuleLite(mIdRule=$mIdRule, mLocName=$mLocName, mStatus=$mStatus)"
    }
}
