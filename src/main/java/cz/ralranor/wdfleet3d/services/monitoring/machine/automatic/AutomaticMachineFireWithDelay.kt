/*
 * Suspends for delayMillis, then runs action; if the coroutine is cancelled during the delay,
 * action never runs.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlinx.coroutines.delay

internal suspend fun fireWithDelay(delayMillis: Long, action: () -> Unit) {
    delay(delayMillis)
    action()
}
