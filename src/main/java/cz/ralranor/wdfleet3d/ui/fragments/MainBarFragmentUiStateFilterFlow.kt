/*
 * Wraps a flow of main bar values so that collecting it yields only values whose shouldEmit flag
 * is set; each collect call starts a fresh upstream collection through a new filter collector.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentUiStateFilterFlow(
    private val upstream: Flow<EmittableValue<*>>,
) : Flow<EmittableValue<*>> {
    public override suspend fun collect(collector: FlowCollector<EmittableValue<*>>) {
        upstream.collect(MainBarFragmentUiStateFilterCollector(collector))
    }
}
