/*
 * Packs the three values an RxJava Function3 receives into one Triple, keeping argument order, so
 * they travel downstream together.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States
import io.reactivex.rxjava3.functions.Function3

internal object RouteMonitoringTripleCombiner :
    Function3<States, Boolean, Int, Triple<States, Boolean, Int>> {
    override fun apply(t1: States, t2: Boolean, t3: Int): Triple<States, Boolean, Int> =
        Triple(t1, t2, t3)
}
