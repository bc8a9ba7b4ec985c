/*
 * Empty interface that declares no methods and serves only as a common type.
 */
package cz.ralranor.wdfleet3d.model;

public interface WorkLogItem {
}
