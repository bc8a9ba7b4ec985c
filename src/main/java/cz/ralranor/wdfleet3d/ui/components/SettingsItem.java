/*
 * An empty abstract base that settings entries, such as buttons and gaps, extend.
 */
package cz.ralranor.wdfleet3d.ui.components;

public abstract class SettingsItem {

}
