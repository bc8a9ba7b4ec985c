/*
 * Single callback that receives the int identifying a clicked menu item.
 */
package cz.ralranor.wdfleet3d.ui.contracts;

public interface MenuContract {
    void onMenuItemClick(int menuItem);
}
