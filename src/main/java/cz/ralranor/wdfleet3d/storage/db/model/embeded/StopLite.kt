/*
 * Holds a nullable route id and stop id as a value pair. Equality and hashing use both ids, a null
 * id matches only null, and a null id adds 0 to the hash.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

class StopLite(val mIdRoute: Int?, val mIdStop: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopLite) return false

        if (mIdRoute != other.mIdRoute) return false
        if (mIdStop != other.mIdStop) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mIdRoute?.hashCode() ?: 0
        result = 31 * result + (mIdStop?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StopLite(mIdRoute=$mIdRoute, mIdStop=$mIdStop)"
    }
}
