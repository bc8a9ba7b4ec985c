/*
 * Predicate that passes only pairs whose first value is 0, whatever the second value is.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Predicate

internal object FirstZeroPredicate : Predicate<Pair<Int, Int>> {
    override fun test(t: Pair<Int, Int>): Boolean {
        return t.first == 0
    }
}
