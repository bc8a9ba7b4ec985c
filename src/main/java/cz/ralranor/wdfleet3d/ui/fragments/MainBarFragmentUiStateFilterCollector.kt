/*
 * Forwards a main bar value downstream only when its shouldEmit flag is set; any other value is
 * dropped and never reaches the next collector.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentUiStateFilterCollector(
    private val downstream: FlowCollector<EmittableValue<*>>,
) : FlowCollector<EmittableValue<*>> {
    override suspend fun emit(value: EmittableValue<*>) {
        if (value.shouldEmit) {
            downstream.emit(value)
        }
    }
}
