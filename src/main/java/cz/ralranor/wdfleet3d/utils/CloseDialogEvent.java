/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package cz.ralranor.wdfleet3d.utils;

public class CloseDialogEvent {
}
