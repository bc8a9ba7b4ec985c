/*
 * Callback that takes no arguments and returns nothing, run through call().
 */
package cz.ralranor.wdfleet3d.utils;

public interface Function {

    void call();
}
