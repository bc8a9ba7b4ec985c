/*
 * Declares an abstract class with no members in this package.
 */
package cz.ralranor.wdfleet3d.ui.activities

abstract class AetrActivityApiModelOutline1
