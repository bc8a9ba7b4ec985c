/*
 * Packs two Ints into a Pair in argument order; its code is identical to IntPairCombinerSecond.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.BiFunction

internal object IntPairCombiner : BiFunction<Int, Int, Pair<Int, Int>> {
    override fun apply(t1: Int, t2: Int): Pair<Int, Int> {
        return Pair(t1, t2)
    }
}
