package cz.ralranor.wdfleet3d.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cz.ralranor.wdfleet3d.storage.db.dao.TankRuleDao
import cz.ralranor.wdfleet3d.storage.db.model.TankRule

/**
 * The tank_rules table in its own file, WDFleet3D-TankRules.db.
 */
@Database(entities = [TankRule::class], version = 1)
abstract class DatabaseTankRules : RoomDatabase() {

    abstract fun tankRuleDao(): TankRuleDao

    companion object {

        /**
         * Like DatabaseMain.buildDatabase, DAO calls may run on any thread. Each call builds a new
         * instance over the same file name.
         */
        fun buildDatabase(context: Context): DatabaseTankRules {
            return Room.databaseBuilder(context, DatabaseTankRules::class.java, "WDFleet3D-TankRules.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
