/*
 * Builds a PoiCategory map for tank-rule POI types from each enum constant's notification
 * distance, on-road flag and localized name.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.Context
import com.brilabex.sdk.api.model.PoiCategory
import cz.ralranor.wdfleet3d.model.enums.ETankRulePoi

object TankRulesUtils {

    @JvmStatic
    fun getPoiCategories(context: Context): Map<ETankRulePoi, PoiCategory> = HashMap<ETankRulePoi, PoiCategory>().also { map ->
        for (poi in ETankRulePoi.values()) {
            // Constants whose visibility flag is false are left out of the map entirely.
            if (poi.mVisibleInPOI) {
                map[poi] = PoiCategory(
                    poi.mNotifDistance,
                    poi.mNotifyOnRoad,
                    poi.getPoiName(context),
                    ""
                )
            }
        }
    }

}
