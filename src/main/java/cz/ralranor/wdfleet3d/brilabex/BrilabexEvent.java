/*
 * Carries one Brilabex event ID and its string data to subscribers.
 */
package cz.ralranor.wdfleet3d.brilabex;

public class BrilabexEvent {

    public Integer event;
    public String data;

    public BrilabexEvent(int event, String data) {
        this.event = event;
        this.data = data;
    }
}
