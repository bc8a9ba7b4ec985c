/*
 * Serializable pair of a nullable identify string and a name. equals and hashCode both use the two
 * fields, so a null matches only null and adds 0 to the hash.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import java.io.Serializable

class TrailerLite(val mIdentify: String?, val mName: String?) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrailerLite) return false

        if (mIdentify != other.mIdentify) return false
        if (mName != other.mName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mIdentify?.hashCode() ?: 0
        result = 31 * result + (mName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrailerLite(mIdentify=$mIdentify, mName=$mName)"
    }
}
