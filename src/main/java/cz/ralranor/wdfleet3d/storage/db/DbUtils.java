/*
 * Runs raw SQL on Room databases: executeQuery writes through the writable database, truncate
 * empties a table and then clears its sqlite_sequence entry, and truncateCarDataInDb truncates a
 * fixed list of vehicle tables in the main database plus tank_rules in the tank-rules one.
 */
package cz.ralranor.wdfleet3d.storage.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

public abstract class DbUtils {
    public static SupportSQLiteQuery sql(String str) {
        return SupportSQLiteQueryBuilder.builder(str).create();
    }

    /**
     * Deleting the table's sqlite_sequence row restarts AUTOINCREMENT numbering, so the next id
     * after truncate is 1 again.
     */
    public static void resetAutoIncrement(RoomDatabase database, String tablename) {
        executeQuery(database, "DELETE FROM sqlite_sequence WHERE name = ?", new Object[]{tablename});
    }

    public static void truncate(RoomDatabase database, String names) {
        // SQLite cannot bind table names as parameters, so the name is placed in the SQL text
        // itself.
        executeQuery(database, "DELETE FROM " + names, null);
        resetAutoIncrement(database, names);
    }

    public static void executeQuery(RoomDatabase database, String query, Object[] params) {
        // Null params runs execSQL without bind arguments.
        if (params == null) {
            database.getOpenHelper().getWritableDatabase().execSQL(query);
            return;
        }
        SupportSQLiteDatabase db2 = database.getOpenHelper().getWritableDatabase();
        db2.execSQL(query, params);
    }

    public static void enableForeignKeys(SupportSQLiteDatabase db2) {
        db2.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * Each truncate commits separately with no enclosing transaction, so an error partway leaves
     * earlier tables already emptied.
     */
    public static void truncateCarDataInDb(DatabaseMain db,DatabaseTankRules dbTankRules,boolean fullTruncate){
        DbUtils.truncate(db, "mobile_messages");
        if (fullTruncate) {   // vsechna vozidla
            DbUtils.truncate(db, "cars");
        }
        DbUtils.truncate(db, "drivers");
        DbUtils.truncate(db, "car_costs");
        DbUtils.truncate(db, "containers");
        DbUtils.truncate(db, "trailers");
        DbUtils.truncate(db, "file_types");
        DbUtils.truncate(db, "tachograph_driver");
        DbUtils.truncate(db, "tachograph_driver_act");
        DbUtils.truncate(db, "temperatures");
        DbUtils.truncate(db, "car_cost_types");
        DbUtils.truncate(db, "worklogs");
        DbUtils.truncate(db, "driver_works");
        DbUtils.truncate(dbTankRules, "tank_rules");
    };

    public interface Action {
        void run(Object db);
    }
}
