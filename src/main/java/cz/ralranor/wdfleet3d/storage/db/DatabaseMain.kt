/*
 * Defines the app's Room database of 22 entity tables at schema version 16 and builds it over one
 * file. buildDatabase adds a creation callback and then registers fifteen migrations, which Room
 * runs one step at a time from the version stored in the file up to 16. Many migrations only add
 * nullable columns. Others drop and recreate tables, either discarding rows or copying them
 * through a temporary table. addIndexesForOldDb is shared by the creation callback and the
 * 14-to-15 migration, so every statement in it must be safe to repeat.
 */
package cz.ralranor.wdfleet3d.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.ralranor.wdfleet3d.storage.db.dao.CarCostDao
import cz.ralranor.wdfleet3d.storage.db.dao.CarCostTypeDao
import cz.ralranor.wdfleet3d.storage.db.dao.CarDao
import cz.ralranor.wdfleet3d.storage.db.dao.ContainerDao
import cz.ralranor.wdfleet3d.storage.db.dao.DataUsageDao
import cz.ralranor.wdfleet3d.storage.db.dao.DeviceDao
import cz.ralranor.wdfleet3d.storage.db.dao.DriverDao
import cz.ralranor.wdfleet3d.storage.db.dao.DriverWorkDao
import cz.ralranor.wdfleet3d.storage.db.dao.FileDao
import cz.ralranor.wdfleet3d.storage.db.dao.FileTypeDao
import cz.ralranor.wdfleet3d.storage.db.dao.ImageDao
import cz.ralranor.wdfleet3d.storage.db.dao.MessageDao
import cz.ralranor.wdfleet3d.storage.db.dao.MobileMessageDao
import cz.ralranor.wdfleet3d.storage.db.dao.RouteDao
import cz.ralranor.wdfleet3d.storage.db.dao.StopActionDao
import cz.ralranor.wdfleet3d.storage.db.dao.StopDao
import cz.ralranor.wdfleet3d.storage.db.dao.StopWaypointDao
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverActDao
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverDao
import cz.ralranor.wdfleet3d.storage.db.dao.TemperatureDao
import cz.ralranor.wdfleet3d.storage.db.dao.TrailerDao
import cz.ralranor.wdfleet3d.storage.db.dao.WorkLogDao
import cz.ralranor.wdfleet3d.storage.db.model.Car
import cz.ralranor.wdfleet3d.storage.db.model.CarCost
import cz.ralranor.wdfleet3d.storage.db.model.CarCostType
import cz.ralranor.wdfleet3d.storage.db.model.Container
import cz.ralranor.wdfleet3d.storage.db.model.DataUsage
import cz.ralranor.wdfleet3d.storage.db.model.Device
import cz.ralranor.wdfleet3d.storage.db.model.Driver
import cz.ralranor.wdfleet3d.storage.db.model.DriverWork
import cz.ralranor.wdfleet3d.storage.db.model.File
import cz.ralranor.wdfleet3d.storage.db.model.FileType
import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct
import cz.ralranor.wdfleet3d.storage.db.model.Temperature
import cz.ralranor.wdfleet3d.storage.db.model.Trailer
import cz.ralranor.wdfleet3d.storage.db.model.WorkLog
import kotlin.io.use

/**
 * Room compares version 16 with the version stored in the file to choose which migrations to run,
 * so raising it needs a matching Migration registered in buildDatabase. Each entity listed here
 * becomes a table, and after migrating Room checks that table's columns, types, keys and indexes
 * against the entity class.
 */
@Database(entities = [Trailer::class,
    Container::class,
    FileType::class,
    CarCostType::class,
    CarCost::class,
    File::class,
    Route::class,
    Stop::class,
    StopAction::class,
    StopWaypoint::class,
    DataUsage::class,
    Message::class,
    MobileMessage::class,
    TachographDriver::class,
    TachographDriverAct::class,
    Temperature::class,
    Image::class,
    Car::class,
    Driver::class,
    Device::class,
    DriverWork::class,
    WorkLog::class],
    version = 16)
/**
 * Room generates the concrete subclass at build time; callers get an instance through
 * buildDatabase and reach every table only through the DAO getters below, which all work on this
 * one database file.
 */
abstract class DatabaseMain : RoomDatabase() {

    /**
     * Room's generated code implements each abstract getter, and each one returns the DAO for one
     * table; a new entity needs both an entry in the list above and a getter here.
     */
    abstract fun trailerDao(): TrailerDao

    abstract fun containerDao(): ContainerDao

    abstract fun carCostTypeDao(): CarCostTypeDao

    abstract fun fileTypeDao(): FileTypeDao

    abstract fun carCostDao(): CarCostDao

    abstract fun fileDao(): FileDao

    abstract fun routeDao(): RouteDao

    abstract fun stopDao(): StopDao

    abstract fun stopActionDao(): StopActionDao

    abstract fun dataUsageDao(): DataUsageDao

    abstract fun messageDao(): MessageDao

    abstract fun mobileMessageDao(): MobileMessageDao

    abstract fun tachographDriverDao(): TachographDriverDao

    abstract fun tachographDriverActDao(): TachographDriverActDao

    abstract fun temperatureDao(): TemperatureDao

    abstract fun imageDao(): ImageDao

    abstract fun carDao(): CarDao

    abstract fun driverDao(): DriverDao

    abstract fun deviceDao(): DeviceDao

    abstract fun driverWorkDao(): DriverWorkDao

    abstract fun workLogDao(): WorkLogDao

    abstract fun stopWaypointDao(): StopWaypointDao


    companion object {

        /**
         * Opens the file named below, or creates it on first use, in the app's database directory.
         * On first access Room decides whether to run onCreate, a chain of migrations, or neither.
         */
        fun buildDatabase(context: Context): DatabaseMain {
            // allowMainThreadQueries turns off Room's check that throws when a query runs on the
            // main thread, so DAO calls made from the UI thread block it until the query finishes.
            return Room.databaseBuilder(context, DatabaseMain::class.java, "WDFleet3D-Main.db")
                .allowMainThreadQueries()
                .addCallback(object : Callback() {
                    // Room calls this only when the file is created for the first time, after it
                    // has created all tables from the entity list; opening an existing file skips
                    // it, whether or not a migration ran.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        DbUtils.enableForeignKeys(db)
                        //add indexes for old databases
                        val version = db.version
                        // The index step runs when the reported version is 14 or lower; each of
                        // its statements uses IF NOT EXISTS, so indexes Room has already created
                        // for the fresh tables stay as they are.
                        if (version <= 14) addIndexesForOldDb(db)
                    }
                })
                .addMigrations(MIGRATION_1_TO_2)
                .addMigrations(MIGRATION_2_TO_3)
                .addMigrations(MIGRATION_3_TO_4)
                .addMigrations(MIGRATION_4_TO_5)
                .addMigrations(MIGRATION_5_TO_6)
                .addMigrations(MIGRATION_6_TO_7)
                .addMigrations(MIGRATION_7_TO_8)
                .addMigrations(MIGRATION_8_TO_9)
                .addMigrations(MIGRATION_9_TO_10)
                .addMigrations(MIGRATION_10_TO_11)
                .addMigrations(MIGRATION_11_TO_12)
                .addMigrations(MIGRATION_12_TO_13)
                .addMigrations(MIGRATION_13_TO_14)
                .addMigrations(MIGRATION_14_TO_15)
                .addMigrations(MIGRATION_15_TO_16)
                .build()
        }

        /**
         * Creates unique and plain indexes whose names follow Room's index_<table>_<columns> form,
         * which is what the schema check looks for. IF NOT EXISTS on each statement lets both the
         * creation callback and MIGRATION_14_TO_15 call this on a database that may already hold
         * some of these indexes. CREATE UNIQUE INDEX fails if the table already has duplicate
         * values in those columns, and inside a migration that failure aborts the whole upgrade.
         */
        internal fun addIndexesForOldDb(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE UNIQUE INDEX " + "IF NOT EXISTS `index_routes_Ro_id_route` ON routes (Ro_id_route)")
            database.execSQL("CREATE UNIQUE INDEX " + "IF NOT EXISTS `index_stops_St_id_stop` ON stops (St_id_stop)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stop_actions_StA_id_stop_action` ON `stop_actions` (`StA_id_stop_action`)")
            // Unlike the index above it, this one on StA_id_stop is not unique, so many stop
            // actions may share one stop id.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_actions_StA_id_stop` ON `stop_actions` (`StA_id_stop`)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_stop_waypoint` ON `stop_waypoints` (`StW_id_stop_waypoint`)")
            // The unique index on the worklogs pair gives the composite foreign key of
            // driver_works a unique parent key, which SQLite needs before it can check or cascade
            // that reference.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_worklogs_Wo_id_worklog_Wo_id_car` ON `worklogs` (`Wo_id_worklog`, `Wo_id_car`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_files_Fi_id_route` ON `files` (`Fi_id_route`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_stop` ON `stop_waypoints` (`StW_id_stop`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_route` ON `stop_waypoints` (`StW_id_route`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_stops_St_id_route` ON `stops` (`St_id_route`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_driver_works_Dw_id_worklog_Dw_id_car` ON `driver_works` (`Dw_id_worklog`, `Dw_id_car`)")
        }

        /**
         * Adds two nullable REAL columns; rows already in temperatures get NULL in both.
         */
        private object MIGRATION_1_TO_2 : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t5 REAL")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t6 REAL")
            }
        }

        /**
         * Dropping and recreating data_usage discards every stored row. DROP TABLE has no IF
         * EXISTS here, so a missing table makes the migration throw. The new table keys rows by
         * the pair of timestamp and type, so a second row with the same pair conflicts.
         */
        private object MIGRATION_2_TO_3 : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE data_usage")
                db.execSQL("CREATE TABLE IF NOT EXISTS data_usage (DaU_timestamp INTEGER NOT NULL, DaU_type INTEGER NOT NULL, DaU_bytes INTEGER NOT NULL, " +
                        " PRIMARY KEY (DaU_timestamp, DaU_type))")
            }
        }

        private object MIGRATION_3_TO_4 : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The drop discards every stored message; in the recreated table every column
                // except the autoincrement key Me_id is nullable.
                db.execSQL("DROP TABLE messages")
                db.execSQL("CREATE TABLE IF NOT EXISTS messages (Me_id INTEGER PRIMARY KEY AUTOINCREMENT, Me_id_car INTEGER, Me_dev INTEGER, Me_mess_status TEXT, Me_mess_from TEXT, Me_mess_time TEXT, Me_mess_body TEXT, Me_mess_type INTEGER, Me_mess_id INTEGER, Me_latitude REAL, Me_longitude REAL, Me_mess_orig_time TEXT, Me_latitude_send REAL, Me_longitude_send REAL, Me_place_send TEXT, Me_deliver_time TEXT, Me_read_time TEXT, Me_delete_time TEXT, Me_update_time TEXT, Me_timestamp INTEGER,Me_filter_type INTEGER,Me_filter_subtype INTEGER)")
                // The three stops columns and the mobile_messages column are nullable, so rows
                // that already exist get NULL in them.
                db.execSQL("ALTER TABLE stops ADD COLUMN St_commodity_no TEXT")
                db.execSQL("ALTER TABLE stops ADD COLUMN St_commodity_uom TEXT")
                db.execSQL("ALTER TABLE stops ADD COLUMN St_ext_commodity_no TEXT")
                db.execSQL("ALTER TABLE mobile_messages ADD COLUMN MoM_required_text INTEGER")
            }
        }

        /**
         * Widens the data_usage key from two columns to four without losing rows. It renames the
         * old table, creates the new one, copies the rows across and drops the renamed table. The
         * rename has to come first because the new table takes the old name.
         */
        private object MIGRATION_4_TO_5 : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE data_usage RENAME TO data_usage_temp")
                // DaU_tag and DaU_direction are NOT NULL and have no default, so the copy below
                // has to supply a value for both.
                db.execSQL("CREATE TABLE IF NOT EXISTS data_usage (DaU_timestamp INTEGER NOT NULL, DaU_type INTEGER NOT NULL, DaU_tag INTEGER NOT NULL, DaU_direction INTEGER NOT NULL, DaU_bytes INTEGER NOT NULL, " +
                        " PRIMARY KEY (DaU_timestamp, DaU_type, DaU_tag, DaU_direction))")
                // Every old row gets DaU_tag 0 and DaU_direction 1, and the quoted literals are
                // stored as integers through INTEGER column affinity. For example, an old row
                // (1000, 2, 512) becomes (1000, 2, 0, 1, 512). The old key was already unique per
                // timestamp and type, so the wider key cannot collide during the copy.
                db.execSQL("INSERT INTO data_usage (DaU_timestamp, DaU_type, DaU_tag, DaU_direction, DaU_bytes) " +
                        "SELECT DaU_timestamp, DaU_type, '0', '1', DaU_bytes FROM data_usage_temp")
                // The renamed table is dropped only after the copy has run; the framework runs
                // upgrades inside a transaction, so an error before this point leaves data_usage
                // as it was.
                db.execSQL("DROP TABLE data_usage_temp")
            }
        }

        /**
         * Adds a nullable TEXT column, so routes stored earlier hold NULL there.
         */
        private object MIGRATION_5_TO_6 : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE routes ADD COLUMN Ro_points_update_time TEXT")
            }
        }

        private object MIGRATION_6_TO_7 : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The four attachment columns are nullable, so messages stored before this step
                // have no attachment values.
                db.execSQL("ALTER TABLE messages ADD COLUMN Me_attachment_file_id INTEGER")
                db.execSQL("ALTER TABLE messages ADD COLUMN Me_attachment_file_name TEXT")
                db.execSQL("ALTER TABLE messages ADD COLUMN Me_attachment_file_size INTEGER")
                db.execSQL("ALTER TABLE messages ADD COLUMN Me_attachment_was_read INTEGER")
            }
        }

        private object MIGRATION_7_TO_8 : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The new column is nullable TEXT, and images stored earlier get NULL.
                db.execSQL("ALTER TABLE images ADD COLUMN Im_document_name TEXT")
            }
        }

        private object MIGRATION_8_TO_9 : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Deletes every stored message whose Me_mess_type is 2; rows with a NULL type
                // stay, because NULL = 2 is not true in SQL.
                db.execSQL("DELETE FROM messages WHERE Me_mess_type = 2")
            }
        }

        /**
         * Add fields for car trailers.
         */
        private object MIGRATION_9_TO_10 : Migration(9, 10) {
            /**
             * Both columns are nullable TEXT, so cars stored earlier get NULL in them.
             */
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE cars ADD COLUMN Ca_trailer_ids TEXT")
                db.execSQL("ALTER TABLE cars ADD COLUMN Ca_trailer_identifikators TEXT")
            }
        }

        private object MIGRATION_10_TO_11 : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates driver_works with a composite foreign key on (Dw_id_worklog, Dw_id_car).
                // Deleting a worklogs row removes its driver_works rows only while SQLite
                // foreign-key enforcement is on for the connection. SQLite accepts the composite
                // reference only when the worklogs pair has a unique index, and addIndexesForOldDb
                // creates that index.
                db.execSQL("CREATE TABLE IF NOT EXISTS driver_works (" +
                        "Dw_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "Dw_id_worklog INTEGER, " +
                        "Dw_id_car INTEGER, " +
                        "Dw_id_driver INTEGER, " +
                        "Dw_id_crew INTEGER, " +
                        "Dw_is_crew INTEGER, " +
                        "Dw_driver TEXT, " +
                        "Dw_driver_status TEXT, " +
                        "Dw_driver_status_code INTEGER, " +
                        "Dw_place_from TEXT, " +
                        "Dw_place_to TEXT, " +
                        "Dw_status TEXT, " +
                        "Dw_sms TEXT, " +
                        "Dw_no TEXT, " +
                        "Dw_crew TEXT, " +
                        "Dw_distance REAL, " +
                        "Dw_date_from TEXT, " +
                        "Dw_date_to TEXT, " +
                        "FOREIGN KEY (Dw_id_worklog, Dw_id_car) REFERENCES worklogs (Wo_id_worklog, Wo_id_car) ON DELETE CASCADE" +
                        ")")
                // Room's schema check compares this exact column name with the entity, so the name
                // Wo_transpor_no cannot be changed here on its own.
                db.execSQL("ALTER TABLE worklogs ADD COLUMN Wo_transpor_no TEXT")
            }
        }

        private object MIGRATION_11_TO_12 : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adds one nullable INTEGER flag for each of Te_t1 to Te_t6; readings stored
                // earlier get NULL in all six.
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t1_is_connected INTEGER")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t2_is_connected INTEGER")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t3_is_connected INTEGER")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t4_is_connected INTEGER")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t5_is_connected INTEGER")
                db.execSQL("ALTER TABLE temperatures ADD COLUMN Te_t6_is_connected INTEGER")
            }
        }

        private object MIGRATION_12_TO_13 : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adds a nullable TEXT column, so driver_works rows stored earlier hold NULL
                // there.
                db.execSQL("ALTER TABLE driver_works ADD COLUMN Dw_driver_status_text TEXT")
            }
        }

        private object MIGRATION_13_TO_14 : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates stop_waypoints with a unique StW_id_stop_waypoint and two cascading
                // foreign keys: to stops through St_id_stop and to routes through Ro_id_route.
                // When foreign-key enforcement is on, deleting a stop or a route also deletes its
                // waypoints. addIndexesForOldDb gives both parent columns the unique indexes these
                // references rely on.
                db.execSQL("CREATE TABLE IF NOT EXISTS stop_waypoints (" +
                        "StW_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "StW_id_stop_waypoint INTEGER, " +
                        "StW_id_route INTEGER, " +
                        "StW_id_stop INTEGER, " +
                        "StW_is_waypoint INTEGER, " +
                        "StW_latitude REAL, " +
                        "StW_longitude REAL, " +
                        "StW_visited INTEGER, " +
                        "UNIQUE (StW_id_stop_waypoint) " +
                        "FOREIGN KEY (StW_id_stop) REFERENCES stops (St_id_stop) ON DELETE CASCADE, " +
                        "FOREIGN KEY (StW_id_route) REFERENCES routes (Ro_id_route) ON DELETE CASCADE " +
                        ")")
            }
        }

        /**
         * Rebuilds images, devices and stops with the column definitions written below and then
         * creates the indexes. The index step has to come last, because dropping a table also
         * drops its indexes. If it ran first, index_stops_St_id_stop and index_stops_St_id_route
         * would be lost again when recreateStopTable drops stops.
         */
        private object MIGRATION_14_TO_15 : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                recreateImageTable(database)
                recreateDeviceTable(database)
                recreateStopTable(database)
                addIndexesForOldDb(database)
            }

            // rebuilds the table through a temporary copy
            private fun recreateImageTable(database: SupportSQLiteDatabase) {
                // Copies every row, Im_id included, into images_temp, drops images, recreates it
                // with the same definition and copies the rows back, so every image keeps its id.
                // Both copies name their columns, so the column order of the old table does not
                // matter.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `images_temp` (" +
                            "`Im_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`Im_image_type` INTEGER, " +
                            "`Im_description` TEXT, " +
                            "`Im_type` INTEGER, " +
                            "`Im_date` INTEGER, " +
                            "`Im_status` INTEGER, " +
                            "`Im_id_car` INTEGER, " +
                            "`Im_signature_name` TEXT," +
                            " `Im_document_name` TEXT" +
                            ")"
                )
                database.execSQL(
                    "INSERT INTO images_temp " +
                            "(`Im_id`, `Im_image_type`, `Im_description`, `Im_type`, `Im_date`, `Im_status`, `Im_id_car`, `Im_signature_name`, `Im_document_name`) " +
                            "SELECT `Im_id`, `Im_image_type`, `Im_description`, `Im_type`, `Im_date`, `Im_status`, `Im_id_car`, `Im_signature_name`, `Im_document_name` " +
                            "FROM images"
                )
                database.execSQL(
                    "DROP TABLE images"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `images` " +
                            "(`Im_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`Im_image_type` INTEGER, " +
                            "`Im_description` TEXT, " +
                            "`Im_type` INTEGER, " +
                            "`Im_date` INTEGER, " +
                            "`Im_status` INTEGER, " +
                            "`Im_id_car` INTEGER, " +
                            "`Im_signature_name` TEXT," +
                            " `Im_document_name` TEXT" +
                            ")"
                )
                database.execSQL(
                    "INSERT INTO images " +
                            "(`Im_id`, `Im_image_type`, `Im_description`, `Im_type`, `Im_date`, `Im_status`, `Im_id_car`, `Im_signature_name`, `Im_document_name`) " +
                            "SELECT `Im_id`, `Im_image_type`, `Im_description`, `Im_type`, `Im_date`, `Im_status`, `Im_id_car`, `Im_signature_name`, `Im_document_name` " +
                            "FROM images_temp"
                )
                database.execSQL(
                    "DROP TABLE images_temp"
                )
            }

            // rebuilds the table through a temporary copy
            private fun recreateDeviceTable(database: SupportSQLiteDatabase) {
                // Same four-step round trip as for images: the rows, De_id values included, go to
                // devices_temp and come back once devices has been recreated with the definition
                // written here.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `devices_temp` (" +
                            "`De_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`De_address` TEXT, " +
                            "`De_name` TEXT, " +
                            "`De_last_connected` INTEGER, " +
                            "`De_connected_count` INTEGER, " +
                            "`De_auto_connect` INTEGER, " +
                            "`De_received_bits` INTEGER" +
                            ")"
                )
                database.execSQL(
                    "INSERT INTO devices_temp " +
                            "(`De_id`, `De_address`, `De_name`, `De_last_connected`, " +
                            "`De_connected_count`, `De_auto_connect`, `De_received_bits`) " +
                            "SELECT `De_id`, `De_address`, `De_name`, `De_last_connected`, " +
                            "`De_connected_count`, `De_auto_connect`, `De_received_bits` " +
                            "FROM devices"
                )
                database.execSQL(
                    "DROP TABLE devices"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `devices` " +
                            "(`De_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`De_address` TEXT, " +
                            "`De_name` TEXT, " +
                            "`De_last_connected` INTEGER, " +
                            "`De_connected_count` INTEGER, " +
                            "`De_auto_connect` INTEGER, " +
                            "`De_received_bits` INTEGER" +
                            ")"
                )
                database.execSQL(
                    "INSERT INTO devices " +
                            "(`De_id`, `De_address`, `De_name`, `De_last_connected`, " +
                            "`De_connected_count`, `De_auto_connect`, `De_received_bits`) " +
                            "SELECT `De_id`, `De_address`, `De_name`, `De_last_connected`, " +
                            "`De_connected_count`, `De_auto_connect`, `De_received_bits` " +
                            "FROM devices_temp"
                )
                database.execSQL(
                    "DROP TABLE devices_temp"
                )
            }

            private fun recreateStopTable(database: SupportSQLiteDatabase) {
                // the table is kept as is only when St_ext_commodity_no already has type TEXT
                val cursor = database.query("PRAGMA table_info(stops)")
                var modifyTable = true
                // use closes the cursor even if reading a row throws, and it does so before any
                // table is dropped.
                cursor.use {
                    if (cursor.moveToFirst()) {
                        val nameIndex: Int = cursor.getColumnIndex("name")
                        val typeIndex: Int = cursor.getColumnIndex("type")

                        if (nameIndex != -1 && typeIndex != -1) {
                            do {
                                val name = cursor.getString(nameIndex)
                                if (name.equals("St_ext_commodity_no", true)) {
                                    // A type other than TEXT keeps the rebuild and a TEXT type
                                    // cancels it; either way the loop ends at the first matching
                                    // row, so later rows are never read.
                                    if (!"TEXT".equals(cursor.getString(typeIndex), true)) {
                                        modifyTable = true
                                        break
                                    }
                                    modifyTable = false
                                    break
                                }
                            } while (cursor.moveToNext())
                        }
                    }
                }

                if (!modifyTable) return

                // The new definition gives St_stop_done DEFAULT 0, but the explicit copy carries
                // each row's old value across, NULL included, so the default only applies to rows
                // inserted later without that column.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `stops_temp` (" +
                            "`St_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`St_id_stop` INTEGER, " +
                            "`St_id_route` INTEGER, " +
                            "`St_local_id_stop` INTEGER, " +
                            "`St_stop_order` INTEGER, " +
                            "`St_latitude` REAL, " +
                            "`St_longitude` REAL, " +
                            "`St_detention_time` TEXT, " +
                            "`St_time_from` TEXT, " +
                            "`St_time_to` TEXT, " +
                            "`St_destination` TEXT, " +
                            "`St_street` TEXT, " +
                            "`St_city` TEXT, " +
                            "`St_zip` TEXT, " +
                            "`St_country` TEXT, " +
                            "`St_commodity` TEXT, " +
                            "`St_commodity_no` TEXT, " +
                            "`St_commodity_uom` TEXT, " +
                            "`St_ext_commodity_no` TEXT, " +
                            "`St_weight` TEXT, " +
                            "`St_dimension` TEXT, " +
                            "`St_quantity` TEXT, " +
                            "`St_contact_person` TEXT, " +
                            "`St_contact_phone` TEXT, " +
                            "`St_note` TEXT, " +
                            "`St_number` TEXT, " +
                            "`St_id_user_point` INTEGER, " +
                            "`St_reach_time` TEXT, " +
                            "`St_date_from` TEXT, " +
                            "`St_date_to` TEXT, " +
                            "`St_m_start` INTEGER, " +
                            "`St_type_stop` INTEGER, " +
                            "`St_print_temp` INTEGER, " +
                            "`St_print_stop` INTEGER, " +
                            "`St_com_type` TEXT, " +
                            "`St_com_code` TEXT, " +
                            "`St_distance` INTEGER, " +
                            "`St_stop_done` INTEGER DEFAULT 0, " +
                            "FOREIGN KEY(`St_id_route`) REFERENCES `routes`(`Ro_id_route`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                            ")"
                )
                database.execSQL(
                    "INSERT INTO stops_temp " +
                            "(`St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, " +
                            "`St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, " +
                            "`St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, " +
                            "`St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, " +
                            "`St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, " +
                            "`St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, " +
                            "`St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done`) " +
                            "SELECT `St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, " +
                            "`St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, " +
                            "`St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, " +
                            "`St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, " +
                            "`St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, " +
                            "`St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, " +
                            "`St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done` " +
                            "FROM stops"
                )
                // Dropping stops also removes its indexes; MIGRATION_14_TO_15 creates them again
                // afterwards through addIndexesForOldDb.
                database.execSQL(
                    "DROP TABLE stops"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `stops` " +
                            "(`St_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`St_id_stop` INTEGER, " +
                            "`St_id_route` INTEGER, " +
                            "`St_local_id_stop` INTEGER, " +
                            "`St_stop_order` INTEGER, " +
                            "`St_latitude` REAL, " +
                            "`St_longitude` REAL, " +
                            "`St_detention_time` TEXT, " +
                            "`St_time_from` TEXT, " +
                            "`St_time_to` TEXT, " +
                            "`St_destination` TEXT, " +
                            "`St_street` TEXT, " +
                            "`St_city` TEXT, " +
                            "`St_zip` TEXT, " +
                            "`St_country` TEXT, " +
                            "`St_commodity` TEXT, " +
                            "`St_commodity_no` TEXT, " +
                            "`St_commodity_uom` TEXT, " +
                            "`St_ext_commodity_no` TEXT, " +
                            "`St_weight` TEXT, " +
                            "`St_dimension` TEXT, " +
                            "`St_quantity` TEXT, " +
                            "`St_contact_person` TEXT, " +
                            "`St_contact_phone` TEXT, " +
                            "`St_note` TEXT, " +
                            "`St_number` TEXT, " +
                            "`St_id_user_point` INTEGER, " +
                            "`St_reach_time` TEXT, " +
                            "`St_date_from` TEXT, " +
                            "`St_date_to` TEXT, " +
                            "`St_m_start` INTEGER, " +
                            "`St_type_stop` INTEGER, " +
                            "`St_print_temp` INTEGER, " +
                            "`St_print_stop` INTEGER, " +
                            "`St_com_type` TEXT, " +
                            "`St_com_code` TEXT, " +
                            "`St_distance` INTEGER, " +
                            "`St_stop_done` INTEGER DEFAULT 0, " +
                            "FOREIGN KEY(`St_id_route`) REFERENCES `routes`(`Ro_id_route`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                            ")"
                )
                // Rows return with their original St_id values, so the St_id keys are the same
                // before and after the rebuild.
                database.execSQL(
                    "INSERT INTO stops " +
                            "(`St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, " +
                            "`St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, " +
                            "`St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, " +
                            "`St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, " +
                            "`St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, " +
                            "`St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, " +
                            "`St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done`) " +
                            "SELECT `St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, " +
                            "`St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, " +
                            "`St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, " +
                            "`St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, " +
                            "`St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, " +
                            "`St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, " +
                            "`St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done` " +
                            "FROM stops_temp"
                )
                database.execSQL(
                    "DROP TABLE stops_temp"
                )
            }
        }

        /**
         * Adds a nullable INTEGER column to mobile_messages, and existing rows get NULL. This is
         * the last step of the chain and ends at version 16, the version declared on the class.
         */
        private object MIGRATION_15_TO_16 : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "ALTER TABLE mobile_messages ADD COLUMN MoM_aetr_result_type INTEGER"
                )
            }
        }
    }
}
