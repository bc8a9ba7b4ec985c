/*
 * Immutable value for one dropdown row: identifier, label and optional drawable.
 */
package cz.ralranor.wdfleet3d.ui.custom

import androidx.annotation.DrawableRes

data class DropdownItem(
        val id: Int,
        val text: CharSequence,
        @DrawableRes val imageRes: Int?
)
