package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray
import androidx.annotation.StringRes
import cz.ralranor.wdfleet3d.core.model.R

/**
 * Type of the result of the Work Order Procedure Step operation for additional input info hint.
 */
enum class EAetrResultType(val code: Int, @StringRes val textRes: Int) {

    TEXT(1, R.string.aetr_result_type_text),
    NUMBER(2, R.string.aetr_result_type_number),
    BARCODE(3, R.string.aetr_result_type_barcode);

    companion object {
        private val aetrResultsByCode = SparseArray<EAetrResultType>().apply {
            values().forEach { aetrResult ->
                put(aetrResult.code, aetrResult)
            }
        }

        /**
         * Null or unrecognised codes fall back to TEXT, so fromCode(7) returns TEXT.
         */
        fun fromCode(integer: Int?) = integer?.let { aetrResultsByCode[integer] } ?: TEXT
    }
}
