/*
 * Public-field holder for an identifier, a name, a state string and an integer type, with no
 * behavior.
 */
package cz.ralranor.wdfleet3d.model;

public class AccessoryChooseTypeListItem {
    public String mIdentify;
    public String mName;
    public String mState;
    public int mType;
}
