/*
 * Maps twenty-one alert sounds to raw resources by an integer code from 0 to 20, where code n
 * selects ALERT_(n+1). Lookups use a table built lazily on first use. getToneById passes
 * findById's result to getTone, so a code becomes a raw resource id in one call.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray

import androidx.annotation.IntRange
import androidx.annotation.MainThread
import androidx.annotation.RawRes
import androidx.annotation.WorkerThread

import cz.ralranor.wdfleet3d.core.model.R

enum class ETone (val constant: Int, @RawRes val toneRes: Int) {

    ALERT_1 (0, R.raw.alert_1),
    ALERT_2 (1, R.raw.alert_2),
    ALERT_3 (2, R.raw.alert_3),
    ALERT_4 (3, R.raw.alert_4),
    ALERT_5 (4, R.raw.alert_5),
    ALERT_6 (5, R.raw.alert_6),
    ALERT_7 (6, R.raw.alert_7),
    ALERT_8 (7, R.raw.alert_8),
    ALERT_9 (8, R.raw.alert_9),
    ALERT_10 (9, R.raw.alert_10),
    ALERT_11 (10, R.raw.alert_11),
    ALERT_12 (11, R.raw.alert_12),
    ALERT_13 (12, R.raw.alert_13),
    ALERT_14 (13, R.raw.alert_14),
    ALERT_15 (14, R.raw.alert_15),
    ALERT_16 (15, R.raw.alert_16),
    ALERT_17 (16, R.raw.alert_17),
    ALERT_18 (17, R.raw.alert_18),
    ALERT_19 (18, R.raw.alert_19),
    ALERT_20 (19, R.raw.alert_20),
    ALERT_21 (20, R.raw.alert_21);

    companion object {
        private val mAlertByConstant by lazy { SparseArray<ETone>().apply {
            ETone.values().forEach { append(it.constant, it) }
        } }

        @JvmStatic
        @WorkerThread
        fun findById(@IntRange(from = 0) id: Int): ETone? {
            // Codes outside 0..20 return null, and so do negative ones, since the IntRange
            // annotation only hints at the range.
            return mAlertByConstant.get(id, null)
        }

        @JvmStatic
        @RawRes
        @WorkerThread
        fun getToneById(@IntRange(from = 0) id: Int): Int {
            return getTone(findById(id))
        }

        @JvmStatic
        @RawRes
        @MainThread
        fun getTone(tone: ETone?): Int {
            // Returns -1 for a null tone, so getToneById(21) yields -1 and not a resource id;
            // callers must check for it before playing.
            return tone?.toneRes ?: -1
        }
    }

}
