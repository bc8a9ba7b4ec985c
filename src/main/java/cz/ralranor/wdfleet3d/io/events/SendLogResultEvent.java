/*
 * Holds one public, mutable boolean result, which stays false until something sets it.
 */
package cz.ralranor.wdfleet3d.io.events;

public class SendLogResultEvent {

    public boolean mResult;

}
