/*
 * BiFunction that packs an Int and a Boolean into a Pair, keeping argument order.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.BiFunction

internal object IntBooleanToPairFunction : BiFunction<Int, Boolean, Pair<Int, Boolean>> {
    override fun apply(t1: Int, t2: Boolean): Pair<Int, Boolean> {
        return Pair(t1, t2)
    }
}
