/*
 * Turns route geometry into a BrilabexRoute whose data is the compressed, encoded text of its
 * points. Both overloads divide the stored integers by 100000 and write each point as two numbers
 * joined by ";" and ended by "|". The RouteModel overload writes latitude first, and the
 * PrecomputedRoute overload writes longitude first. The id is always 0L, and idRoute takes the
 * phone user id.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.brilabex.route.nat.RouteModel
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.PrecomputedRoute
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.utils.UtilsCompression

object RouteModelFactory {

    @JvmStatic
    fun to(idPhoneUser: Long, idStop: Long, userClickDate: String, routeModel: RouteModel): BrilabexRoute {
        val builder = StringBuilder()
        routeModel.routeParts?.forEach {
            it.points?.forEach {
                // Points from all route parts are concatenated in order. For example, lat 5000000
                // and lon 1450000 give "50.0;14.5|". A null coordinate is appended as the text
                // null.
                val lat = it.lat?.div(100000f)
                builder.append(lat)
                builder.append(";")
                val lon = it.lon?.div(100000f)
                builder.append(lon)
                builder.append("|")
            }
        }
        val route = BrilabexRoute(
            id = 0L, idRoute = idPhoneUser, idStop = idStop, userClickDate = userClickDate,
            data = UtilsCompression.zlibAndEncode(builder.toString()) ?: ""
        )
        return route
    }

    @JvmStatic
    fun to(idPhoneUser: Long, idStop: Long, userClickDate: String, ptvModel: PrecomputedRoute): BrilabexRoute {
        val builder = StringBuilder()
        ptvModel.polygon?.lineString?.points?.forEach {
            // Here x is longitude and y is latitude, matching PrecomputedRouteFactory. Each point
            // is therefore written as lon;lat, the reverse of the RouteModel overload.
            val lon = it.x?.div(100000f)
            val lat = it.y?.div(100000f)
            builder.append(lon)
            builder.append(";")
            builder.append(lat)
            builder.append("|")
        }
        val route = BrilabexRoute(
            id = 0L, idRoute = idPhoneUser, idStop = idStop, userClickDate = userClickDate,
            data = UtilsCompression.zlibAndEncode(builder.toString()) ?: ""
        )
        return route
    }
}
