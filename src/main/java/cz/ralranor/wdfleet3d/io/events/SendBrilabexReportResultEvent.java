/*
 * Declares an abstract, empty event type with no fields or methods to share.
 */
package cz.ralranor.wdfleet3d.io.events;

public abstract class SendBrilabexReportResultEvent {

}
