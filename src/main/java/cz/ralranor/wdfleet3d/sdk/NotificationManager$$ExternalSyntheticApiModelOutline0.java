/*
 * Empty abstract class with no fields, methods or behaviour.
 */
package cz.ralranor.wdfleet3d.sdk;

public abstract class NotificationManager$$ExternalSyntheticApiModelOutline0 {}
