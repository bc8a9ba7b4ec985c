/*
 * Declares a class with no fields or members, so an instance carries meaning only through its
 * type.
 */
package cz.ralranor.wdfleet3d.utils

class EventTankRulesImportError
