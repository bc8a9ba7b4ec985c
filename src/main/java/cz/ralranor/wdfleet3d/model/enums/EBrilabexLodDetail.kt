/*
 * Defines four detail levels, each with two integer codes, a localized title and a string value.
 * When the companion loads it fills one lookup table per code, so either code can be turned back
 * into its level.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray

import androidx.annotation.StringRes

import cz.ralranor.wdfleet3d.core.model.R

enum class EBrilabexLodDetail(val constant: Int,
                           val constantApi: Int,
                           @StringRes val localizedTitle: Int,
                           val brilabexValue: String) {

    LOW(1, 0, R.string.settings_brilabex_lod_detail_low, "C3DMapWnd::SdLow"),
    NORMAL(2, 1, R.string.settings_brilabex_lod_detail_normal, "C3DMapWnd::SdNormal"),
    HIGH(3, 2, R.string.settings_brilabex_lod_detail_high, "C3DMapWnd::SdHigh"),
    ULTRA(4, 3, R.string.settings_brilabex_lod_detail_ultra, "C3DMapWnd::SdUltra");


    companion object {

        private val constants = SparseArray<EBrilabexLodDetail>()
        private val constantsApi = SparseArray<EBrilabexLodDetail>()

        /**
         * No two levels share a code, so no put overwrites another. constant runs 1 to 4 and
         * constantApi runs 0 to 3, so findByConstant(3) gives HIGH while findByConstantApi(3)
         * gives ULTRA.
         */
        init {
            values().forEach { grade ->
                constants.put(grade.constant, grade)
                constantsApi.put(grade.constantApi, grade)
            }
        }

        @JvmStatic
        fun findByConstant(constant: Int): EBrilabexLodDetail? {
            // A code missing from the table yields null, not a default level.
            return constants.get(constant)
        }

        fun findByConstantApi(constantApi: Int): EBrilabexLodDetail? {
            return constantsApi.get(constantApi)
        }
    }
}
