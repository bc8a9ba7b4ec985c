/*
 * Builds an SQL expression for the cosine of the angle between a query point and each tank rule
 * row, then turns that cosine into meters.
 */
package cz.ralranor.wdfleet3d.storage.db.schemes

import kotlin.math.acos

object TankRuleSchema {

    // Spherical law of cosines term; the row side uses precomputed sin/cos columns
    @JvmStatic
    fun buildDistanceQuery(latitude: Double, longitude: Double) =
        buildString {
            // The query point's sine and cosine are computed here and inlined as number literals.
            append("(${Math.cos(Math.toRadians(latitude))}")
            append("*TaR_latitude_cos*(TaR_longitude_cos*${Math.cos(Math.toRadians(longitude))}")
            append("+TaR_longitude_sin*${Math.sin(Math.toRadians(longitude))}")
            append(")+${Math.sin(Math.toRadians(latitude))}")
            append("*TaR_latitude_sin)")
        }

    @JvmStatic
    fun convertPartialDistanceToMeter(partialDistance: Double): Double {
        // acos turns the cosine into an angle in radians, which is scaled by 6371 km and then by
        // 1000 to give meters. For example, 1.0 gives 0 m.
        return if (partialDistance == 0.0) {
            0.0
        } else {
            1000 * (acos(partialDistance) * 6371)
        }
    }
}
