package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * The other OnStop case. A matcher on OnStop also catches it.
 */
object OnStopRegularDone : Events.OnStop()
