package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * A matcher on OnStop fires for this case and for OnStopRegularDone.
 */
object OnStopFinishDone : Events.OnStop()
