/*
 * Converts an ITimestamp to epoch milliseconds, giving 0 when it is unset.
 */
@file:JvmName("TimestampKt")

package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

fun ITimestamp.timeMillis(): Long = this.timeStamp?.toInstant()?.toEpochMilli() ?: 0
