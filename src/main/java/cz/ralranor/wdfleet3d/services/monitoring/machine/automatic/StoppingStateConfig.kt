package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * A single stateless object, so every Stopping state can share it.
 */
internal object StoppingStateConfig : (States.Route.Stopping) -> Unit {
    // The stopping state needs no extra configuration
    override fun invoke(stoppingState: States.Route.Stopping) { }
}
