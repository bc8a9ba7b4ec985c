/*
 * Models a route's detail as either loaded Data or Empty; create runs init on the given Data and
 * returns that same instance, so its distance text is ready.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import android.content.Context
import cz.ralranor.wdfleet3d.utils.TextsUtils

sealed class RouteDetail {
    data class Data(val id: Int?, val routeName: String?, val carIdent:String?, val driver:String?, val fromPlace:String?, val toPlace:String?, val weight: String?, val capacity:String?, val distanceFloat:Float?, val note: String?) : RouteDetail() {
        /**
         * Reading this before init throws UninitializedPropertyAccessException.
         */
        lateinit var distance:String
        fun init(context: Context) {
            // A null distanceFloat is formatted as 0.0f.
            distance = TextsUtils.getHumanReadableDistance(context, distanceFloat ?: 0.0f)
        }
    }
    object Empty : RouteDetail()

    companion object {
        fun create(data:Data, context:Context):Data {
            data.init(context)
            return data
        }
    }
}
