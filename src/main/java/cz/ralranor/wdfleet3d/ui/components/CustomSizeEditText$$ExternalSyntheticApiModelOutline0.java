/*
 * An empty abstract class that declares no members at all.
 */
package cz.ralranor.wdfleet3d.ui.components;

public abstract class CustomSizeEditText$$ExternalSyntheticApiModelOutline0
{
}
