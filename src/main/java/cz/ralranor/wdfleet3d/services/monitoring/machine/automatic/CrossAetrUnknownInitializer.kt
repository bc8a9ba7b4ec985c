package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * Initializer of [States.Cross.Aetr.Unknown]; it adds nothing to the state.
 */
internal object CrossAetrUnknownInitializer : (States.Cross.Aetr.Unknown) -> Unit {
    /**
     * No transitions or listeners are added, so this state adds no behaviour of its own.
     */
    override fun invoke(@Suppress("unused") cross: States.Cross.Aetr.Unknown) {
    }
}
