/*
 * Defines the SQLite schema behind DatabaseMain and hands out its DAO objects. createOpenHelper
 * wraps an anonymous RoomOpenHelper.Delegate that does four jobs: it creates the 22 tables and
 * their indexes, drops them for a destructive migration, turns on foreign keys whenever a
 * connection opens, and checks every table against its expected shape after migrations. The same
 * table names also feed the InvalidationTracker and the bulk delete in clearAllTables. A table
 * added to createAllTables therefore also needs an entry in dropAllTables, onValidateSchema, the
 * tracker list and clearAllTables. Each DAO accessor builds its implementation on the first call
 * and caches it in a volatile field.
 */
package cz.ralranor.wdfleet3d.storage.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cz.ralranor.wdfleet3d.storage.db.dao.CarCostDao;
import cz.ralranor.wdfleet3d.storage.db.dao.CarCostDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.CarCostTypeDao;
import cz.ralranor.wdfleet3d.storage.db.dao.CarCostTypeDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.CarDao;
import cz.ralranor.wdfleet3d.storage.db.dao.CarDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.ContainerDao;
import cz.ralranor.wdfleet3d.storage.db.dao.ContainerDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.DataUsageDao;
import cz.ralranor.wdfleet3d.storage.db.dao.DataUsageDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.DeviceDao;
import cz.ralranor.wdfleet3d.storage.db.dao.DeviceDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.DriverDao;
import cz.ralranor.wdfleet3d.storage.db.dao.DriverDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.DriverWorkDao;
import cz.ralranor.wdfleet3d.storage.db.dao.DriverWorkDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.FileDao;
import cz.ralranor.wdfleet3d.storage.db.dao.FileDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.FileTypeDao;
import cz.ralranor.wdfleet3d.storage.db.dao.FileTypeDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.ImageDao;
import cz.ralranor.wdfleet3d.storage.db.dao.ImageDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.MessageDao;
import cz.ralranor.wdfleet3d.storage.db.dao.MessageDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.MobileMessageDao;
import cz.ralranor.wdfleet3d.storage.db.dao.MobileMessageDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.RouteDao;
import cz.ralranor.wdfleet3d.storage.db.dao.RouteDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.StopActionDao;
import cz.ralranor.wdfleet3d.storage.db.dao.StopActionDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.StopDao;
import cz.ralranor.wdfleet3d.storage.db.dao.StopDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.StopWaypointDao;
import cz.ralranor.wdfleet3d.storage.db.dao.StopWaypointDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverActDao;
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverActDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverDao;
import cz.ralranor.wdfleet3d.storage.db.dao.TachographDriverDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.TemperatureDao;
import cz.ralranor.wdfleet3d.storage.db.dao.TemperatureDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.TrailerDao;
import cz.ralranor.wdfleet3d.storage.db.dao.TrailerDao_Impl;
import cz.ralranor.wdfleet3d.storage.db.dao.WorkLogDao;
import cz.ralranor.wdfleet3d.storage.db.dao.WorkLogDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class behind the abstract DatabaseMain. Every DAO accessor locks on this same
 * instance when it first creates its implementation. Each implementation is constructed with this
 * instance, so its work goes through the helper built by createOpenHelper.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseMain_Impl extends DatabaseMain {
  // Cached DAO implementations, one field per accessor at the end of the class. Each field starts
  // null and is assigned at most once, inside synchronized(this). It is volatile so that a thread
  // that sees a non-null reference on the unlocked fast path also sees the fully constructed
  // object, not a partly built one.
  private volatile TrailerDao _trailerDao;

  private volatile ContainerDao _containerDao;

  private volatile FileTypeDao _fileTypeDao;

  private volatile CarCostTypeDao _carCostTypeDao;

  private volatile CarCostDao _carCostDao;

  private volatile CarDao _carDao;

  private volatile DriverDao _driverDao;

  private volatile DriverWorkDao _driverWorkDao;

  private volatile DeviceDao _deviceDao;

  private volatile TachographDriverDao _tachographDriverDao;

  private volatile TachographDriverActDao _tachographDriverActDao;

  private volatile TemperatureDao _temperatureDao;

  private volatile FileDao _fileDao;

  private volatile RouteDao _routeDao;

  private volatile StopDao _stopDao;

  private volatile StopActionDao _stopActionDao;

  private volatile StopWaypointDao _stopWaypointDao;

  private volatile DataUsageDao _dataUsageDao;

  private volatile MessageDao _messageDao;

  private volatile MobileMessageDao _mobileMessageDao;

  private volatile ImageDao _imageDao;

  private volatile WorkLogDao _workLogDao;

  // Builds the open helper the base class uses for all database access. All knowledge of the
  // schema lives in the delegate below. RoomOpenHelper compares the stored identity hash and
  // version with its own values, then decides whether to create, migrate or only validate the
  // file, and calls the matching delegate hooks.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The number given to Delegate is the schema version RoomOpenHelper compares with the file's
    // version. Raising it without a migration for the step sends the helper either to
    // dropAllTables or to an error, depending on how the builder was configured. The two strings
    // at the end of this constructor call are the identity hash and the legacy hash the helper
    // checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      // Runs for a new database file, and again after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so running it over an existing schema
      // changes nothing. For the same reason it never alters a table that already exists with a
      // different shape; onValidateSchema is what catches that case.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Tr_id is an INTEGER PRIMARY KEY, so it aliases the rowid: an insert that omits it or
        // passes NULL gets the next number. AUTOINCREMENT also means an id freed by a delete is
        // never handed out again. No other column is NOT NULL, so any field may be stored as NULL.
        // Every table below follows this id pattern except data_usage.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trailers` (`Tr_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Tr_id_t` INTEGER, `Tr_id_car` INTEGER, `Tr_identify` TEXT, `Tr_c_name` TEXT)");
        // Same shape as trailers, with no foreign key and no index, so filtering by Co_id_car or
        // Co_id_cont reads the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `containers` (`Co_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Co_id_car` INTEGER, `Co_id_cont` INTEGER, `Co_identify` TEXT, `Co_c_name` TEXT)");
        // Nothing makes FiT_id_type unique, alone or together with FiT_id_car. Storing the same
        // pair twice creates two rows, so any code that must avoid duplicates has to check for
        // them itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_types` (`FiT_id` INTEGER PRIMARY KEY AUTOINCREMENT, `FiT_id_type` INTEGER, `FiT_id_car` INTEGER, `FiT_name` TEXT)");
        // SQLite has no boolean storage class, so flag-like columns such as CaCT_is_fuel are
        // declared INTEGER and hold whatever number the writer stores.
        db.execSQL("CREATE TABLE IF NOT EXISTS `car_cost_types` (`CaCT_id` INTEGER PRIMARY KEY AUTOINCREMENT, `CaCT_id_type` INTEGER, `CaCT_name` TEXT, `CaCT_is_fuel` INTEGER)");
        // The widest money table, with 24 columns. Prices, VAT and distances are REAL, which is
        // 8-byte floating point, so totals can carry binary rounding: 0.1 + 0.2 reads back as
        // 0.30000000000000004. CaC_timestamp is INTEGER while CaC_date is TEXT, and nothing in the
        // schema keeps the two times consistent with each other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `car_costs` (`CaC_id` INTEGER PRIMARY KEY AUTOINCREMENT, `CaC_timestamp` INTEGER, `CaC_date` TEXT, `CaC_number` TEXT, `CaC_source` TEXT, `CaC_type` TEXT, `CaC_description` TEXT, `CaC_location` TEXT, `CaC_km` REAL, `CaC_mh` REAL, `CaC_amount` REAL, `CaC_price_unit` REAL, `CaC_price_without_vat` REAL, `CaC_vat_percent` REAL, `CaC_vat` REAL, `CaC_price_total` REAL, `CaC_currency` TEXT, `CaC_car_id` INTEGER, `CaC_is_fuel` INTEGER, `CaC_paid_driver` INTEGER, `CaC_id_cost` INTEGER, `CaC_is_full` INTEGER, `CaC_station_id` INTEGER, `CaC_station_name` TEXT)");
        // Fi_id_route points at routes.Ro_id_route, not at the row id Ro_id. The routes table does
        // not exist yet at this point, but SQLite resolves a foreign-key target only when rows are
        // written, so creating the child table first is allowed. While foreign keys are on,
        // deleting a route deletes its files. A NULL Fi_id_route is never checked.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`Fi_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Fi_id_file` INTEGER, `Fi_id_route` INTEGER, `Fi_name` TEXT, `Fi_desc` TEXT, `Fi_date` TEXT, `Fi_size` INTEGER, FOREIGN KEY(`Fi_id_route`) REFERENCES `routes`(`Ro_id_route`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child column of the foreign key above. A cascade delete from routes then
        // finds the matching files through the index instead of scanning the whole table. The same
        // reasoning applies to the non-unique indexes on the other referencing columns below.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_Fi_id_route` ON `files` (`Fi_id_route`)");
        // Ro_accept_status has DEFAULT 0, so an insert that leaves the column out stores 0. An
        // insert that names the column with NULL still stores NULL. The default's text must stay
        // identical to the "0" expected in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`Ro_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Ro_id_delivery` INTEGER, `Ro_id_route` INTEGER, `Ro_route_name` TEXT, `Ro_id_car` INTEGER, `Ro_status` INTEGER, `Ro_car_identify` TEXT, `Ro_driver` TEXT, `Ro_from_latitude` REAL, `Ro_from_longitude` REAL, `Ro_from_place` TEXT, `Ro_to_latitude` REAL, `Ro_to_longitude` REAL, `Ro_to_place` TEXT, `Ro_weight` REAL, `Ro_capacity` REAL, `Ro_distance` REAL, `Ro_date_route` TEXT, `Ro_date_start` TEXT, `Ro_date_end` TEXT, `Ro_send_time` TEXT, `Ro_note` TEXT, `Ro_read_time` TEXT, `Ro_accept_time` TEXT, `Ro_reject_time` TEXT, `Ro_update_time` TEXT, `Ro_points_update_time` TEXT, `Ro_stop_count` INTEGER, `Ro_accept_status` INTEGER DEFAULT 0, `Ro_first_start` INTEGER)");
        // Needed for more than speed. SQLite accepts Ro_id_route as a foreign-key parent for
        // files, stops and stop_waypoints only because this unique index exists; without it,
        // writes to those tables fail with a foreign key mismatch error. It also rejects two
        // routes with the same number, though several NULL values may coexist because NULLs count
        // as distinct.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_routes_Ro_id_route` ON `routes` (`Ro_id_route`)");
        // A child of routes through St_id_route and a parent of stop_actions and stop_waypoints
        // through St_id_stop. Deleting one route therefore removes its stops and then, one level
        // further, their actions and waypoints. St_stop_done falls back to 0 only when an insert
        // omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`St_id` INTEGER PRIMARY KEY AUTOINCREMENT, `St_id_stop` INTEGER, `St_id_route` INTEGER, `St_local_id_stop` INTEGER, `St_stop_order` INTEGER, `St_latitude` REAL, `St_longitude` REAL, `St_detention_time` TEXT, `St_time_from` TEXT, `St_time_to` TEXT, `St_destination` TEXT, `St_street` TEXT, `St_city` TEXT, `St_zip` TEXT, `St_country` TEXT, `St_commodity` TEXT, `St_commodity_no` TEXT, `St_commodity_uom` TEXT, `St_ext_commodity_no` TEXT, `St_weight` TEXT, `St_dimension` TEXT, `St_quantity` TEXT, `St_contact_person` TEXT, `St_contact_phone` TEXT, `St_note` TEXT, `St_number` TEXT, `St_id_user_point` INTEGER, `St_reach_time` TEXT, `St_date_from` TEXT, `St_date_to` TEXT, `St_m_start` INTEGER, `St_type_stop` INTEGER, `St_print_temp` INTEGER, `St_print_stop` INTEGER, `St_com_type` TEXT, `St_com_code` TEXT, `St_distance` INTEGER, `St_stop_done` INTEGER DEFAULT 0, FOREIGN KEY(`St_id_route`) REFERENCES `routes`(`Ro_id_route`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Makes St_id_stop a valid foreign-key parent, as the routes index does for Ro_id_route.
        // It keeps each non-NULL stop number unique across the whole table, not just within one
        // route.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stops_St_id_stop` ON `stops` (`St_id_stop`)");
        // Non-unique because one route owns many stops; it serves both the cascade from routes and
        // lookups of a route's stops.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stops_St_id_route` ON `stops` (`St_id_route`)");
        // Two defaults apply only when an insert omits the column: StA_stop_action_done becomes 0
        // and StA_result_text becomes an empty string. Rows depend on stops through StA_id_stop,
        // so removing a stop, directly or through its route, removes its actions.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stop_actions` (`StA_id` INTEGER PRIMARY KEY AUTOINCREMENT, `StA_id_stop_action` INTEGER, `StA_id_stop` INTEGER, `StA_type_action` INTEGER, `StA_text` TEXT, `StA_note` TEXT, `StA_seq_number` INTEGER, `StA_stop_action_done` INTEGER DEFAULT 0, `StA_result_text` TEXT DEFAULT '', FOREIGN KEY(`StA_id_stop`) REFERENCES `stops`(`St_id_stop`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_actions_StA_id_stop` ON `stop_actions` (`StA_id_stop`)");
        // StA_id_stop_action must be unique when set. Under SQLite's default ABORT conflict
        // handling, storing the same action number a second time fails with a constraint error
        // rather than overwriting the first row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stop_actions_StA_id_stop_action` ON `stop_actions` (`StA_id_stop_action`)");
        // Has two parents, so a waypoint disappears when either its stop or its route is deleted,
        // whichever happens first. The two keys are checked separately. Nothing makes sure the
        // stop named by StW_id_stop belongs to the route named by StW_id_route.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stop_waypoints` (`StW_id` INTEGER PRIMARY KEY AUTOINCREMENT, `StW_id_stop_waypoint` INTEGER, `StW_id_stop` INTEGER, `StW_id_route` INTEGER, `StW_latitude` REAL, `StW_longitude` REAL, `StW_is_waypoint` INTEGER, `StW_visited` INTEGER, FOREIGN KEY(`StW_id_stop`) REFERENCES `stops`(`St_id_stop`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`StW_id_route`) REFERENCES `routes`(`Ro_id_route`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One unique index on the waypoint number, plus one index on each foreign-key column so
        // that both cascade paths stay indexed.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_stop_waypoint` ON `stop_waypoints` (`StW_id_stop_waypoint`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_stop` ON `stop_waypoints` (`StW_id_stop`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_waypoints_StW_id_route` ON `stop_waypoints` (`StW_id_route`)");
        // The only table without a surrogate id. The four-column primary key allows one row per
        // timestamp, type, tag and direction, and all five columns are NOT NULL. Writing the same
        // four values again conflicts with the existing row, so adding more bytes to an existing
        // key takes an update or a replace, not a plain insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `data_usage` (`DaU_timestamp` INTEGER NOT NULL, `DaU_type` INTEGER NOT NULL, `DaU_tag` INTEGER NOT NULL, `DaU_direction` INTEGER NOT NULL, `DaU_bytes` INTEGER NOT NULL, PRIMARY KEY(`DaU_timestamp`, `DaU_type`, `DaU_tag`, `DaU_direction`))");
        // Beyond the id there are no constraints, foreign keys or indexes. Me_mess_id is not
        // unique, so a message number received twice becomes two rows. Most times are TEXT, while
        // Me_timestamp is INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`Me_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Me_id_car` INTEGER, `Me_dev` INTEGER, `Me_mess_status` TEXT, `Me_mess_from` TEXT, `Me_mess_time` TEXT, `Me_mess_body` TEXT, `Me_mess_type` INTEGER, `Me_mess_id` INTEGER, `Me_latitude` REAL, `Me_longitude` REAL, `Me_mess_orig_time` TEXT, `Me_latitude_send` REAL, `Me_longitude_send` REAL, `Me_place_send` TEXT, `Me_deliver_time` TEXT, `Me_read_time` TEXT, `Me_delete_time` TEXT, `Me_update_time` TEXT, `Me_timestamp` INTEGER, `Me_filter_type` INTEGER, `Me_filter_subtype` INTEGER, `Me_attachment_file_id` INTEGER, `Me_attachment_file_name` TEXT, `Me_attachment_file_size` INTEGER, `Me_attachment_was_read` INTEGER)");
        // MoM_order is ordinary data. SQLite keeps no row order of its own, so a sorted list of
        // these rows needs ORDER BY on this column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mobile_messages` (`MoM_id` INTEGER PRIMARY KEY AUTOINCREMENT, `MoM_id_car` INTEGER, `MoM_type` INTEGER, `MoM_order` INTEGER, `MoM_name` TEXT, `MoM_code` TEXT, `MoM_note` TEXT, `MoM_required_text` INTEGER, `MoM_aetr_result_type` INTEGER)");
        // Durations and counters are INTEGER, and starting moments such as TaD_week_started are
        // TEXT. The schema records no unit or text format; those are fixed only by whatever code
        // writes the rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tachograph_driver` (`TaD_id` INTEGER PRIMARY KEY AUTOINCREMENT, `TaD_id_driver` INTEGER, `TaD_week_time_driving` INTEGER, `TaD_bi_week_time_driving` INTEGER, `TaD_week_started` TEXT, `TaD_week_drive_time_remain` INTEGER, `TaD_week_days_driven` INTEGER, `TaD_last_week_rest` INTEGER, `TaD_next_rest` TEXT, `TaD_rest_owed` INTEGER, `TaD_rest_owed_align_to` INTEGER, `TaD_current_status` INTEGER, `TaD_current_status_time` INTEGER, `TaD_day_time_driving` INTEGER, `TaD_time_remaining_9h` INTEGER, `TaD_time_remaining_10h` INTEGER, `TaD_week_short_break` INTEGER, `TaD_week_long_drive` INTEGER, `TaD_week_rest_start` TEXT, `TaD_week_can_drive` INTEGER, `TaD_two_week_rest_start` TEXT, `TaD_two_week_can_drive` INTEGER)");
        // Refers to car and driver only by plain numbers with no foreign key, so these rows remain
        // after the matching car or driver row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tachograph_driver_act` (`TaDA_id` INTEGER PRIMARY KEY AUTOINCREMENT, `TaDA_id_car` INTEGER, `TaDA_status` INTEGER, `TaDA_note` TEXT, `TaDA_id_driver` INTEGER, `TaDA_timestamp` INTEGER)");
        // Holds a fixed set of six value columns, each paired with its own connection flag. A
        // seventh channel would need a new column here, a matching entry in onValidateSchema and a
        // schema version step.
        db.execSQL("CREATE TABLE IF NOT EXISTS `temperatures` (`Te_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Te_t1` REAL, `Te_t2` REAL, `Te_t3` REAL, `Te_t4` REAL, `Te_t5` REAL, `Te_t6` REAL, `Te_t1_is_connected` INTEGER, `Te_t2_is_connected` INTEGER, `Te_t3_is_connected` INTEGER, `Te_t4_is_connected` INTEGER, `Te_t5_is_connected` INTEGER, `Te_t6_is_connected` INTEGER, `Te_id_car` INTEGER, `Te_timestamp` INTEGER)");
        // Im_date is INTEGER while most tables here keep dates as TEXT, so comparisons on this
        // column are numeric, not textual.
        db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`Im_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Im_image_type` INTEGER, `Im_description` TEXT, `Im_type` INTEGER, `Im_date` INTEGER, `Im_status` INTEGER, `Im_id_car` INTEGER, `Im_signature_name` TEXT, `Im_document_name` TEXT)");
        // Ca_trailer_identifikators and Ca_trailer_ids keep trailer references as TEXT inside the
        // car row instead of linking to the trailers table. Nothing in the schema keeps them in
        // step with that table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cars` (`Ca_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Ca_identify` TEXT, `Ca_company` TEXT, `Ca_car_group_id` TEXT, `Ca_car_id` TEXT, `Ca_driver` TEXT, `Ca_id_driver` INTEGER, `Ca_mobile` TEXT, `Ca_user_rights` TEXT, `Ca_type` INTEGER, `Ca_online` INTEGER, `Ca_disabled` INTEGER, `Ca_alarm_sms` TEXT, `Ca_trailer_identifikators` TEXT, `Ca_trailer_ids` TEXT)");
        // Dr_id_driver is not unique, so one driver number can appear in several rows, for example
        // once per Dr_id_car.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drivers` (`Dr_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Dr_id_car` INTEGER, `Dr_id_group` INTEGER, `Dr_id_driver` INTEGER, `Dr_first_name` TEXT, `Dr_surname` TEXT, `Dr_mobile` TEXT, `Dr_dallas` TEXT, `Dr_group_name` TEXT, `Dr_dallas_1` TEXT, `Dr_dallas_2` TEXT, `Dr_purpose` TEXT, `Dr_division` TEXT, `Dr_centre` TEXT, `Dr_personal_number` TEXT, `Dr_disabled` INTEGER, `Dr_vehicle` TEXT, `Dr_spz` TEXT, `Dr_note` TEXT, `Dr_amor` REAL, `Dr_working_hours` REAL, `Dr_address` TEXT)");
        // A standalone table with no links to any other table. De_address is not unique, so
        // repeated inserts for one address create separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`De_id` INTEGER PRIMARY KEY AUTOINCREMENT, `De_address` TEXT, `De_name` TEXT, `De_last_connected` INTEGER, `De_connected_count` INTEGER, `De_auto_connect` INTEGER, `De_received_bits` INTEGER)");
        // The composite foreign key pairs Dw_id_worklog with Wo_id_worklog and Dw_id_car with
        // Wo_id_car, in that order. A row is deleted when the worklog with the same pair is
        // deleted, and SQLite skips the check when either child column is NULL. worklogs is
        // created two statements later, which SQLite allows, as with files.
        db.execSQL("CREATE TABLE IF NOT EXISTS `driver_works` (`Dw_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Dw_id_worklog` INTEGER, `Dw_id_car` INTEGER, `Dw_id_driver` INTEGER, `Dw_id_crew` INTEGER, `Dw_is_crew` INTEGER, `Dw_driver` TEXT, `Dw_driver_status` TEXT, `Dw_driver_status_text` TEXT, `Dw_driver_status_code` INTEGER, `Dw_place_to` TEXT, `Dw_place_from` TEXT, `Dw_status` TEXT, `Dw_sms` TEXT, `Dw_no` TEXT, `Dw_crew` TEXT, `Dw_distance` REAL, `Dw_date_from` TEXT, `Dw_date_to` TEXT, FOREIGN KEY(`Dw_id_worklog`, `Dw_id_car`) REFERENCES `worklogs`(`Wo_id_worklog`, `Wo_id_car`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Column order (worklog, car) matches the foreign key, so the cascade from a deleted
        // worklog can use this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_driver_works_Dw_id_worklog_Dw_id_car` ON `driver_works` (`Dw_id_worklog`, `Dw_id_car`)");
        // Column names, including Wo_transpor_no, must match onValidateSchema exactly. Renaming
        // any of them needs a migration and the same change there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `worklogs` (`Wo_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Wo_id_car` INTEGER, `Wo_id_worklog` INTEGER, `Wo_worklog_no` TEXT, `Wo_transpor_no` TEXT, `Wo_dist` REAL, `Wo_date_from` TEXT, `Wo_date_to` TEXT)");
        // This composite unique index lets the (Wo_id_worklog, Wo_id_car) pair serve as the parent
        // key for driver_works. A worklog number may repeat across cars, but not twice for one
        // car.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_worklogs_Wo_id_worklog_Wo_id_car` ON `worklogs` (`Wo_id_worklog`, `Wo_id_car`)");
        // Bookkeeping table that RoomOpenHelper reads on later opens to tell whether the file was
        // built for this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. The stored string must equal
        // the identity hash passed to RoomOpenHelper at the end of the delegate; otherwise the
        // next open fails the helper's identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f5809b36c4772d1c8679314185c6e2')");
      }

      // Called by RoomOpenHelper when it falls back to a destructive migration; the helper then
      // rebuilds the schema through createAllTables, and all stored data is lost.
      // room_master_table is not dropped here because createAllTables overwrites its row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets the drop succeed on an older file where some of these tables were never
        // created.
        db.execSQL("DROP TABLE IF EXISTS `trailers`");
        db.execSQL("DROP TABLE IF EXISTS `containers`");
        db.execSQL("DROP TABLE IF EXISTS `file_types`");
        db.execSQL("DROP TABLE IF EXISTS `car_cost_types`");
        db.execSQL("DROP TABLE IF EXISTS `car_costs`");
        db.execSQL("DROP TABLE IF EXISTS `files`");
        db.execSQL("DROP TABLE IF EXISTS `routes`");
        db.execSQL("DROP TABLE IF EXISTS `stops`");
        db.execSQL("DROP TABLE IF EXISTS `stop_actions`");
        db.execSQL("DROP TABLE IF EXISTS `stop_waypoints`");
        db.execSQL("DROP TABLE IF EXISTS `data_usage`");
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `mobile_messages`");
        db.execSQL("DROP TABLE IF EXISTS `tachograph_driver`");
        db.execSQL("DROP TABLE IF EXISTS `tachograph_driver_act`");
        db.execSQL("DROP TABLE IF EXISTS `temperatures`");
        db.execSQL("DROP TABLE IF EXISTS `images`");
        db.execSQL("DROP TABLE IF EXISTS `cars`");
        db.execSQL("DROP TABLE IF EXISTS `drivers`");
        db.execSQL("DROP TABLE IF EXISTS `devices`");
        db.execSQL("DROP TABLE IF EXISTS `driver_works`");
        db.execSQL("DROP TABLE IF EXISTS `worklogs`");
        // mCallbacks is null when no callback was registered. Registered callbacks hear about the
        // wipe only after every table has been dropped, and the loop reads the size once before
        // calling them in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so a registered callback can insert
      // starting rows into tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before anything else so that the tracker setup and the callbacks below can reach
        // the open database through the base class.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection so that observers of the tables named in
        // createInvalidationTracker can be notified. It runs before the callbacks so the tracker
        // is ready by the time they run.
        internalInitInvalidationTracker(db);
        // User onOpen callbacks run last, on a connection that already enforces foreign keys.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes triggers that keep full-text
      // tables in sync; this schema declares no full-text tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks every table, in createAllTables order. For each one it builds the expected
      // TableInfo from fixed column, foreign-key and index descriptions and compares it with
      // TableInfo.read on the live file, returning at the first mismatch. Any change to a CREATE
      // statement needs the matching change here: type names, NOT NULL flags, default text, key
      // positions and index uniqueness.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // for none, 1 for the first key column) and default value. Tr_id is the only key column,
        // so it gets 1 and the other four get 0.
        final HashMap<String, TableInfo.Column> _columnsTrailers = new HashMap<String, TableInfo.Column>(5);
        _columnsTrailers.put("Tr_id", new TableInfo.Column("Tr_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrailers.put("Tr_id_t", new TableInfo.Column("Tr_id_t", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrailers.put("Tr_id_car", new TableInfo.Column("Tr_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrailers.put("Tr_identify", new TableInfo.Column("Tr_identify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrailers.put("Tr_c_name", new TableInfo.Column("Tr_c_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrailers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrailers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrailers = new TableInfo("trailers", _columnsTrailers, _foreignKeysTrailers, _indicesTrailers);
        // Reads the live table's columns, keys and indexes from SQLite. A table that does not
        // exist yields no columns, so the comparison fails and the Found part of the message is
        // empty.
        final TableInfo _existingTrailers = TableInfo.read(db, "trailers");
        // The message names the table, then the model class in parentheses, then the expected and
        // found descriptions, so a failed migration shows exactly which table differs.
        if (!_infoTrailers.equals(_existingTrailers)) {
          return new RoomOpenHelper.ValidationResult(false, "trailers(cz.ralranor.wdfleet3d.storage.db.model.Trailer).\n"
                  + " Expected:\n" + _infoTrailers + "\n"
                  + " Found:\n" + _existingTrailers);
        }
        final HashMap<String, TableInfo.Column> _columnsContainers = new HashMap<String, TableInfo.Column>(5);
        _columnsContainers.put("Co_id", new TableInfo.Column("Co_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainers.put("Co_id_car", new TableInfo.Column("Co_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainers.put("Co_id_cont", new TableInfo.Column("Co_id_cont", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainers.put("Co_identify", new TableInfo.Column("Co_identify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainers.put("Co_c_name", new TableInfo.Column("Co_c_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContainers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContainers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContainers = new TableInfo("containers", _columnsContainers, _foreignKeysContainers, _indicesContainers);
        final TableInfo _existingContainers = TableInfo.read(db, "containers");
        if (!_infoContainers.equals(_existingContainers)) {
          return new RoomOpenHelper.ValidationResult(false, "containers(cz.ralranor.wdfleet3d.storage.db.model.Container).\n"
                  + " Expected:\n" + _infoContainers + "\n"
                  + " Found:\n" + _existingContainers);
        }
        final HashMap<String, TableInfo.Column> _columnsFileTypes = new HashMap<String, TableInfo.Column>(4);
        _columnsFileTypes.put("FiT_id", new TableInfo.Column("FiT_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTypes.put("FiT_id_type", new TableInfo.Column("FiT_id_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTypes.put("FiT_id_car", new TableInfo.Column("FiT_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTypes.put("FiT_name", new TableInfo.Column("FiT_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileTypes = new TableInfo("file_types", _columnsFileTypes, _foreignKeysFileTypes, _indicesFileTypes);
        final TableInfo _existingFileTypes = TableInfo.read(db, "file_types");
        if (!_infoFileTypes.equals(_existingFileTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "file_types(cz.ralranor.wdfleet3d.storage.db.model.FileType).\n"
                  + " Expected:\n" + _infoFileTypes + "\n"
                  + " Found:\n" + _existingFileTypes);
        }
        final HashMap<String, TableInfo.Column> _columnsCarCostTypes = new HashMap<String, TableInfo.Column>(4);
        _columnsCarCostTypes.put("CaCT_id", new TableInfo.Column("CaCT_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCostTypes.put("CaCT_id_type", new TableInfo.Column("CaCT_id_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCostTypes.put("CaCT_name", new TableInfo.Column("CaCT_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCostTypes.put("CaCT_is_fuel", new TableInfo.Column("CaCT_is_fuel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarCostTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarCostTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarCostTypes = new TableInfo("car_cost_types", _columnsCarCostTypes, _foreignKeysCarCostTypes, _indicesCarCostTypes);
        final TableInfo _existingCarCostTypes = TableInfo.read(db, "car_cost_types");
        if (!_infoCarCostTypes.equals(_existingCarCostTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "car_cost_types(cz.ralranor.wdfleet3d.storage.db.model.CarCostType).\n"
                  + " Expected:\n" + _infoCarCostTypes + "\n"
                  + " Found:\n" + _existingCarCostTypes);
        }
        // 24 entries, one per column in the CREATE statement. A column present in only one of the
        // two places breaks the comparison.
        final HashMap<String, TableInfo.Column> _columnsCarCosts = new HashMap<String, TableInfo.Column>(24);
        _columnsCarCosts.put("CaC_id", new TableInfo.Column("CaC_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_timestamp", new TableInfo.Column("CaC_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_date", new TableInfo.Column("CaC_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_number", new TableInfo.Column("CaC_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_source", new TableInfo.Column("CaC_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_type", new TableInfo.Column("CaC_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_description", new TableInfo.Column("CaC_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_location", new TableInfo.Column("CaC_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_km", new TableInfo.Column("CaC_km", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_mh", new TableInfo.Column("CaC_mh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_amount", new TableInfo.Column("CaC_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_price_unit", new TableInfo.Column("CaC_price_unit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_price_without_vat", new TableInfo.Column("CaC_price_without_vat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_vat_percent", new TableInfo.Column("CaC_vat_percent", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_vat", new TableInfo.Column("CaC_vat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_price_total", new TableInfo.Column("CaC_price_total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_currency", new TableInfo.Column("CaC_currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_car_id", new TableInfo.Column("CaC_car_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_is_fuel", new TableInfo.Column("CaC_is_fuel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_paid_driver", new TableInfo.Column("CaC_paid_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_id_cost", new TableInfo.Column("CaC_id_cost", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_is_full", new TableInfo.Column("CaC_is_full", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_station_id", new TableInfo.Column("CaC_station_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarCosts.put("CaC_station_name", new TableInfo.Column("CaC_station_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarCosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarCosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarCosts = new TableInfo("car_costs", _columnsCarCosts, _foreignKeysCarCosts, _indicesCarCosts);
        final TableInfo _existingCarCosts = TableInfo.read(db, "car_costs");
        if (!_infoCarCosts.equals(_existingCarCosts)) {
          return new RoomOpenHelper.ValidationResult(false, "car_costs(cz.ralranor.wdfleet3d.storage.db.model.CarCost).\n"
                  + " Expected:\n" + _infoCarCosts + "\n"
                  + " Found:\n" + _existingCarCosts);
        }
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(7);
        _columnsFiles.put("Fi_id", new TableInfo.Column("Fi_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_id_file", new TableInfo.Column("Fi_id_file", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_id_route", new TableInfo.Column("Fi_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_name", new TableInfo.Column("Fi_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_desc", new TableInfo.Column("Fi_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_date", new TableInfo.Column("Fi_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("Fi_size", new TableInfo.Column("Fi_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // then the child and parent columns matched by position. Swapping CASCADE and NO ACTION
        // here would no longer match the CREATE statement.
        _foreignKeysFiles.add(new TableInfo.ForeignKey("routes", "CASCADE", "NO ACTION", Arrays.asList("Fi_id_route"), Arrays.asList("Ro_id_route")));
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(1);
        // false marks a non-unique index, and the last list gives one sort direction per column;
        // every index in this schema is ascending.
        _indicesFiles.add(new TableInfo.Index("index_files_Fi_id_route", false, Arrays.asList("Fi_id_route"), Arrays.asList("ASC")));
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "files(cz.ralranor.wdfleet3d.storage.db.model.File).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsRoutes = new HashMap<String, TableInfo.Column>(30);
        _columnsRoutes.put("Ro_id", new TableInfo.Column("Ro_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_id_delivery", new TableInfo.Column("Ro_id_delivery", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_id_route", new TableInfo.Column("Ro_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_route_name", new TableInfo.Column("Ro_route_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_id_car", new TableInfo.Column("Ro_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_status", new TableInfo.Column("Ro_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_car_identify", new TableInfo.Column("Ro_car_identify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_driver", new TableInfo.Column("Ro_driver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_from_latitude", new TableInfo.Column("Ro_from_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_from_longitude", new TableInfo.Column("Ro_from_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_from_place", new TableInfo.Column("Ro_from_place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_to_latitude", new TableInfo.Column("Ro_to_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_to_longitude", new TableInfo.Column("Ro_to_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_to_place", new TableInfo.Column("Ro_to_place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_weight", new TableInfo.Column("Ro_weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_capacity", new TableInfo.Column("Ro_capacity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_distance", new TableInfo.Column("Ro_distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_date_route", new TableInfo.Column("Ro_date_route", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_date_start", new TableInfo.Column("Ro_date_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_date_end", new TableInfo.Column("Ro_date_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_send_time", new TableInfo.Column("Ro_send_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_note", new TableInfo.Column("Ro_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_read_time", new TableInfo.Column("Ro_read_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_accept_time", new TableInfo.Column("Ro_accept_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_reject_time", new TableInfo.Column("Ro_reject_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_update_time", new TableInfo.Column("Ro_update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_points_update_time", new TableInfo.Column("Ro_points_update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_stop_count", new TableInfo.Column("Ro_stop_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only routes column with a default, compared as SQL text. A migration that adds it
        // with a different default spelling, or with no default at all, fails this check.
        _columnsRoutes.put("Ro_accept_status", new TableInfo.Column("Ro_accept_status", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutes.put("Ro_first_start", new TableInfo.Column("Ro_first_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutes = new HashSet<TableInfo.Index>(1);
        // true marks the unique index. Validation fails if the live index lacks UNIQUE, which
        // would also break the foreign keys that point at Ro_id_route.
        _indicesRoutes.add(new TableInfo.Index("index_routes_Ro_id_route", true, Arrays.asList("Ro_id_route"), Arrays.asList("ASC")));
        final TableInfo _infoRoutes = new TableInfo("routes", _columnsRoutes, _foreignKeysRoutes, _indicesRoutes);
        final TableInfo _existingRoutes = TableInfo.read(db, "routes");
        if (!_infoRoutes.equals(_existingRoutes)) {
          return new RoomOpenHelper.ValidationResult(false, "routes(cz.ralranor.wdfleet3d.storage.db.model.Route).\n"
                  + " Expected:\n" + _infoRoutes + "\n"
                  + " Found:\n" + _existingRoutes);
        }
        // 38 columns, the widest table; St_stop_done is its only column with a default.
        final HashMap<String, TableInfo.Column> _columnsStops = new HashMap<String, TableInfo.Column>(38);
        _columnsStops.put("St_id", new TableInfo.Column("St_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_id_stop", new TableInfo.Column("St_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_id_route", new TableInfo.Column("St_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_local_id_stop", new TableInfo.Column("St_local_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_stop_order", new TableInfo.Column("St_stop_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_latitude", new TableInfo.Column("St_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_longitude", new TableInfo.Column("St_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_detention_time", new TableInfo.Column("St_detention_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_time_from", new TableInfo.Column("St_time_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_time_to", new TableInfo.Column("St_time_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_destination", new TableInfo.Column("St_destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_street", new TableInfo.Column("St_street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_city", new TableInfo.Column("St_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_zip", new TableInfo.Column("St_zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_country", new TableInfo.Column("St_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_commodity", new TableInfo.Column("St_commodity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_commodity_no", new TableInfo.Column("St_commodity_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_commodity_uom", new TableInfo.Column("St_commodity_uom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_ext_commodity_no", new TableInfo.Column("St_ext_commodity_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_weight", new TableInfo.Column("St_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_dimension", new TableInfo.Column("St_dimension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_quantity", new TableInfo.Column("St_quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_contact_person", new TableInfo.Column("St_contact_person", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_contact_phone", new TableInfo.Column("St_contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_note", new TableInfo.Column("St_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_number", new TableInfo.Column("St_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_id_user_point", new TableInfo.Column("St_id_user_point", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_reach_time", new TableInfo.Column("St_reach_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_date_from", new TableInfo.Column("St_date_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_date_to", new TableInfo.Column("St_date_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_m_start", new TableInfo.Column("St_m_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_type_stop", new TableInfo.Column("St_type_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_print_temp", new TableInfo.Column("St_print_temp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_print_stop", new TableInfo.Column("St_print_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_com_type", new TableInfo.Column("St_com_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_com_code", new TableInfo.Column("St_com_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_distance", new TableInfo.Column("St_distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStops.put("St_stop_done", new TableInfo.Column("St_stop_done", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStops = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysStops.add(new TableInfo.ForeignKey("routes", "CASCADE", "NO ACTION", Arrays.asList("St_id_route"), Arrays.asList("Ro_id_route")));
        // Two indexes with different uniqueness, both compared by name. Renaming either one in a
        // migration means changing the name here too.
        final HashSet<TableInfo.Index> _indicesStops = new HashSet<TableInfo.Index>(2);
        _indicesStops.add(new TableInfo.Index("index_stops_St_id_stop", true, Arrays.asList("St_id_stop"), Arrays.asList("ASC")));
        _indicesStops.add(new TableInfo.Index("index_stops_St_id_route", false, Arrays.asList("St_id_route"), Arrays.asList("ASC")));
        final TableInfo _infoStops = new TableInfo("stops", _columnsStops, _foreignKeysStops, _indicesStops);
        final TableInfo _existingStops = TableInfo.read(db, "stops");
        if (!_infoStops.equals(_existingStops)) {
          return new RoomOpenHelper.ValidationResult(false, "stops(cz.ralranor.wdfleet3d.storage.db.model.Stop).\n"
                  + " Expected:\n" + _infoStops + "\n"
                  + " Found:\n" + _existingStops);
        }
        final HashMap<String, TableInfo.Column> _columnsStopActions = new HashMap<String, TableInfo.Column>(9);
        _columnsStopActions.put("StA_id", new TableInfo.Column("StA_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_id_stop_action", new TableInfo.Column("StA_id_stop_action", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_id_stop", new TableInfo.Column("StA_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_type_action", new TableInfo.Column("StA_type_action", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_text", new TableInfo.Column("StA_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_note", new TableInfo.Column("StA_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_seq_number", new TableInfo.Column("StA_seq_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopActions.put("StA_stop_action_done", new TableInfo.Column("StA_stop_action_done", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default is written with its SQL quotes, two single quotes, because the CREATE
        // statement declares DEFAULT '' as an empty string literal.
        _columnsStopActions.put("StA_result_text", new TableInfo.Column("StA_result_text", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStopActions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysStopActions.add(new TableInfo.ForeignKey("stops", "CASCADE", "NO ACTION", Arrays.asList("StA_id_stop"), Arrays.asList("St_id_stop")));
        final HashSet<TableInfo.Index> _indicesStopActions = new HashSet<TableInfo.Index>(2);
        _indicesStopActions.add(new TableInfo.Index("index_stop_actions_StA_id_stop", false, Arrays.asList("StA_id_stop"), Arrays.asList("ASC")));
        _indicesStopActions.add(new TableInfo.Index("index_stop_actions_StA_id_stop_action", true, Arrays.asList("StA_id_stop_action"), Arrays.asList("ASC")));
        final TableInfo _infoStopActions = new TableInfo("stop_actions", _columnsStopActions, _foreignKeysStopActions, _indicesStopActions);
        final TableInfo _existingStopActions = TableInfo.read(db, "stop_actions");
        if (!_infoStopActions.equals(_existingStopActions)) {
          return new RoomOpenHelper.ValidationResult(false, "stop_actions(cz.ralranor.wdfleet3d.storage.db.model.StopAction).\n"
                  + " Expected:\n" + _infoStopActions + "\n"
                  + " Found:\n" + _existingStopActions);
        }
        final HashMap<String, TableInfo.Column> _columnsStopWaypoints = new HashMap<String, TableInfo.Column>(8);
        _columnsStopWaypoints.put("StW_id", new TableInfo.Column("StW_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_id_stop_waypoint", new TableInfo.Column("StW_id_stop_waypoint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_id_stop", new TableInfo.Column("StW_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_id_route", new TableInfo.Column("StW_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_latitude", new TableInfo.Column("StW_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_longitude", new TableInfo.Column("StW_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_is_waypoint", new TableInfo.Column("StW_is_waypoint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopWaypoints.put("StW_visited", new TableInfo.Column("StW_visited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Two foreign keys held in one set, so their order here does not matter; each one must
        // still match the live table exactly.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStopWaypoints = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysStopWaypoints.add(new TableInfo.ForeignKey("stops", "CASCADE", "NO ACTION", Arrays.asList("StW_id_stop"), Arrays.asList("St_id_stop")));
        _foreignKeysStopWaypoints.add(new TableInfo.ForeignKey("routes", "CASCADE", "NO ACTION", Arrays.asList("StW_id_route"), Arrays.asList("Ro_id_route")));
        final HashSet<TableInfo.Index> _indicesStopWaypoints = new HashSet<TableInfo.Index>(3);
        _indicesStopWaypoints.add(new TableInfo.Index("index_stop_waypoints_StW_id_stop_waypoint", true, Arrays.asList("StW_id_stop_waypoint"), Arrays.asList("ASC")));
        _indicesStopWaypoints.add(new TableInfo.Index("index_stop_waypoints_StW_id_stop", false, Arrays.asList("StW_id_stop"), Arrays.asList("ASC")));
        _indicesStopWaypoints.add(new TableInfo.Index("index_stop_waypoints_StW_id_route", false, Arrays.asList("StW_id_route"), Arrays.asList("ASC")));
        final TableInfo _infoStopWaypoints = new TableInfo("stop_waypoints", _columnsStopWaypoints, _foreignKeysStopWaypoints, _indicesStopWaypoints);
        final TableInfo _existingStopWaypoints = TableInfo.read(db, "stop_waypoints");
        if (!_infoStopWaypoints.equals(_existingStopWaypoints)) {
          return new RoomOpenHelper.ValidationResult(false, "stop_waypoints(cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint).\n"
                  + " Expected:\n" + _infoStopWaypoints + "\n"
                  + " Found:\n" + _existingStopWaypoints);
        }
        final HashMap<String, TableInfo.Column> _columnsDataUsage = new HashMap<String, TableInfo.Column>(5);
        // All four key columns are NOT NULL (true) and numbered 1 to 4 in the order of the PRIMARY
        // KEY clause. DaU_bytes is also NOT NULL but outside the key, so its position is 0.
        // Reordering the key clause in SQL would change these numbers.
        _columnsDataUsage.put("DaU_timestamp", new TableInfo.Column("DaU_timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataUsage.put("DaU_type", new TableInfo.Column("DaU_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataUsage.put("DaU_tag", new TableInfo.Column("DaU_tag", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataUsage.put("DaU_direction", new TableInfo.Column("DaU_direction", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataUsage.put("DaU_bytes", new TableInfo.Column("DaU_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataUsage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataUsage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataUsage = new TableInfo("data_usage", _columnsDataUsage, _foreignKeysDataUsage, _indicesDataUsage);
        final TableInfo _existingDataUsage = TableInfo.read(db, "data_usage");
        if (!_infoDataUsage.equals(_existingDataUsage)) {
          return new RoomOpenHelper.ValidationResult(false, "data_usage(cz.ralranor.wdfleet3d.storage.db.model.DataUsage).\n"
                  + " Expected:\n" + _infoDataUsage + "\n"
                  + " Found:\n" + _existingDataUsage);
        }
        // 26 columns with no constraint beyond the id, so only names, types and nullability are
        // checked.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(26);
        _columnsMessages.put("Me_id", new TableInfo.Column("Me_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_id_car", new TableInfo.Column("Me_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_dev", new TableInfo.Column("Me_dev", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_status", new TableInfo.Column("Me_mess_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_from", new TableInfo.Column("Me_mess_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_time", new TableInfo.Column("Me_mess_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_body", new TableInfo.Column("Me_mess_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_type", new TableInfo.Column("Me_mess_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_id", new TableInfo.Column("Me_mess_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_latitude", new TableInfo.Column("Me_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_longitude", new TableInfo.Column("Me_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_mess_orig_time", new TableInfo.Column("Me_mess_orig_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_latitude_send", new TableInfo.Column("Me_latitude_send", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_longitude_send", new TableInfo.Column("Me_longitude_send", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_place_send", new TableInfo.Column("Me_place_send", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_deliver_time", new TableInfo.Column("Me_deliver_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_read_time", new TableInfo.Column("Me_read_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_delete_time", new TableInfo.Column("Me_delete_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_update_time", new TableInfo.Column("Me_update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_timestamp", new TableInfo.Column("Me_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_filter_type", new TableInfo.Column("Me_filter_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_filter_subtype", new TableInfo.Column("Me_filter_subtype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_attachment_file_id", new TableInfo.Column("Me_attachment_file_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_attachment_file_name", new TableInfo.Column("Me_attachment_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_attachment_file_size", new TableInfo.Column("Me_attachment_file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("Me_attachment_was_read", new TableInfo.Column("Me_attachment_was_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(db, "messages");
        if (!_infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messages(cz.ralranor.wdfleet3d.storage.db.model.Message).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsMobileMessages = new HashMap<String, TableInfo.Column>(9);
        _columnsMobileMessages.put("MoM_id", new TableInfo.Column("MoM_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_id_car", new TableInfo.Column("MoM_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_type", new TableInfo.Column("MoM_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_order", new TableInfo.Column("MoM_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_name", new TableInfo.Column("MoM_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_code", new TableInfo.Column("MoM_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_note", new TableInfo.Column("MoM_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_required_text", new TableInfo.Column("MoM_required_text", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMobileMessages.put("MoM_aetr_result_type", new TableInfo.Column("MoM_aetr_result_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMobileMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMobileMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMobileMessages = new TableInfo("mobile_messages", _columnsMobileMessages, _foreignKeysMobileMessages, _indicesMobileMessages);
        final TableInfo _existingMobileMessages = TableInfo.read(db, "mobile_messages");
        if (!_infoMobileMessages.equals(_existingMobileMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "mobile_messages(cz.ralranor.wdfleet3d.storage.db.model.MobileMessage).\n"
                  + " Expected:\n" + _infoMobileMessages + "\n"
                  + " Found:\n" + _existingMobileMessages);
        }
        // 22 columns; every one besides the id is nullable and has no default, matching the plain
        // declarations in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTachographDriver = new HashMap<String, TableInfo.Column>(22);
        _columnsTachographDriver.put("TaD_id", new TableInfo.Column("TaD_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_id_driver", new TableInfo.Column("TaD_id_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_time_driving", new TableInfo.Column("TaD_week_time_driving", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_bi_week_time_driving", new TableInfo.Column("TaD_bi_week_time_driving", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_started", new TableInfo.Column("TaD_week_started", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_drive_time_remain", new TableInfo.Column("TaD_week_drive_time_remain", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_days_driven", new TableInfo.Column("TaD_week_days_driven", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_last_week_rest", new TableInfo.Column("TaD_last_week_rest", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_next_rest", new TableInfo.Column("TaD_next_rest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_rest_owed", new TableInfo.Column("TaD_rest_owed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_rest_owed_align_to", new TableInfo.Column("TaD_rest_owed_align_to", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_current_status", new TableInfo.Column("TaD_current_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_current_status_time", new TableInfo.Column("TaD_current_status_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_day_time_driving", new TableInfo.Column("TaD_day_time_driving", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_time_remaining_9h", new TableInfo.Column("TaD_time_remaining_9h", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_time_remaining_10h", new TableInfo.Column("TaD_time_remaining_10h", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_short_break", new TableInfo.Column("TaD_week_short_break", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_long_drive", new TableInfo.Column("TaD_week_long_drive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_rest_start", new TableInfo.Column("TaD_week_rest_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_week_can_drive", new TableInfo.Column("TaD_week_can_drive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_two_week_rest_start", new TableInfo.Column("TaD_two_week_rest_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriver.put("TaD_two_week_can_drive", new TableInfo.Column("TaD_two_week_can_drive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTachographDriver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTachographDriver = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTachographDriver = new TableInfo("tachograph_driver", _columnsTachographDriver, _foreignKeysTachographDriver, _indicesTachographDriver);
        final TableInfo _existingTachographDriver = TableInfo.read(db, "tachograph_driver");
        if (!_infoTachographDriver.equals(_existingTachographDriver)) {
          return new RoomOpenHelper.ValidationResult(false, "tachograph_driver(cz.ralranor.wdfleet3d.storage.db.model.TachographDriver).\n"
                  + " Expected:\n" + _infoTachographDriver + "\n"
                  + " Found:\n" + _existingTachographDriver);
        }
        final HashMap<String, TableInfo.Column> _columnsTachographDriverAct = new HashMap<String, TableInfo.Column>(6);
        _columnsTachographDriverAct.put("TaDA_id", new TableInfo.Column("TaDA_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriverAct.put("TaDA_id_car", new TableInfo.Column("TaDA_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriverAct.put("TaDA_status", new TableInfo.Column("TaDA_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriverAct.put("TaDA_note", new TableInfo.Column("TaDA_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriverAct.put("TaDA_id_driver", new TableInfo.Column("TaDA_id_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTachographDriverAct.put("TaDA_timestamp", new TableInfo.Column("TaDA_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTachographDriverAct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTachographDriverAct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTachographDriverAct = new TableInfo("tachograph_driver_act", _columnsTachographDriverAct, _foreignKeysTachographDriverAct, _indicesTachographDriverAct);
        final TableInfo _existingTachographDriverAct = TableInfo.read(db, "tachograph_driver_act");
        if (!_infoTachographDriverAct.equals(_existingTachographDriverAct)) {
          return new RoomOpenHelper.ValidationResult(false, "tachograph_driver_act(cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct).\n"
                  + " Expected:\n" + _infoTachographDriverAct + "\n"
                  + " Found:\n" + _existingTachographDriverAct);
        }
        // Six value columns and six flags. A changed channel count has to appear both here and in
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTemperatures = new HashMap<String, TableInfo.Column>(15);
        _columnsTemperatures.put("Te_id", new TableInfo.Column("Te_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t1", new TableInfo.Column("Te_t1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t2", new TableInfo.Column("Te_t2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t3", new TableInfo.Column("Te_t3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t4", new TableInfo.Column("Te_t4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t5", new TableInfo.Column("Te_t5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t6", new TableInfo.Column("Te_t6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t1_is_connected", new TableInfo.Column("Te_t1_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t2_is_connected", new TableInfo.Column("Te_t2_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t3_is_connected", new TableInfo.Column("Te_t3_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t4_is_connected", new TableInfo.Column("Te_t4_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t5_is_connected", new TableInfo.Column("Te_t5_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_t6_is_connected", new TableInfo.Column("Te_t6_is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_id_car", new TableInfo.Column("Te_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatures.put("Te_timestamp", new TableInfo.Column("Te_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemperatures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemperatures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemperatures = new TableInfo("temperatures", _columnsTemperatures, _foreignKeysTemperatures, _indicesTemperatures);
        final TableInfo _existingTemperatures = TableInfo.read(db, "temperatures");
        if (!_infoTemperatures.equals(_existingTemperatures)) {
          return new RoomOpenHelper.ValidationResult(false, "temperatures(cz.ralranor.wdfleet3d.storage.db.model.Temperature).\n"
                  + " Expected:\n" + _infoTemperatures + "\n"
                  + " Found:\n" + _existingTemperatures);
        }
        final HashMap<String, TableInfo.Column> _columnsImages = new HashMap<String, TableInfo.Column>(9);
        _columnsImages.put("Im_id", new TableInfo.Column("Im_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_image_type", new TableInfo.Column("Im_image_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_description", new TableInfo.Column("Im_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_type", new TableInfo.Column("Im_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_date", new TableInfo.Column("Im_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_status", new TableInfo.Column("Im_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_id_car", new TableInfo.Column("Im_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_signature_name", new TableInfo.Column("Im_signature_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("Im_document_name", new TableInfo.Column("Im_document_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImages = new TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final TableInfo _existingImages = TableInfo.read(db, "images");
        if (!_infoImages.equals(_existingImages)) {
          return new RoomOpenHelper.ValidationResult(false, "images(cz.ralranor.wdfleet3d.storage.db.model.Image).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
        // Both trailer reference columns are plain TEXT here as well; no foreign key is expected.
        final HashMap<String, TableInfo.Column> _columnsCars = new HashMap<String, TableInfo.Column>(15);
        _columnsCars.put("Ca_id", new TableInfo.Column("Ca_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_identify", new TableInfo.Column("Ca_identify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_company", new TableInfo.Column("Ca_company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_car_group_id", new TableInfo.Column("Ca_car_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_car_id", new TableInfo.Column("Ca_car_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_driver", new TableInfo.Column("Ca_driver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_id_driver", new TableInfo.Column("Ca_id_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_mobile", new TableInfo.Column("Ca_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_user_rights", new TableInfo.Column("Ca_user_rights", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_type", new TableInfo.Column("Ca_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_online", new TableInfo.Column("Ca_online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_disabled", new TableInfo.Column("Ca_disabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_alarm_sms", new TableInfo.Column("Ca_alarm_sms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_trailer_identifikators", new TableInfo.Column("Ca_trailer_identifikators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCars.put("Ca_trailer_ids", new TableInfo.Column("Ca_trailer_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCars = new TableInfo("cars", _columnsCars, _foreignKeysCars, _indicesCars);
        final TableInfo _existingCars = TableInfo.read(db, "cars");
        if (!_infoCars.equals(_existingCars)) {
          return new RoomOpenHelper.ValidationResult(false, "cars(cz.ralranor.wdfleet3d.storage.db.model.Car).\n"
                  + " Expected:\n" + _infoCars + "\n"
                  + " Found:\n" + _existingCars);
        }
        final HashMap<String, TableInfo.Column> _columnsDrivers = new HashMap<String, TableInfo.Column>(22);
        _columnsDrivers.put("Dr_id", new TableInfo.Column("Dr_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_id_car", new TableInfo.Column("Dr_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_id_group", new TableInfo.Column("Dr_id_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_id_driver", new TableInfo.Column("Dr_id_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_first_name", new TableInfo.Column("Dr_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_surname", new TableInfo.Column("Dr_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_mobile", new TableInfo.Column("Dr_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_dallas", new TableInfo.Column("Dr_dallas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_group_name", new TableInfo.Column("Dr_group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_dallas_1", new TableInfo.Column("Dr_dallas_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_dallas_2", new TableInfo.Column("Dr_dallas_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_purpose", new TableInfo.Column("Dr_purpose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_division", new TableInfo.Column("Dr_division", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_centre", new TableInfo.Column("Dr_centre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_personal_number", new TableInfo.Column("Dr_personal_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_disabled", new TableInfo.Column("Dr_disabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_vehicle", new TableInfo.Column("Dr_vehicle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_spz", new TableInfo.Column("Dr_spz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_note", new TableInfo.Column("Dr_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_amor", new TableInfo.Column("Dr_amor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_working_hours", new TableInfo.Column("Dr_working_hours", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivers.put("Dr_address", new TableInfo.Column("Dr_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrivers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrivers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrivers = new TableInfo("drivers", _columnsDrivers, _foreignKeysDrivers, _indicesDrivers);
        final TableInfo _existingDrivers = TableInfo.read(db, "drivers");
        if (!_infoDrivers.equals(_existingDrivers)) {
          return new RoomOpenHelper.ValidationResult(false, "drivers(cz.ralranor.wdfleet3d.storage.db.model.Driver).\n"
                  + " Expected:\n" + _infoDrivers + "\n"
                  + " Found:\n" + _existingDrivers);
        }
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(7);
        _columnsDevices.put("De_id", new TableInfo.Column("De_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_address", new TableInfo.Column("De_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_name", new TableInfo.Column("De_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_last_connected", new TableInfo.Column("De_last_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_connected_count", new TableInfo.Column("De_connected_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_auto_connect", new TableInfo.Column("De_auto_connect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("De_received_bits", new TableInfo.Column("De_received_bits", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(db, "devices");
        if (!_infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(cz.ralranor.wdfleet3d.storage.db.model.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // 19 columns and one composite foreign key, the only multi-column foreign key in this
        // schema.
        final HashMap<String, TableInfo.Column> _columnsDriverWorks = new HashMap<String, TableInfo.Column>(19);
        _columnsDriverWorks.put("Dw_id", new TableInfo.Column("Dw_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_id_worklog", new TableInfo.Column("Dw_id_worklog", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_id_car", new TableInfo.Column("Dw_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_id_driver", new TableInfo.Column("Dw_id_driver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_id_crew", new TableInfo.Column("Dw_id_crew", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_is_crew", new TableInfo.Column("Dw_is_crew", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_driver", new TableInfo.Column("Dw_driver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_driver_status", new TableInfo.Column("Dw_driver_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_driver_status_text", new TableInfo.Column("Dw_driver_status_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_driver_status_code", new TableInfo.Column("Dw_driver_status_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_place_to", new TableInfo.Column("Dw_place_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_place_from", new TableInfo.Column("Dw_place_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_status", new TableInfo.Column("Dw_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_sms", new TableInfo.Column("Dw_sms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_no", new TableInfo.Column("Dw_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_crew", new TableInfo.Column("Dw_crew", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_distance", new TableInfo.Column("Dw_distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_date_from", new TableInfo.Column("Dw_date_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverWorks.put("Dw_date_to", new TableInfo.Column("Dw_date_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverWorks = new HashSet<TableInfo.ForeignKey>(1);
        // Child and parent columns are listed in matching order, so Dw_id_worklog pairs with
        // Wo_id_worklog and Dw_id_car with Wo_id_car. Swapping the order in either list gives a
        // different key.
        _foreignKeysDriverWorks.add(new TableInfo.ForeignKey("worklogs", "CASCADE", "NO ACTION", Arrays.asList("Dw_id_worklog", "Dw_id_car"), Arrays.asList("Wo_id_worklog", "Wo_id_car")));
        final HashSet<TableInfo.Index> _indicesDriverWorks = new HashSet<TableInfo.Index>(1);
        // Two columns need two sort directions, one ASC per column.
        _indicesDriverWorks.add(new TableInfo.Index("index_driver_works_Dw_id_worklog_Dw_id_car", false, Arrays.asList("Dw_id_worklog", "Dw_id_car"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDriverWorks = new TableInfo("driver_works", _columnsDriverWorks, _foreignKeysDriverWorks, _indicesDriverWorks);
        final TableInfo _existingDriverWorks = TableInfo.read(db, "driver_works");
        if (!_infoDriverWorks.equals(_existingDriverWorks)) {
          return new RoomOpenHelper.ValidationResult(false, "driver_works(cz.ralranor.wdfleet3d.storage.db.model.DriverWork).\n"
                  + " Expected:\n" + _infoDriverWorks + "\n"
                  + " Found:\n" + _existingDriverWorks);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkLogs = new HashMap<String, TableInfo.Column>(8);
        _columnsWorkLogs.put("Wo_id", new TableInfo.Column("Wo_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_id_car", new TableInfo.Column("Wo_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_id_worklog", new TableInfo.Column("Wo_id_worklog", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_worklog_no", new TableInfo.Column("Wo_worklog_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_transpor_no", new TableInfo.Column("Wo_transpor_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_dist", new TableInfo.Column("Wo_dist", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_date_from", new TableInfo.Column("Wo_date_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkLogs.put("Wo_date_to", new TableInfo.Column("Wo_date_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkLogs = new HashSet<TableInfo.Index>(1);
        // The composite unique index that lets worklogs act as the parent of driver_works;
        // validation fails if it is missing or not unique.
        _indicesWorkLogs.add(new TableInfo.Index("index_worklogs_Wo_id_worklog_Wo_id_car", true, Arrays.asList("Wo_id_worklog", "Wo_id_car"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoWorkLogs = new TableInfo("worklogs", _columnsWorkLogs, _foreignKeysWorkLogs, _indicesWorkLogs);
        final TableInfo _existingWorkLogs = TableInfo.read(db, "worklogs");
        if (!_infoWorkLogs.equals(_existingWorkLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "worklogs(cz.ralranor.wdfleet3d.storage.db.model.WorkLog).\n"
                  + " Expected:\n" + _infoWorkLogs + "\n"
                  + " Found:\n" + _existingWorkLogs);
        }
        // Reached only when all 22 tables match; a null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work after migrations. Nothing needs restoring here because the schema declares no
      // full-text tables whose triggers onPreMigrate would have dropped.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }
    }, "a6f5809b36c4772d1c8679314185c6e2", "59cf1f667dcfa6f25fa3f36e0511b76c");
    // Uses the name from the builder configuration. A null name, as used for in-memory databases,
    // means the database lives only in memory and is never written to a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. The returned helper opens the database
    // when it is first asked for a connection, and the callback above runs at that point.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly these 22 table names; a table left out of this list never notifies
  // observers. The maps are empty because the schema has no full-text shadow tables and no views.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trailers","containers","file_types","car_cost_types","car_costs","files","routes","stops","stop_actions","stop_waypoints","data_usage","messages","mobile_messages","tachograph_driver","tachograph_driver_act","temperatures","images","cars","drivers","devices","driver_works","worklogs");
  }

  // Empties every table but keeps the schema. AUTOINCREMENT counters live in sqlite_sequence,
  // which is not cleared, so numbering continues afterwards. For example, if trailers once reached
  // Tr_id 57, the first trailer inserted after clearing gets 58, not 1.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the base class rather than _db so that transaction handling stays coordinated
      // with invalidation tracking.
      super.beginTransaction();
      // Defers foreign-key checks until commit, so deleting routes before stops, or driver_works
      // before worklogs, cannot fail partway through. By commit every table is empty and no
      // violation is left. SQLite turns the setting off again when the transaction ends.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `trailers`");
      _db.execSQL("DELETE FROM `containers`");
      _db.execSQL("DELETE FROM `file_types`");
      _db.execSQL("DELETE FROM `car_cost_types`");
      _db.execSQL("DELETE FROM `car_costs`");
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `routes`");
      _db.execSQL("DELETE FROM `stops`");
      _db.execSQL("DELETE FROM `stop_actions`");
      _db.execSQL("DELETE FROM `stop_waypoints`");
      _db.execSQL("DELETE FROM `data_usage`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `mobile_messages`");
      _db.execSQL("DELETE FROM `tachograph_driver`");
      _db.execSQL("DELETE FROM `tachograph_driver_act`");
      _db.execSQL("DELETE FROM `temperatures`");
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `cars`");
      _db.execSQL("DELETE FROM `drivers`");
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `driver_works`");
      _db.execSQL("DELETE FROM `worklogs`");
      // Reached only after all 22 deletes succeed. If any delete throws, this is skipped and
      // endTransaction rolls back, so no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the checkpoint and VACUUM steps below can
      // also follow a rollback.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this is called while an outer transaction is
      // open, endTransaction only closes the inner level, inTransaction stays true and compaction
      // is skipped. Otherwise VACUUM rebuilds the file and releases the pages the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports. The base class
  // uses this map to know which type converters each DAO relies on. All 22 DAOs appear once, in
  // the same set as the cached fields.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrailerDao.class, TrailerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContainerDao.class, ContainerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileTypeDao.class, FileTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CarCostTypeDao.class, CarCostTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CarCostDao.class, CarCostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CarDao.class, CarDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DriverDao.class, DriverDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DriverWorkDao.class, DriverWorkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TachographDriverDao.class, TachographDriverDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TachographDriverActDao.class, TachographDriverActDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemperatureDao.class, TemperatureDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileDao.class, FileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RouteDao.class, RouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StopDao.class, StopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StopActionDao.class, StopActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StopWaypointDao.class, StopWaypointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DataUsageDao.class, DataUsageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MobileMessageDao.class, MobileMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImageDao.class, ImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkLogDao.class, WorkLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so a new empty set is returned on each call.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The list is empty and fixed-size, because Arrays.asList over an empty array rejects additions.
  // Version upgrades therefore depend only on migrations registered with the builder, or on the
  // destructive path through dropAllTables.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Lazy creation with double-checked locking. After the first call, the unlocked read returns the
  // cached instance without taking any lock. Only calls that find null enter synchronized(this),
  // where a second check makes sure just one TrailerDao_Impl is built even if two threads arrive
  // at once.
  @Override
  public TrailerDao trailerDao() {
    if (_trailerDao != null) {
      return _trailerDao;
    } else {
      // The lock is this database object, shared by all 22 accessors, so first-time creation of
      // different DAOs happens one at a time.
      synchronized(this) {
        // Checks again because another thread may have created the instance while this one waited
        // for the lock.
        if(_trailerDao == null) {
          _trailerDao = new TrailerDao_Impl(this);
        }
        // Returns while still holding the lock, so it reads the field after any assignment made
        // just above.
        return _trailerDao;
      }
    }
  }

  // Once created, the single ContainerDao_Impl is given to every caller, from any thread, for the
  // life of this database object.
  @Override
  public ContainerDao containerDao() {
    if (_containerDao != null) {
      return _containerDao;
    } else {
      synchronized(this) {
        if(_containerDao == null) {
          _containerDao = new ContainerDao_Impl(this);
        }
        return _containerDao;
      }
    }
  }

  // Follows the same lazy pattern; FileTypeDao_Impl is built only when something first asks for
  // it, not when the database opens.
  @Override
  public FileTypeDao fileTypeDao() {
    if (_fileTypeDao != null) {
      return _fileTypeDao;
    } else {
      synchronized(this) {
        if(_fileTypeDao == null) {
          _fileTypeDao = new FileTypeDao_Impl(this);
        }
        return _fileTypeDao;
      }
    }
  }

  @Override
  public CarCostTypeDao carCostTypeDao() {
    if (_carCostTypeDao != null) {
      return _carCostTypeDao;
    } else {
      synchronized(this) {
        if(_carCostTypeDao == null) {
          _carCostTypeDao = new CarCostTypeDao_Impl(this);
        }
        return _carCostTypeDao;
      }
    }
  }

  // Money rows in car_costs have no foreign keys, so nothing cascades into or out of them,
  // whichever DAO issues a delete.
  @Override
  public CarCostDao carCostDao() {
    if (_carCostDao != null) {
      return _carCostDao;
    } else {
      synchronized(this) {
        if(_carCostDao == null) {
          _carCostDao = new CarCostDao_Impl(this);
        }
        return _carCostDao;
      }
    }
  }

  @Override
  public CarDao carDao() {
    if (_carDao != null) {
      return _carDao;
    } else {
      synchronized(this) {
        if(_carDao == null) {
          _carDao = new CarDao_Impl(this);
        }
        return _carDao;
      }
    }
  }

  @Override
  public DriverDao driverDao() {
    if (_driverDao != null) {
      return _driverDao;
    } else {
      synchronized(this) {
        if(_driverDao == null) {
          _driverDao = new DriverDao_Impl(this);
        }
        return _driverDao;
      }
    }
  }

  // driver_works rows are tied to worklogs by a composite key. Deleting a worklog row, through any
  // DAO, also removes the matching driver_works rows on connections prepared by onOpen.
  @Override
  public DriverWorkDao driverWorkDao() {
    if (_driverWorkDao != null) {
      return _driverWorkDao;
    } else {
      synchronized(this) {
        if(_driverWorkDao == null) {
          _driverWorkDao = new DriverWorkDao_Impl(this);
        }
        return _driverWorkDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public TachographDriverDao tachographDriverDao() {
    if (_tachographDriverDao != null) {
      return _tachographDriverDao;
    } else {
      synchronized(this) {
        if(_tachographDriverDao == null) {
          _tachographDriverDao = new TachographDriverDao_Impl(this);
        }
        return _tachographDriverDao;
      }
    }
  }

  @Override
  public TachographDriverActDao tachographDriverActDao() {
    if (_tachographDriverActDao != null) {
      return _tachographDriverActDao;
    } else {
      synchronized(this) {
        if(_tachographDriverActDao == null) {
          _tachographDriverActDao = new TachographDriverActDao_Impl(this);
        }
        return _tachographDriverActDao;
      }
    }
  }

  @Override
  public TemperatureDao temperatureDao() {
    if (_temperatureDao != null) {
      return _temperatureDao;
    } else {
      synchronized(this) {
        if(_temperatureDao == null) {
          _temperatureDao = new TemperatureDao_Impl(this);
        }
        return _temperatureDao;
      }
    }
  }

  // files rows need an existing route with the same number whenever Fi_id_route is set; on
  // connections with foreign keys enabled, an insert naming an unknown route fails.
  @Override
  public FileDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

  // routes rows are parents of files, stops and stop_waypoints. Deleting a route, through this DAO
  // or any other, cascades into those tables once onOpen has enabled foreign keys.
  @Override
  public RouteDao routeDao() {
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new RouteDao_Impl(this);
        }
        return _routeDao;
      }
    }
  }

  // Deleting a stop cascades into stop_actions and stop_waypoints. Inserting a stop whose
  // St_id_route names no existing route fails while foreign keys are on.
  @Override
  public StopDao stopDao() {
    if (_stopDao != null) {
      return _stopDao;
    } else {
      synchronized(this) {
        if(_stopDao == null) {
          _stopDao = new StopDao_Impl(this);
        }
        return _stopDao;
      }
    }
  }

  // Each stop action must name an existing stop when StA_id_stop is set, and its
  // StA_id_stop_action must be unique among all actions.
  @Override
  public StopActionDao stopActionDao() {
    if (_stopActionDao != null) {
      return _stopActionDao;
    } else {
      synchronized(this) {
        if(_stopActionDao == null) {
          _stopActionDao = new StopActionDao_Impl(this);
        }
        return _stopActionDao;
      }
    }
  }

  // A waypoint insert must satisfy both of its foreign keys, to stops and to routes, when those
  // columns are set.
  @Override
  public StopWaypointDao stopWaypointDao() {
    if (_stopWaypointDao != null) {
      return _stopWaypointDao;
    } else {
      synchronized(this) {
        if(_stopWaypointDao == null) {
          _stopWaypointDao = new StopWaypointDao_Impl(this);
        }
        return _stopWaypointDao;
      }
    }
  }

  // Rows in data_usage are keyed by four columns, so writing an existing key again conflicts
  // rather than adding a second row.
  @Override
  public DataUsageDao dataUsageDao() {
    if (_dataUsageDao != null) {
      return _dataUsageDao;
    } else {
      synchronized(this) {
        if(_dataUsageDao == null) {
          _dataUsageDao = new DataUsageDao_Impl(this);
        }
        return _dataUsageDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public MobileMessageDao mobileMessageDao() {
    if (_mobileMessageDao != null) {
      return _mobileMessageDao;
    } else {
      synchronized(this) {
        if(_mobileMessageDao == null) {
          _mobileMessageDao = new MobileMessageDao_Impl(this);
        }
        return _mobileMessageDao;
      }
    }
  }

  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // The last accessor; the 22 accessors match the 22 cached fields one to one, each guarded by the
  // same lock.
  @Override
  public WorkLogDao workLogDao() {
    if (_workLogDao != null) {
      return _workLogDao;
    } else {
      synchronized(this) {
        if(_workLogDao == null) {
          _workLogDao = new WorkLogDao_Impl(this);
        }
        return _workLogDao;
      }
    }
  }
}
