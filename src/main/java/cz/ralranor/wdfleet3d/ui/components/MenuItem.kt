/*
 * Describes one menu section with a count, an error flag and left and right description texts. The
 * one-argument constructor gives a section with count 0, no error and empty texts. toString
 * returns only the section number. equals and hashCode compare all five properties, the same ones
 * the data class declares.
 */
package cz.ralranor.wdfleet3d.ui.components

import java.io.Serializable

data class MenuItem(
    val section: Int,
    var count: Int,
    var isError: Boolean,
    var leftDescription: String,
    var rightDescription: String
) : Serializable {
    constructor(section: Int) : this(section, 0, false, "", "")
    override fun toString(): String {
        return section.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val menuItem = other as MenuItem
        if (section != menuItem.section) return false
        if (count != menuItem.count) return false
        if (isError != menuItem.isError) return false
        if (leftDescription != menuItem.leftDescription) return false
        return rightDescription == menuItem.rightDescription
    }

    override fun hashCode(): Int {
        var result = section
        result = 31 * result + count
        result = 31 * result + if (isError) 1 else 0
        result = 31 * result + leftDescription.hashCode()
        result = 31 * result + rightDescription.hashCode()
        return result
    }
}
