/*
 * A DialogSimpleSelectActivity subclass with no members of its own, run as a separate activity
 * class.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

public class DialogSimpleSelectActivityLocation extends DialogSimpleSelectActivity {
}
