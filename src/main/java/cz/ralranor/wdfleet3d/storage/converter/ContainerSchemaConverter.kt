/*
 * Converts an API container into a Container row, passing null first, then the caller-given
 * position, then the container id, identifier and name.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.ContainerApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Container

object ContainerSchemaConverter {
    @JvmStatic
    fun getValues(container: ContainerApiModel, position: Int): Container {
        return Container(
            null, position, container.mIdContainer, container.mIdentify, container.mName
        )
    }
}
