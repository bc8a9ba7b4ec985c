/*
 * Groups BrilabexMap lists under their File in insertion order and picks the earliest-dated map
 * across all files.
 */
package cz.ralranor.wdfleet3d.model.brilabex

import java.io.File

data class BrilabexMaps(
    private val brilabexMaps_: LinkedHashMap<File, List<BrilabexMap>> = linkedMapOf()
) {
    /**
     * The getter returns the backing map itself, so changes made through it change this instance.
     */
    val brilabexMaps: LinkedHashMap<File, List<BrilabexMap>>
        get() = brilabexMaps_

    fun oldestMap(): BrilabexMap? {
        val allBrilabexMaps = mutableListOf<BrilabexMap>().apply {
            addAll(brilabexMaps.values.flatMap { it })
        }
        if (allBrilabexMaps.size > 1) {
            allBrilabexMaps.sortBy { it.date }
        }
        // Null when no file was added or every list is empty; with equal dates the stable sort
        // keeps the earlier-inserted map first.
        return allBrilabexMaps.getOrNull(0)
    }
}
