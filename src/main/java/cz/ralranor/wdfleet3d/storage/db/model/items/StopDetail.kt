/*
 * Models one stop either as Empty or as a Data record that holds raw API values. Data keeps the
 * raw fields private and exposes display strings only after init(context) has filled its lateinit
 * properties. Reading destination, typeStop, dateFrom, dateTo, latitude, longitude or mStart
 * before init throws UninitializedPropertyAccessException. The companion maps the numeric stop
 * type to a string resource.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import android.content.Context
import cz.ralranor.wdfleet3d.core.common.R
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils

sealed class StopDetail {
    object Empty : StopDetail()

    data class Data (
        private val destination_: String?,
        private val typeStop_: Int?,
        private val dateFrom_: String?,
        private val dateTo_: String?,
        val detentionTime: String?,
        val street: String?,
        val city: String?,
        val zip: String?,
        val country: String?,
        private val latitude_: Double?,
        private val longitude_: Double?,

        val commodity: String?,
        val commodityNo: String?,
        val commodityUOM: String?,
        val extCommodityNo: String?,

        val quantity: String?,
        val weight: String?,
        val dimension: String?,
        val comType: String?,
        val comCode: String?,
        val contactPerson: String?,
        val contactPhone: String?,
        val number: String?,
        val reachTime: String?,
        private val mStart_: Long?,
        val note: String?
    ) : StopDetail() {

        lateinit var destination: String
        lateinit var typeStop: String
        lateinit var dateFrom: String
        lateinit var dateTo: String
        lateinit var latitude: String
        lateinit var longitude: String
        lateinit var mStart: String

        // Fills the display properties from the raw values
        fun init(context: Context): Data {
            // When TextsUtils.isEmpty reports the raw destination empty, the unknown-stop resource
            // text is shown; otherwise the raw value is used, with null turned into an empty
            // string.
            destination =
                    if(TextsUtils.isEmpty(destination_))
                        context.getString(R.string.stop_detail_unknown_stop)
                    else
                        destination_ ?: ""
            // A null type becomes 0, which getTypeStopText maps to the unknown-type resource.
            typeStop =
                    context.getString(getTypeStopText(typeStop_ ?: 0))
            // A null date gives an empty string; otherwise it is parsed in the ZONE_ID_PRAGUE zone
            // and formatted, and a null formatting result also gives an empty string.
            dateFrom =
                    if(dateFrom_ != null)
                        TimeUtils.getOptimizedHumanReadableTime(TimeUtils.parseApiDateTime(dateFrom_, TimeUtils.ZONE_ID_PRAGUE)) ?: ""
                    else
                        ""
            // Follows the same rule as dateFrom.
            dateTo =
                    if(dateTo_ != null)
                        TimeUtils.getOptimizedHumanReadableTime(TimeUtils.parseApiDateTime(dateTo_, TimeUtils.ZONE_ID_PRAGUE)) ?: ""
                    else
                        ""
            // Double.toString is used, so 50.08 becomes "50.08" and null becomes an empty string.
            latitude = latitude_?.toString() ?: ""
            longitude = longitude_?.toString() ?: ""
            // A null mStart_ is passed as 0f, so a missing distance is still formatted as zero
            // rather than left empty.
            mStart = TextsUtils.getHumanReadableDistance(context, mStart_?.toFloat() ?: 0f)

            // Returning this lets callers chain init onto construction.
            return this
        }
    }

    companion object {
        /**
         * Values 1, 2 and 3 pick their own type resources; any other value, including 0, picks the
         * unknown one, so 3 gives stop_detail_type_nakladka_vykladka.
         */
        fun getTypeStopText(typeStop: Int): Int =
                when(typeStop) {
                    1 -> R.string.stop_detail_type_nakladka
                    2 -> R.string.stop_detail_type_vykladka
                    3 -> R.string.stop_detail_type_nakladka_vykladka
                    else -> R.string.stop_detail_type_unknown
                }
    }
}
