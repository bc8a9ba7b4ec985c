/*
 * An empty abstract class that declares no fields, constructors or methods.
 */
package cz.ralranor.wdfleet3d.utils;

public abstract class Utils$$ExternalSyntheticApiModelOutline2 {}
