package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * Also matches any isInstanceOf check on CrossRoute.Idle, CrossRoute or OnCheck.
 */
object OnCheckCrossRouteRideSuccess : Events.OnCheck.CrossRoute.Idle()
