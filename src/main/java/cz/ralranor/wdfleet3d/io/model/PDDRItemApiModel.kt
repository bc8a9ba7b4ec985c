/*
 * Carries one driver's scores as parsed from XML, with each element mapped to a nullable Float,
 * and moves between Android components as a Parcelable. values lists all 25 fields in constructor
 * order. writeToParcel writes them in that order, and Creator reads them back into the same
 * positions. These three must therefore change together whenever a field is added or moved.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import java.io.Serializable

/**
 * Perfect Drive report of one driver for a day or a month: for each of eight criteria the value
 * (ft0), the points (pt0) and the target (zt0), and the total ranking. Absent values stay null.
 */
data class PDDRItemApiModel(
    @JvmField @XMLField("ft0_t_drv_acc_const_t_r_eng") var ft0_t_drv_acc_const_t_r_eng: Float? = null,
    @JvmField @XMLField("pt0_t_drv_acc_const_t_r_eng") var pt0_t_drv_acc_const_t_r_eng: Float? = null,
    @JvmField @XMLField("zt0_t_drv_acc_const_t_r_eng") var zt0_t_drv_acc_const_t_r_eng: Float? = null,
    @JvmField @XMLField("ft0_t_drv_br_ret_20_t_drv") var ft0_t_drv_br_ret_20_t_drv: Float? = null,
    @JvmField @XMLField("pt0_t_drv_br_ret_20_t_drv") var pt0_t_drv_br_ret_20_t_drv: Float? = null,
    @JvmField @XMLField("zt0_t_drv_br_ret_20_t_drv") var zt0_t_drv_br_ret_20_t_drv: Float? = null,
    @JvmField @XMLField("ft0_t_drv_wo_c_t_ecoroll_t_drv") var ft0_t_drv_wo_c_t_ecoroll_t_drv: Float? = null,
    @JvmField @XMLField("pt0_t_drv_wo_c_t_ecoroll_t_drv") var pt0_t_drv_wo_c_t_ecoroll_t_drv: Float? = null,
    @JvmField @XMLField("zt0_t_drv_wo_c_t_ecoroll_t_drv") var zt0_t_drv_wo_c_t_ecoroll_t_drv: Float? = null,
    @JvmField @XMLField("ft0_t_drv_load_86_t_r_eng") var ft0_t_drv_load_86_t_r_eng: Float? = null,
    @JvmField @XMLField("pt0_t_drv_load_86_t_r_eng") var pt0_t_drv_load_86_t_r_eng: Float? = null,
    @JvmField @XMLField("zt0_t_drv_load_86_t_r_eng") var zt0_t_drv_load_86_t_r_eng: Float? = null,
    @JvmField @XMLField("ft0_t_avg_acc_br") var ft0_t_avg_acc_br: Float? = null,
    @JvmField @XMLField("pt0_t_avg_acc_br") var pt0_t_avg_acc_br: Float? = null,
    @JvmField @XMLField("zt0_t_avg_acc_br") var zt0_t_avg_acc_br: Float? = null,
    @JvmField @XMLField("ft0_d_drv_br_d_drv") var ft0_d_drv_br_d_drv: Float? = null,
    @JvmField @XMLField("pt0_d_drv_br_d_drv") var pt0_d_drv_br_d_drv: Float? = null,
    @JvmField @XMLField("zt0_d_drv_br_d_drv") var zt0_d_drv_br_d_drv: Float? = null,
    @JvmField @XMLField("ft0_cnt_br_d_drv") var ft0_cnt_br_d_drv: Float? = null,
    @JvmField @XMLField("pt0_cnt_br_d_drv") var pt0_cnt_br_d_drv: Float? = null,
    @JvmField @XMLField("zt0_cnt_br_d_drv") var zt0_cnt_br_d_drv: Float? = null,
    @JvmField @XMLField("ft0_t_r_drv_load_over_opt_t_r_eng") var ft0_t_r_drv_load_over_opt_t_r_eng: Float? = null,
    @JvmField @XMLField("pt0_t_r_drv_load_over_opt_t_r_eng") var pt0_t_r_drv_load_over_opt_t_r_eng: Float? = null,
    @JvmField @XMLField("zt0_t_r_drv_load_over_opt_t_r_eng") var zt0_t_r_drv_load_over_opt_t_r_eng: Float? = null,
    @JvmField @XMLField("ranking") var ranking: Float? = null
) : Parcelable, Serializable {

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents() = 0

    /** Each value as a presence flag followed by the float. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag keeps null distinct from 0f. For example, a first value of 3.5 and a second
        // value of null are written as 1, 3.5, 0, so the reader sees one value and then one absent
        // value.
        for (value in values()) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(value)
            }
        }
    }

    // The order must match the constructor's, since Creator passes v[0] to v[24] by position. The
    // array holds the 24 criterion values plus ranking.
    private fun values() = arrayOf(
        ft0_t_drv_acc_const_t_r_eng, pt0_t_drv_acc_const_t_r_eng, zt0_t_drv_acc_const_t_r_eng,
        ft0_t_drv_br_ret_20_t_drv, pt0_t_drv_br_ret_20_t_drv, zt0_t_drv_br_ret_20_t_drv,
        ft0_t_drv_wo_c_t_ecoroll_t_drv, pt0_t_drv_wo_c_t_ecoroll_t_drv, zt0_t_drv_wo_c_t_ecoroll_t_drv,
        ft0_t_drv_load_86_t_r_eng, pt0_t_drv_load_86_t_r_eng, zt0_t_drv_load_86_t_r_eng,
        ft0_t_avg_acc_br, pt0_t_avg_acc_br, zt0_t_avg_acc_br,
        ft0_d_drv_br_d_drv, pt0_d_drv_br_d_drv, zt0_d_drv_br_d_drv,
        ft0_cnt_br_d_drv, pt0_cnt_br_d_drv, zt0_cnt_br_d_drv,
        ft0_t_r_drv_load_over_opt_t_r_eng, pt0_t_r_drv_load_over_opt_t_r_eng, zt0_t_r_drv_load_over_opt_t_r_eng,
        ranking
    )

    class Creator : Parcelable.Creator<PDDRItemApiModel> {
        override fun createFromParcel(parcel: Parcel): PDDRItemApiModel {
            // The Array initializer runs for indices 0 to 24 in turn, so each flag is read just
            // before its float, matching the write order. The size 25 must equal the length of
            // values().
            val v = Array(25) { if (parcel.readInt() == 0) null else parcel.readFloat() }
            return PDDRItemApiModel(
                v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24]
            )
        }

        override fun newArray(size: Int): Array<PDDRItemApiModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * One shared instance, built by the no-argument constructor, in which every value is null.
         */
        @JvmField
        val EMPTY = PDDRItemApiModel()

        @JvmField
        val CREATOR: Parcelable.Creator<PDDRItemApiModel> = Creator()
    }
}
