/*
 * Collects the raw usage rows of one month. Each row is kept in a list, added to a per-type,
 * per-day-of-month DataUsageListItemDay, and added to a per-tag total; only tag 0 totals also feed
 * bytes. getDays then flattens the day aggregates, newest first.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import androidx.collection.SparseArrayCompat
import cz.ralranor.wdfleet3d.utils.TimeUtils
import java.util.Collections

/**
 * The primary constructor is private; the public one always sets isMonth to true and starts bytes
 * at 0.
 */
class DataUsageListItemMonth private constructor(override val timestamp: Long, override val isMonth: Boolean = true, override var bytes: Long = 0) : DataUsageListItem() {

    /**
     * The outer key is the row type; the inner key is the day of month in the TimeUtils.tzprg()
     * zone.
     */
    private val mDaysByType = SparseArrayCompat<SparseArrayCompat<DataUsageListItemDay>>()
    private val mBytesByTag = SparseArrayCompat<Long>()
    /**
     * Every row passed to addItem, kept in the order it arrived.
     */
    private val mItems = mutableListOf<DataUsageListItem>()

    constructor(timestamp: Long) : this(timestamp, true)

    fun addItem(dataUsageListItem: DataUsageListItem) {
        mItems.add(dataUsageListItem)
        val type = dataUsageListItem.type

        val timestamp = dataUsageListItem.timestamp
        // Rows from different years or months that share a day number go into the same bucket;
        // nothing here checks that a row belongs to this month.
        val dayOfMonth = TimeUtils.ofMillis(dataUsageListItem.timestamp, TimeUtils.tzprg()).dayOfMonth

        var daysByDayOfMonth = mDaysByType.get(type)
        if (daysByDayOfMonth == null) {
            daysByDayOfMonth = SparseArrayCompat()
            mDaysByType.put(type, daysByDayOfMonth)
        }
        var day = daysByDayOfMonth.get(dayOfMonth)
        if (day == null) {
            // A new day takes the timestamp of the first row added for that day, and getDays later
            // sorts by that timestamp.
            day = DataUsageListItemDay(timestamp, type)
            daysByDayOfMonth.put(dayOfMonth, day)
        }
        day.addDay(dataUsageListItem)

        val tag = dataUsageListItem.tag
        val bytes = dataUsageListItem.bytes

        // update summary data
        val currentBytes = mBytesByTag.get(tag) ?: 0
        // Same rule as the day aggregate: non-positive rows are skipped. For example, tag 0 rows
        // of 300 and 700 make getBytes(0) = 1000 and bytes = 1000, while a tag 5 row changes only
        // getBytes(5).
        if (bytes > 0) {
            mBytesByTag.put(tag, currentBytes + bytes)
            if (tag == 0) {
                this.bytes += bytes
            }
        }
    }

    /**
     * Returns 0 for a tag that was never recorded.
     */
    fun getBytes(tag: Int): Long {
        return mBytesByTag.get(tag) ?: 0
    }

    fun getDays(): List<DataUsageListItemDay> {
        val days = mutableListOf<DataUsageListItemDay>()

        val lengthType = mDaysByType.size()
        for (indexType in 0 until lengthType) {
            val daysByDayOfMonth = mDaysByType.valueAt(indexType)
            // The inner loop order does not matter, because the full list is sorted afterwards.
            for (indexDayOfMonth in daysByDayOfMonth.size() - 1 downTo 0) {
                val day = daysByDayOfMonth.valueAt(indexDayOfMonth)
                days.add(day)
            }
        }

        // The comparator compares o2 to o1, so timestamps 100 and 200 come out as 200 then 100.
        Collections.sort(days, COMPARATOR_TIMESTAMP)
        return days
    }

    /**
     * Returns the internal mutable list itself, so rows added later show up in a list the caller
     * already holds.
     */
    fun getItems(): List<DataUsageListItem> {
        return mItems
    }

    companion object {
        private val COMPARATOR_TIMESTAMP = Comparator<DataUsageListItem> { o1: DataUsageListItem, o2: DataUsageListItem -> o2.timestamp.compareTo(o1.timestamp) }
    }

    /**
     * Includes bytes, so two months with the same timestamp are equal only when their tag 0 totals
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataUsageListItemMonth) return false

        if (timestamp != other.timestamp) return false
        if (isMonth != other.isMonth) return false
        if (bytes != other.bytes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + if (isMonth) 1 else 0
        result = 31 * result + bytes.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataUsageListItemMonth(timestamp=$timestamp, isMonth=$isMonth, bytes=$bytes)"
    }
}
