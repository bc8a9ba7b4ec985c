package cz.ralranor.wdfleet3d.utils

import android.content.Context
import cz.ralranor.wdfleet3d.core.common.R

object TextsUtils {
    /**
     * Checks if specified chars sequence is null or empty
     *
     * @param sequence chars sequence which should get checked
     * @return [Boolean]`true` if char sequence is null or empty
     */
    @JvmStatic
    fun isEmpty(sequence: CharSequence?): Boolean = sequence == null || sequence.length == 0

    /**
     * Checks if specified chars sequence is not null and not empty
     *
     * @param sequence chars sequence which should get checked
     * @return [Boolean]`true` if char sequence is not null and not empty
     */
    @JvmStatic
    fun isNotEmpty(sequence: CharSequence?): Boolean = !isEmpty(sequence)
    /**
     * Checks if specified string is null, empty or the text "null"
     *
     * @param s string which should get checked
     * @return [Boolean]`true` if string is null, empty or "null"
     */
    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean = isEmpty(s) || s == "null"

    /**
     * Like [isNullOrEmpty], but also `true` for "0" and "0.0"
     */
    @JvmStatic
    fun isNullOrEmptyOrZero(s: String?): Boolean = isNullOrEmpty(s) || s == "0" || s == "0.0"

 @JvmStatic
 fun getHumanReadableDistance(mContext: Context, distance: Float): String = when {
     // Zero, negative and NaN distances all give an empty string.
     distance > 0 -> when {
         // Below 1 km the metres are truncated, e.g. 999.9 gives "999 m".
         distance < 1000 ->
             "${distance.toInt()} m"
         // From 1 km up to 100 km the km value goes through format_fuel, e.g. 12345 is formatted
         // as 12.345; from 100 km it is rounded, e.g. 123456 gives "123 km".
         distance < 100000 ->
             "${mContext.getString(R.string.format_fuel, distance / 1000)} km"
         else ->
             "${Math.round(distance / 1000)} km"
     }
     else -> ""
 }

    /**
     * Get safe substring of string
     */
    @JvmStatic
    fun safeSubstring(s: String?, startIndex: Int, endIndex: Int): String = when {
        // A start at or past the length gives ""; an end past the length is clamped, e.g. ("abc",
        // 1, 10) gives "bc".
        s == null || s == "" || s.length - 1 < startIndex -> ""
        s.length < endIndex -> s.substring(startIndex, s.length)
        else -> s.substring(startIndex, endIndex)
    }

}
