package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * Separate from Idle.RecommendedAetrIsAlreadySet, so a matcher on one never fires for the other.
 */
object OnCheckCrossRouteRideRecommendedAetrIsAlreadySet : Events.OnCheck.CrossRoute.Idle()
