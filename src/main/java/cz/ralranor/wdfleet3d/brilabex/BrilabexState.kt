/*
 * Four states whose declaration order fixes their ordinal values.
 */
package cz.ralranor.wdfleet3d.brilabex

enum class BrilabexState {
    STARTING,
    STARTED,
    FINISHING,
    FINISHED
}
