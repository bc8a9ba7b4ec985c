/*
 * Lists tank rule statuses with a numeric code, a label and a colour, and maps a code back to its
 * status through a table built when the companion loads.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import cz.ralranor.wdfleet3d.core.model.R

enum class ETankRuleStatus(val status: Int,
                           @StringRes val stringRes: Int,
                           @ColorRes val colorRes: Int) {

    STATUS_DO_PLNA(8, R.string.tank_rules_type_do_plna, R.color.tank_rule_do_plna),
    STATUS_NA_DOJETI(4, R.string.tank_rules_type_na_dojeti, R.color.tank_rule_na_dojeti),
    STATUS_ZAKAZANO(1, R.string.tank_rules_type_zakazana, R.color.tank_rule_zakazana),
    STATUS_UNKNOWN(-1, 0, 0);

    companion object {
        private val mTankRuleByStatus = SparseArray<ETankRuleStatus>()

        init {
            // The keys arrive in descending order (8, 4, 1, -1), but append still puts each one in
            // sorted place. An unlisted code such as 2 gives STATUS_UNKNOWN.
            ETankRuleStatus.values().forEach { mTankRuleByStatus.append(it.status, it) }
        }

        @JvmStatic
        fun findByStatus(status: Int): ETankRuleStatus {
            return mTankRuleByStatus.get(status) ?: STATUS_UNKNOWN
        }
    }

}
