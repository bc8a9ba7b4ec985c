package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * Extends CrossRoute.Idle, not Idle.Failed. Being sealed, only its subclasses can be raised.
 */
sealed class OnCheckCrossRouteRideFailed : Events.OnCheck.CrossRoute.Idle()
