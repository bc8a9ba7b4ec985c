/*
 * Empty abstract type that declares no members and serves only as a common supertype.
 */
package cz.ralranor.wdfleet3d.model;

public abstract class ActiveRouteItem {
}
