package cz.ralranor.wdfleet3d.services.monitoring

import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.storage.db.model.Route

interface IRouteProvider {

    /**
     * Every event carries the Timestamp it applies to, or null when it applies now. ETA values
     * are whole seconds.
     */
    fun changeAetr(aetrTexts: String?, aetrItem: AetrItem, etaSeconds: Int, timestamp: Timestamp?)

    fun routeStart(route: Route, stopWasStarted: Boolean, timestamp: Timestamp?)
    fun crossingRouteStart(routeIsStillRunning: Boolean, timestamp: Timestamp?)

    fun routeStop(etaSeconds: Int, timestamp: Timestamp?)
    fun crossingRouteStop(timestamp: Timestamp?)
}
