package cz.ralranor.wdfleet3d.utils

/**
 * Event carrying a callback, so it runs only when invoked.
 */
data class EventFinishActivity (val activityStartPayload: Function)
