/*
 * Keys an estimate by route and stop id, so two keys are equal only when both ids match and it can
 * serve as a map key.
 */
package cz.ralranor.wdfleet3d.model.eta

class EtaId(
    private val idRoute: Int,
    private val idStop: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EtaId) return false

        if (idRoute != other.idRoute) return false
        if (idStop != other.idStop) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, route 2 and stop 5 hash to 67.
        return 31 * idRoute + idStop
    }

    override fun toString(): String {
        return "EtaId(idRoute=$idRoute, idStop=$idStop)"
    }
}
