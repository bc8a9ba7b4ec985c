/*
 * ObjectBox entity for one stored route record. An id of 0 makes ObjectBox assign a new id on the
 * first put.
 */
package cz.ralranor.wdfleet3d.storage.box.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class BrilabexRoute(
    @Id
    var id: Long = 0,
    @JvmField
    var idRoute: Long,
    val idStop: Long,
    val userClickDate: String,
    var data: String,
)
