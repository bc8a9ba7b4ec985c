/*
 * Rx consumer that fires a stop-done event on the machine for each Boolean it receives. The finish
 * variant is fired when isFinish is set, otherwise the regular one; the received value itself is
 * ignored. It uses fireEvent, not processRouteEvent.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

internal class AutomaticMachineStopEventConsumer(
    private val machine: AutomaticMachine,
    private val isFinish: Boolean
) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        machine.fireEvent(
            if (isFinish) {
                Events.OnStop.Finish.Done
            } else {
                Events.OnStop.Regular.Done
            }
        )
    }
}
