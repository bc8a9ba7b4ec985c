/*
 * Predicate that passes a pair only when its first value is positive and its second is exactly 2.
 * For example, (3, 2) passes, while (0, 2) and (3, 1) fail.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Predicate

internal object PositiveFirstAndSecondTwoPredicate : Predicate<Pair<Int, Int>> {
    override fun test(t: Pair<Int, Int>): Boolean {
        return t.first > 0 && t.second == 2
    }
}
