/*
 * Declares an empty abstract internal class with no members or behavior.
 */
package cz.ralranor.wdfleet3d.ui.fragments

internal abstract class MainBarFragmentExternalSyntheticApiModelOutline1 {

}
