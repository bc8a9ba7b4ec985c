package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

/**
 * Moment of a speed event in epoch milliseconds, compared with a state's timeMillis().
 */
data class Time(val time: Long)
