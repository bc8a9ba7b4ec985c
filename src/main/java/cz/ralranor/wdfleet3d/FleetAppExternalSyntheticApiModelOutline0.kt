/*
 * Declares an empty abstract class with no members.
 */
package cz.ralranor.wdfleet3d

abstract class FleetAppExternalSyntheticApiModelOutline0
