/*
 * Public-field holder for an identifier string and a name, with no behavior.
 */
package cz.ralranor.wdfleet3d.model;

public class AccessoryListItem {
    public String mIdentify;
    public String mName;
}
