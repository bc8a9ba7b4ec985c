package cz.ralranor.wdfleet3d.storage.db.dao

/**
 * Common base of the DAOs.
 */
interface BaseDao {

    companion object {
        /**
         * A null primary key lets SQLite assign the next id on insert.
         */
        @JvmField
        val ID_AUTOGENERATE: Int? = null
    }
}
