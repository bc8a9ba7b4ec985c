/*
 * Declares an empty public abstract class with no fields or methods.
 */
package cz.ralranor.wdfleet3d.utils.network;

public abstract class NetworkUtils$$ExternalSyntheticApiModelOutline5 {
}
