/*
 * Turns an ordered stop list into one ETA request per neighbouring pair of stops, and keeps both
 * Stop objects next to the Destinations body built from them. destinationsResult starts null and
 * is a var, so the answer can be attached to the same object later.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import androidx.compose.runtime.internal.StabilityInferred
import cz.ralranor.wdfleet3d.model.DestinationFactory
import cz.ralranor.wdfleet3d.model.OriginFactory
import cz.ralranor.wdfleet3d.storage.db.model.Stop

@StabilityInferred(parameters = 0)
data class DestinationsForEta(
    val start: Stop,
    val stop: Stop,
    val destinations: Destinations,
    var destinationsResult: DestinationsResult? = null
) {
    companion object {
        fun create(stops: List<Stop>): List<DestinationsForEta> {
            // windowed(2, 1, false) gives [A,B] and [B,C] for stops A, B and C, so three stops
            // make two entries, and fewer than two stops return an empty list.
            val ready = mutableListOf<DestinationsForEta>()
            //tady si ze dvojic po sobe jdoucich stopů udělám destination pro aktualizaci ETA a nacpu ji do DestinationsForEta.
            stops.windowed(2, 1, false)
                .filter { it.size > 1 }
                .forEach { pair ->
                    val start = pair.getOrNull(0)
                    val stop = pair.getOrNull(1)
                    if (start != null && stop != null) {
                        val destinations = Destinations()
                        destinations.origins = listOf(OriginFactory.create(start))
                        destinations.destinations = listOf(DestinationFactory.create(stop))
                        ready += DestinationsForEta(start, stop, destinations)
                    }
                }
            return ready
        }
    }
}
