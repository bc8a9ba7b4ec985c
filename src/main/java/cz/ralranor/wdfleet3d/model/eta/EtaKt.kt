/*
 * Builds toast text from a map of Eta values, with one newline-ended line per entry and the keys
 * ignored.
 */
@file:JvmName("EtaKt")

package cz.ralranor.wdfleet3d.model.eta

import cz.ralranor.wdfleet3d.utils.TimeUtils

fun Map<*, *>.forToast(): String {
    val str = StringBuilder()
    this.entries.forEach { _value ->
        val value = _value.value as Eta
        str.append(
            String.format("Stop \"%s\" ETA is: %s", value.stop.mDestination, value.etaTime?.let { TimeUtils.formatDateTimeApi(it) } ?: "")
        ).append("\n")
    }
    return str.toString()
}
