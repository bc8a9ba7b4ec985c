package cz.ralranor.wdfleet3d.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cz.ralranor.wdfleet3d.storage.db.dao.RequestDao
import cz.ralranor.wdfleet3d.storage.db.model.Request

/**
 * The requests table in its own file, WDFleet3D-Requests.db.
 */
@Database(entities = [Request::class], version = 1)
abstract class DatabaseRequests : RoomDatabase() {

    abstract fun requestDao(): RequestDao

    companion object {

        /**
         * Like DatabaseMain.buildDatabase, DAO calls may run on any thread. Each call builds a new
         * instance over the same file name.
         */
        fun buildDatabase(context: Context): DatabaseRequests {
            return Room.databaseBuilder(context, DatabaseRequests::class.java, "WDFleet3D-Requests.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
