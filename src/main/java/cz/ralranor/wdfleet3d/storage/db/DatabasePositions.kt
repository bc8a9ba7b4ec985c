package cz.ralranor.wdfleet3d.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cz.ralranor.wdfleet3d.storage.db.dao.PositionDao
import cz.ralranor.wdfleet3d.storage.db.model.Position

/**
 * The positions table in its own file, WDFleet3D-Positions.db.
 */
@Database(entities = [Position::class], version = 1)
abstract class DatabasePositions : RoomDatabase() {

    abstract fun positionDao(): PositionDao

    companion object {

        /**
         * Like DatabaseMain.buildDatabase, DAO calls may run on any thread. Each call builds a new
         * instance over the same file name.
         */
        fun buildDatabase(context: Context): DatabasePositions {
            return Room.databaseBuilder(context, DatabasePositions::class.java, "WDFleet3D-Positions.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
