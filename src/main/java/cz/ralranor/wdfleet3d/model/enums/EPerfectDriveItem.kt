/*
 * Enumerates the perfect drive items, each pairing a Long id with a title string resource and an
 * icon drawable resource from the common module.
 */
package cz.ralranor.wdfleet3d.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cz.ralranor.wdfleet3d.core.common.R

/**
 * Ids run from 1 to 9 in declaration order, with summary last, so each ordinal equals its id minus
 * one. No lookup by id is defined here, so callers must match on id themselves.
 */
enum class EPerfectDriveItem (val id: Long,
                              @StringRes val titleRes: Int,
                              @DrawableRes val iconRes: Int) {

    /**
     * Each constant name, its string key and its drawable key share the same suffix, so a new item
     * needs a string and an icon named the same way.
     */
    t_drv_acc_const_t_r_eng(1, R.string.text_perfect_drive_t_drv_acc_const_t_r_eng, R.drawable.ic_perfect_drive_t_drv_acc_const_t_r_eng),
    t_drv_br_ret_20_t_drv(2, R.string.text_perfect_drive_t_drv_br_ret_20_t_drv, R.drawable.ic_perfect_drive_t_drv_br_ret_20_t_drv),
    t_drv_wo_c_t_ecoroll_t_drv(3, R.string.text_perfect_drive_t_drv_wo_c_t_ecoroll_t_drv, R.drawable.ic_perfect_drive_t_drv_wo_c_t_ecoroll_t_drv),
    t_drv_load_86_t_r_eng(4, R.string.text_perfect_drive_t_drv_load_86_t_r_eng, R.drawable.ic_perfect_drive_t_drv_load_86_t_r_eng),
    t_avg_acc_br(5, R.string.text_perfect_drive_t_avg_acc_br, R.drawable.ic_perfect_drive_t_avg_acc_br),
    d_drv_br_d_drv(6, R.string.text_perfect_drive_d_drv_br_d_drv, R.drawable.ic_perfect_drive_d_drv_br_d_drv),
    cnt_br_d_drv(7, R.string.text_perfect_drive_cnt_br_d_drv, R.drawable.ic_perfect_drive_cnt_br_d_drv),
    t_r_drv_load_over_opt_t_r_eng(8, R.string.text_perfect_drive_t_r_drv_load_over_opt_t_r_eng, R.drawable.ic_perfect_drive_t_r_drv_load_over_opt_t_r_eng),
    summary(9, R.string.text_perfect_drive_summary, R.drawable.ic_perfect_drive_summary)

}
