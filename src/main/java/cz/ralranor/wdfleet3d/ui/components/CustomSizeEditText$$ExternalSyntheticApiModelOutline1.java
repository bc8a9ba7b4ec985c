/*
 * An abstract holder of one static method whose body does nothing.
 */
package cz.ralranor.wdfleet3d.ui.components;

public abstract class CustomSizeEditText$$ExternalSyntheticApiModelOutline1
{

    public static void m()
    {
    }
}
