/*
 * Requires an integer from getIden and a text string from getText, and nothing else.
 */
package cz.ralranor.wdfleet3d.model;

public interface ISimpleSelectItem {

    int getIden();

    String getText();
}
