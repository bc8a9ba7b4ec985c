/*
 * Empty abstract class with no members; any event data comes from its subclasses.
 */
package cz.ralranor.wdfleet3d.utils;

public abstract class AddToLocationLogEvent {
}
