/*
 * Three setters of the same shape, one per activity flag. None of them ever clears a flag, so once
 * a flag is set it stays set for that entry. A second call reports no change and leaves the entry
 * as it is.
 */
package com.brilabex.driving.core.telemetry

import com.brilabex.driving.core.telemetry.db.TelemetryEntry

/** Each marks the day's entry; true when the entry changed. */
internal fun TelemetryEntry.addForegroundActivity(): Boolean {
    if (foregroundActivity) return false
    foregroundActivity = true
    return true
}

internal fun TelemetryEntry.addBackgroundActivity(): Boolean {
    if (backgroundActivity) return false
    backgroundActivity = true
    return true
}

internal fun TelemetryEntry.addTripActivity(): Boolean {
    if (tripRecorded) return false
    tripRecorded = true
    return true
}
