package cz.ralranor.wdfleet3d.ui.viewmodel

import cz.ralranor.wdfleet3d.ui.components.MenuItem

/**
 * Returns a new list of MenuItem.copy() results, so adding or removing items leaves the receiver
 * unchanged.
 */
public fun MutableList<MenuItem>.copy(): ArrayList<MenuItem> {

    return ArrayList(map { menuItem -> menuItem.copy() })
}
