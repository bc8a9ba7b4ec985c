/*
 * Action that sends the finish-done stop event into the machine's route event processing.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

internal class AutomaticMachineRouteStopAction(
    private val machine: AutomaticMachine
) : () -> Unit {
    override fun invoke() {
        machine.processRouteEvent(Events.OnStop.Finish.Done)
    }
}
