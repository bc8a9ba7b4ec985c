/*
 * Carries the estimated arrival at one stop as distance, duration, arrival time and the time it
 * was computed.
 */
package cz.ralranor.wdfleet3d.model.eta

import cz.ralranor.wdfleet3d.model.ActiveRouteItem
import cz.ralranor.wdfleet3d.storage.db.model.Stop

import java.time.ZonedDateTime

/**
 * As a data class, its equality and copy cover the private fields as well as the public ones.
 */
data class Eta(
    private val start: Stop?,
    val stop: Stop,
    private val lastDistanceMeters: Int,
    private val lastBrilabexTimeRemaining: Int,
    val distance: Int,
    private val duration: Int,
    val etaTime: ZonedDateTime?,
    val etaComputeTime: ZonedDateTime?,
    val state: EtaState
) : ActiveRouteItem() {

    companion object
}
