/*
 * Lists tank rule types, gasoline as 0 and charging as 1, each with an icon, and maps a numeric
 * type back to its constant.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.util.SparseArray

import androidx.annotation.DrawableRes

import cz.ralranor.wdfleet3d.core.model.R

enum class ETankRuleType(val type: Int, @DrawableRes @JvmField val drawable: Int) {

    GASOLINE(0, R.drawable.ic_tank_rules),
    CHARGING(1, R.drawable.ic_tank_rules_charging),
    UNKNOWN(-1, 0);

    companion object {
        private val mTankRuleByType = SparseArray<ETankRuleType>()

        init {
            ETankRuleType.values().forEach { mTankRuleByType.append(it.type, it) }
        }

        @JvmStatic
        fun findByType(type: Int): ETankRuleType {
            // Every code other than 0 or 1 resolves to UNKNOWN, whose drawable is 0.
            return mTankRuleByType.get(type) ?: UNKNOWN
        }
    }

}
