/*
 * Ties each tire pressure state to an integer inflation level code and to the color and drawable
 * resources used to show it. findByCode turns a code, possibly null, into a state through a table
 * built on first use, and needWarning marks the states outside the normal band.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import cz.ralranor.wdfleet3d.core.model.R

enum class EPressureState(
    val inflationLevelCode: Int,
    @ColorRes val backgroundColorRes: Int,
    @ColorRes val textColorRes: Int,
    @DrawableRes val tireDrawableRes: Int,
) {

    VERY_HIGH(0, R.color.tire_pressure_red, R.color.tire_pressure_text_red, R.drawable.ic_tire_red),
    HIGH(1, R.color.tire_pressure_yellow, R.color.tire_pressure_text_yellow, R.drawable.ic_tire_yellow),
    NORMAL(2, R.color.tire_pressure_green, R.color.tire_pressure_text_green, R.drawable.ic_tire_green),
    LOW(3, R.color.tire_pressure_yellow, R.color.tire_pressure_text_yellow, R.drawable.ic_tire_yellow),
    VERY_LOW(4, R.color.tire_pressure_red, R.color.tire_pressure_text_red, R.drawable.ic_tire_red),
    UNDEFINED(5, R.color.tire_pressure_grey, R.color.tire_pressure_text_grey, R.drawable.ic_tire_gray),
    ERROR(6, R.color.tire_pressure_grey, R.color.tire_pressure_text_grey, R.drawable.ic_tire_gray),
    UNKNOWN(7, R.color.tire_pressure_grey, R.color.tire_pressure_text_grey, R.drawable.ic_tire_gray),
    /**
     * Only EMPTY and LOADING have negative codes, and only they use the loading tire drawable.
     */
    EMPTY(-1, R.color.tire_pressure_grey, R.color.tire_pressure_text_grey, R.drawable.ic_tire_gray_loading),
    LOADING(-2, R.color.tire_pressure_grey, R.color.tire_pressure_text_grey, R.drawable.ic_tire_gray_loading)

    ;

    companion object {

        /**
         * Codes are appended as 0 to 7 and then -1 and -2, so append falls back to a sorted insert
         * for those two smaller keys.
         */
        private val mStatesByCode by lazy {
            SparseArray<EPressureState>().apply {
                values().forEach { append(it.inflationLevelCode, it) }
            }
        }

        fun findByCode(inflationLevelCode: Int?): EPressureState {
            // A null code, or one absent from the table such as 8 or -3, gives UNKNOWN.
            return (if (inflationLevelCode != null) mStatesByCode[inflationLevelCode, UNKNOWN] else null) ?: UNKNOWN
        }

        /**
         * HIGH and LOW (yellow) and VERY_HIGH and VERY_LOW (red) warn, while every grey state does
         * not.
         */
        fun EPressureState.needWarning(): Boolean {
            return when (this) {
                VERY_LOW, VERY_HIGH, LOW, HIGH -> true
                else -> false
            }
        }
    }
}
