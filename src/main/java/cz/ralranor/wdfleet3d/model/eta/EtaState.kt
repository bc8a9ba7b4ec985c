/*
 * Marks whether an estimate is still loading or already holds computed data.
 */
package cz.ralranor.wdfleet3d.model.eta

enum class EtaState {
    LOADING,
    DATA
}
