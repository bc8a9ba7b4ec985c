/*
 * Contract for perfect-drive items: their enum type and a flag for null reads.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.enums.EPerfectDriveItem

interface IPerfectDriveItem {
    val type: EPerfectDriveItem
    /**
     * Bylo nacteno null
     */
    val isNull: Boolean

}
