/*
 * Sums many usage rows for one timestamp and type into a nested direction-then-tag table. Only tag
 * 0 is added to the inherited bytes total. Equality and hashing ignore the sums, so a day keeps
 * the same hash as rows are added.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import androidx.collection.SparseArrayCompat

class DataUsageListItemDay @JvmOverloads constructor(override val timestamp: Long, override val type: Int, override val isMonth: Boolean = false) : DataUsageListItem() {

    /**
     * The outer key is direction, the inner key is tag, and the value is the running byte sum.
     */
    private val mBytesReceivedByDirectionAndTag = SparseArrayCompat<SparseArrayCompat<Long?>>()

    fun addDay(dataUsageListItem: DataUsageListItem) {
        val tag = dataUsageListItem.tag
        val direction = dataUsageListItem.direction
        val bytes = dataUsageListItem.bytes
        var bytesReceivedByTag: SparseArrayCompat<Long?>? = mBytesReceivedByDirectionAndTag.get(direction)
        if (bytesReceivedByTag == null) {
            bytesReceivedByTag = SparseArrayCompat()
            mBytesReceivedByDirectionAndTag.put(direction, bytesReceivedByTag)
        }
        // A missing tag starts at 0, and the direction table is created even when the row adds
        // nothing.
        val currentBytes = bytesReceivedByTag.get(tag) ?: 0
        // Rows with zero or negative bytes are ignored. For example, adding tag 0 with 500 and tag
        // 3 with 200 in direction 1 gives getBytes(0, 1) = 500, getBytes(3, 1) = 200 and bytes =
        // 500.
        if (bytes > 0) {
            bytesReceivedByTag.put(tag, currentBytes + bytes)
            if (tag == 0) {
                this.bytes += bytes
            }
        }
    }

    /**
     * Returns 0 when the direction or the tag was never recorded.
     */
    fun getBytes(tag: Int, direction: Int): Long {
        val bytesReceivedByTag: SparseArrayCompat<Long?>? = mBytesReceivedByDirectionAndTag.get(direction)
        val currentBytes = bytesReceivedByTag?.get(tag)
        return currentBytes ?: 0

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DataUsageListItemDay) return false

        if (timestamp != other.timestamp) return false
        if (type != other.type) return false
        if (isMonth != other.isMonth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + type
        result = 31 * result + if (isMonth) 1 else 0
        return result
    }

    override fun toString(): String {
        return "DataUsageListItemDay(timestamp=$timestamp, type=$type, isMonth=$isMonth)"
    }
}
