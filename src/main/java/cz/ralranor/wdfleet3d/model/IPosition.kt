/*
 * Contract for anything that exposes longitude and latitude as doubles.
 */
package cz.ralranor.wdfleet3d.model

interface IPosition {
    val longitude: Double
    val latitude: Double
}
