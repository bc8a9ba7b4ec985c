/*
 * Stores a fixed set of 66 app preference values in the application's default SharedPreferences.
 * Each value has a typed getter and setter pair named after its key. A getter returns a per-key
 * default when nothing is stored, and a setter opens a fresh editor and apply()s one value. The
 * bulk methods walk the same key list: clearPreferences removes only those keys, and initDefaults
 * writes each getter's current result back so that every key becomes present. getValue and
 * setValue turn a string-resource id into a key and call the matching accessor; the single
 * preferences field is the only state any of them touch.
 */
package cz.ralranor.wdfleet3d.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Each key string is written out in five places: its getter, its setter, clearPreferences,
 * initDefaults, and the getValue/setValue chains. Adding, renaming or retyping a key means editing
 * all of them. Otherwise the bulk methods skip that key, or the dispatch casts its value to the
 * wrong wrapper type and throws ClassCastException.
 */
public class LoggedPref$$Impl implements LoggedPref, SharedPreferenceActions {

    /**
     * Handle to the app's default preference file, which may also hold keys written by other code.
     * That is why clearAll and clearPreferences differ in what they remove.
     */
    private final android.content.SharedPreferences preferences;

    /**
     * The context is used only for this one lookup and is not stored in a field.
     */
    public LoggedPref$$Impl(final android.content.Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ============================================================================================
    // Interface methods.
    // ============================================================================================


    @Override
    public long tankRulesImportedInBrilabexTimestamp() {
        // Returns 0L until something is written. Like every getter here, it throws
        // ClassCastException if the same key was stored with a different type, for example by a
        // putInt made through get().
        return preferences.getLong("tankRulesImportedInBrilabexTimestamp", 0L);
    }

    /**
     * Every setter builds its own editor and calls apply(). The new value is visible to getters at
     * once while the disk write runs in the background. Two setters called in a row are two
     * separate writes, not one atomic change, and apply() reports no write failure to the caller.
     */
    @Override
    public void tankRulesImportedInBrilabexTimestamp(long timestamp) {
        preferences.edit().putLong("tankRulesImportedInBrilabexTimestamp", timestamp).apply();
    }

    @Override
    public boolean getSettingsFromServer() {
        // The only boolean key defaulting to true. With nothing stored it reads true, and
        // initDefaults will persist true for it.
        return preferences.getBoolean("getSettingsFromServer", true);
    }

    @Override
    public void getSettingsFromServer(boolean setting) {
        preferences.edit().putBoolean("getSettingsFromServer", setting).apply();
    }

    @Override
    public boolean getDataUserMess() {
        // All getData* flags default to false, so each reads false until its setter stores true.
        return preferences.getBoolean("getDataUserMess", false);
    }

    @Override
    public void getDataUserMess(boolean isNotNull) {
        preferences.edit().putBoolean("getDataUserMess", isNotNull).apply();
    }

    @Override
    public int lastWorklogType() {
        // Defaults to 2 rather than 0, so an unset value reads as 2 and initDefaults stores 2.
        return preferences.getInt("lastWorklogType", 2);
    }

    @Override
    public void lastWorklogType(int type) {
        preferences.edit().putInt("lastWorklogType", type).apply();
    }

    @Override
    public long lastWorklogTimestamp() {
        return preferences.getLong("lastWorklogTimestamp", 0L);
    }

    @Override
    public void lastWorklogTimestamp(long timestamp) {
        // Long keys must be set with a long. Through setValue that means a Long object; an Integer
        // fails the cast.
        preferences.edit().putLong("lastWorklogTimestamp", timestamp).apply();
    }

    @Override
    public long lastActivityTimestamp() {
        return preferences.getLong("lastActivityTimestamp", 0L);
    }

    @Override
    public void lastActivityTimestamp(long timestamp) {
        preferences.edit().putLong("lastActivityTimestamp", timestamp).apply();
    }

    @Override
    public int activeRouteId() {
        // Defaults to 0, unlike the -1 of activeCarId and the -2 of the driver ids.
        return preferences.getInt("activeRouteId", 0);
    }

    @Override
    public void activeRouteId(int routeId) {
        preferences.edit().putInt("activeRouteId", routeId).apply();
    }

    @Override
    public int activeDriver1Id() {
        // Defaults to -2, the same as activeDriver2Id, while activeCarId and pendingActiveCarId
        // use -1 and activeRouteId uses 0. Code checking for the unset case must compare against
        // the value that belongs to this key.
        return preferences.getInt("activeDriver1Id", -2);
    }

    @Override
    public void activeDriver1Id(int driver1Id) {
        preferences.edit().putInt("activeDriver1Id", driver1Id).apply();
    }

    @Override
    public boolean haveDownloadedData() {
        // Reads false on a fresh store and after clearPreferences or clearAll, because removal
        // brings back the default.
        return preferences.getBoolean("haveDownloadedData", false);
    }

    @Override
    public void haveDownloadedData(boolean have) {
        preferences.edit().putBoolean("haveDownloadedData", have).apply();
    }

    @Override
    public boolean getDataFileType() {
        return preferences.getBoolean("getDataFileType", false);
    }

    @Override
    public void getDataFileType(boolean isNotNull) {
        preferences.edit().putBoolean("getDataFileType", isNotNull).apply();
    }

    @Override
    public String accessoriesLastSelectedTrailerName() {
        // String getters return the empty string, never null, when the key is absent.
        return preferences.getString("accessoriesLastSelectedTrailerName", "");
    }

    @Override
    public void accessoriesLastSelectedTrailerName(String name) {
        // Passing null to putString removes the key. After
        // accessoriesLastSelectedTrailerName(null) the getter returns "" again and contains
        // reports false.
        preferences.edit().putString("accessoriesLastSelectedTrailerName", name).apply();
    }

    @Override
    public boolean getDataMobileApp() {
        return preferences.getBoolean("getDataMobileApp", false);
    }

    @Override
    public void getDataMobileApp(boolean isNotNull) {
        preferences.edit().putBoolean("getDataMobileApp", isNotNull).apply();
    }

    @Override
    public boolean getDataWorklog() {
        return preferences.getBoolean("getDataWorklog", false);
    }

    @Override
    public void getDataWorklog(boolean isNotNull) {
        preferences.edit().putBoolean("getDataWorklog", isNotNull).apply();
    }

    @Override
    public String loggedCompany() {
        return preferences.getString("loggedCompany", "");
    }

    @Override
    public void loggedCompany(String company) {
        preferences.edit().putString("loggedCompany", company).apply();
    }

    @Override
    public boolean getDataTruncateDb() {
        return preferences.getBoolean("getDataTruncateDb", false);
    }

    @Override
    public void getDataTruncateDb(boolean isNotNull) {
        preferences.edit().putBoolean("getDataTruncateDb", isNotNull).apply();
    }

    @Override
    public boolean getWdFleetData() {
        // Same false default as the getData* flags; its timestamp companion is
        // lastGetWdFleetDataTimestamp, a separate long key.
        return preferences.getBoolean("getWdFleetData", false);
    }

    @Override
    public void getWdFleetData(boolean isNotNull) {
        preferences.edit().putBoolean("getWdFleetData", isNotNull).apply();
    }

    @Override
    public String pinSettings() {
        return preferences.getString("pinSettings", "");
    }

    @Override
    public void pinSettings(String string) {
        preferences.edit().putString("pinSettings", string).apply();
    }

    @Override
    public int idDriverPddr() {
        return preferences.getInt("idDriverPddr", 0);
    }

    @Override
    public void idDriverPddr(int id) {
        preferences.edit().putInt("idDriverPddr", id).apply();
    }

    @Override
    public int backupInternal() {
        // Defaults to 1, the only int key whose default is 1.
        return preferences.getInt("backupInternal", 1);
    }

    @Override
    public void backupInternal(int intVal) {
        preferences.edit().putInt("backupInternal", intVal).apply();
    }

    @Override
    public String accessoriesLastSelectedContainerName() {
        return preferences.getString("accessoriesLastSelectedContainerName", "");
    }

    @Override
    public void accessoriesLastSelectedContainerName(String name) {
        preferences.edit().putString("accessoriesLastSelectedContainerName", name).apply();
    }

    @Override
    public boolean lastActivityIsCustom2() {
        return preferences.getBoolean("lastActivityIsCustom2", false);
    }

    @Override
    public void lastActivityIsCustom2(boolean boolVal) {
        preferences.edit().putBoolean("lastActivityIsCustom2", boolVal).apply();
    }

    @Override
    public boolean showTiresPressureWarning() {
        return preferences.getBoolean("showTiresPressureWarning", false);
    }

    @Override
    public void showTiresPressureWarning(boolean boolVal) {
        // Boolean setters store the primitive directly. Through setValue, a null Boolean throws
        // NullPointerException when it is unboxed.
        preferences.edit().putBoolean("showTiresPressureWarning", boolVal).apply();
    }

    @Override
    public String activeCarName() {
        return preferences.getString("activeCarName", "");
    }

    @Override
    public void activeCarName(String string) {
        preferences.edit().putString("activeCarName", string).apply();
    }

    @Override
    public int pendingActiveCarId() {
        // Defaults to -1, the same as activeCarId, so both read -1 before anything is stored.
        return preferences.getInt("pendingActiveCarId", -1);
    }

    @Override
    public void pendingActiveCarId(int id) {
        preferences.edit().putInt("pendingActiveCarId", id).apply();
    }

    @Override
    public boolean getDataCarsIdPosition() {
        return preferences.getBoolean("getDataCarsIdPosition", false);
    }

    @Override
    public void getDataCarsIdPosition(boolean isNotNull) {
        preferences.edit().putBoolean("getDataCarsIdPosition", isNotNull).apply();
    }

    @Override
    public float tachographDriver2Speed() {
        // Defaults to 70f. The only float keys are tachographDriver1Speed and
        // tachographDriver2Speed, both defaulting to 70, and currentTkm2, which defaults to 0.
        return preferences.getFloat("tachographDriver2Speed", 70f);
    }

    @Override
    public void tachographDriver2Speed(float floatVal) {
        // Float keys need a float. Through setValue only a Float object passes the cast; a Double
        // or Integer throws ClassCastException.
        preferences.edit().putFloat("tachographDriver2Speed", floatVal).apply();
    }

    @Override
    public boolean getDataTankRules() {
        return preferences.getBoolean("getDataTankRules", false);
    }

    @Override
    public void getDataTankRules(boolean isNotNull) {
        preferences.edit().putBoolean("getDataTankRules", isNotNull).apply();
    }

    @Override
    public boolean getDataDriversList() {
        return preferences.getBoolean("getDataDriversList", false);
    }

    @Override
    public void getDataDriversList(boolean isNotNull) {
        preferences.edit().putBoolean("getDataDriversList", isNotNull).apply();
    }

    @Override
    public int lastActivityTypeOrId2() {
        // Defaults to -1, matching lastActivityTypeOrId, and pairs with lastActivityIsCustom2 and
        // lastActivityTimestamp2 as a second set of the same three values.
        return preferences.getInt("lastActivityTypeOrId2", -1);
    }

    @Override
    public void lastActivityTypeOrId2(int type) {
        preferences.edit().putInt("lastActivityTypeOrId2", type).apply();
    }

    @Override
    public boolean rememberLogin() {
        return preferences.getBoolean("rememberLogin", false);
    }

    @Override
    public void rememberLogin(boolean isNotNull) {
        preferences.edit().putBoolean("rememberLogin", isNotNull).apply();
    }

    @Override
    public boolean getDataCarCostTypes() {
        return preferences.getBoolean("getDataCarCostTypes", false);
    }

    @Override
    public void getDataCarCostTypes(boolean isNotNull) {
        preferences.edit().putBoolean("getDataCarCostTypes", isNotNull).apply();
    }

    @Override
    public boolean lastActivityIsCustom() {
        // Defaults to false, as does lastActivityIsCustom2.
        return preferences.getBoolean("lastActivityIsCustom", false);
    }

    @Override
    public void lastActivityIsCustom(boolean boolVal) {
        preferences.edit().putBoolean("lastActivityIsCustom", boolVal).apply();
    }

    @Override
    public long lastGetWdFleetDataTimestamp() {
        return preferences.getLong("lastGetWdFleetDataTimestamp", 0L);
    }

    @Override
    public void lastGetWdFleetDataTimestamp(long timestamp) {
        preferences.edit().putLong("lastGetWdFleetDataTimestamp", timestamp).apply();
    }

    @Override
    public String loggedPassword() {
        return preferences.getString("loggedPassword", "");
    }

    @Override
    public void loggedPassword(String string) {
        preferences.edit().putString("loggedPassword", string).apply();
    }

    @Override
    public long lastExportedBackupTimestamp() {
        return preferences.getLong("lastExportedBackupTimestamp", 0L);
    }

    @Override
    public void lastExportedBackupTimestamp(long timestamp) {
        preferences.edit().putLong("lastExportedBackupTimestamp", timestamp).apply();
    }

    @Override
    public boolean getDataIdgcm() {
        return preferences.getBoolean("getDataIdgcm", false);
    }

    @Override
    public void getDataIdgcm(boolean isNotNull) {
        preferences.edit().putBoolean("getDataIdgcm", isNotNull).apply();
    }

    @Override
    public int reorderingStopsUnlockedRouteId() {
        // Defaults to 0, like activeRouteId.
        return preferences.getInt("reorderingStopsUnlockedRouteId", 0);
    }

    @Override
    public void reorderingStopsUnlockedRouteId(int routeId) {
        preferences.edit().putInt("reorderingStopsUnlockedRouteId", routeId).apply();
    }

    @Override
    public boolean getDataContainers() {
        return preferences.getBoolean("getDataContainers", false);
    }

    @Override
    public void getDataContainers(boolean isNotNull) {
        preferences.edit().putBoolean("getDataContainers", isNotNull).apply();
    }

    @Override
    public int lastActivityTypeOrId() {
        // Defaults to -1; see lastActivityTypeOrId2 for the second set.
        return preferences.getInt("lastActivityTypeOrId", -1);
    }

    @Override
    public void lastActivityTypeOrId(int type) {
        preferences.edit().putInt("lastActivityTypeOrId", type).apply();
    }

    @Override
    public long lastActivityTimestamp2() {
        return preferences.getLong("lastActivityTimestamp2", 0L);
    }

    @Override
    public void lastActivityTimestamp2(long timestamp) {
        preferences.edit().putLong("lastActivityTimestamp2", timestamp).apply();
    }

    @Override
    public int activeDriver2Id() {
        // Defaults to -2, matching activeDriver1Id.
        return preferences.getInt("activeDriver2Id", -2);
    }

    @Override
    public void activeDriver2Id(int driver2Id) {
        preferences.edit().putInt("activeDriver2Id", driver2Id).apply();
    }

    @Override
    public long lastImportedBackupTimestamp() {
        return preferences.getLong("lastImportedBackupTimestamp", 0L);
    }

    @Override
    public void lastImportedBackupTimestamp(long timestamp) {
        preferences.edit().putLong("lastImportedBackupTimestamp", timestamp).apply();
    }

    @Override
    public boolean getDataCarCosts() {
        return preferences.getBoolean("getDataCarCosts", false);
    }

    @Override
    public void getDataCarCosts(boolean isNotNull) {
        preferences.edit().putBoolean("getDataCarCosts", isNotNull).apply();
    }

    @Override
    public int accessoriesContainerLastState() {
        return preferences.getInt("accessoriesContainerLastState", 0);
    }

    @Override
    public void accessoriesContainerLastState(int intVal) {
        preferences.edit().putInt("accessoriesContainerLastState", intVal).apply();
    }

    @Override
    public float currentTkm2() {
        // Defaults to 0F, unlike the 70 used by both tachograph speeds.
        return preferences.getFloat("currentTkm2", 0F);
    }

    @Override
    public void currentTkm2(float floatVal) {
        preferences.edit().putFloat("currentTkm2", floatVal).apply();
    }

    @Override
    public String activeDriver1Name() {
        return preferences.getString("activeDriver1Name", "");
    }

    @Override
    public void activeDriver1Name(String string) {
        preferences.edit().putString("activeDriver1Name", string).apply();
    }

    @Override
    public boolean showPrecomputedRoutePolyline() {
        return preferences.getBoolean("showPrecomputedRoutePolyline", false);
    }

    @Override
    public void showPrecomputedRoutePolyline(boolean boolVal) {
        preferences.edit().putBoolean("showPrecomputedRoutePolyline", boolVal).apply();
    }

    @Override
    public String accessoriesLastSelectedContainer() {
        return preferences.getString("accessoriesLastSelectedContainer", "");
    }

    @Override
    public void accessoriesLastSelectedContainer(String string) {
        preferences.edit().putString("accessoriesLastSelectedContainer", string).apply();
    }

    @Override
    public boolean getDataAetrMess() {
        return preferences.getBoolean("getDataAetrMess", false);
    }

    @Override
    public void getDataAetrMess(boolean isNotNull) {
        preferences.edit().putBoolean("getDataAetrMess", isNotNull).apply();
    }

    @Override
    public int activeCarId() {
        // Defaults to -1, matching pendingActiveCarId.
        return preferences.getInt("activeCarId", -1);
    }

    @Override
    public void activeCarId(int carId) {
        preferences.edit().putInt("activeCarId", carId).apply();
    }

    @Override
    public String pushToken() {
        return preferences.getString("pushToken", "");
    }

    @Override
    public void pushToken(String string) {
        preferences.edit().putString("pushToken", string).apply();
    }

    @Override
    public float tachographDriver1Speed() {
        return preferences.getFloat("tachographDriver1Speed", 70F);
    }

    @Override
    public void tachographDriver1Speed(float floatVal) {
        preferences.edit().putFloat("tachographDriver1Speed", floatVal).apply();
    }

    @Override
    public long lastStopId() {
        // A long key, while every other id here is an int. setValue therefore needs a Long for it:
        // 5L works, 5 fails.
        return preferences.getLong("lastStopId", 0L);
    }

    @Override
    public void lastStopId(long stopId) {
        preferences.edit().putLong("lastStopId", stopId).apply();
    }

    @Override
    public String loggedUsername() {
        return preferences.getString("loggedUsername", "");
    }

    @Override
    public void loggedUsername(String string) {
        preferences.edit().putString("loggedUsername", string).apply();
    }

    @Override
    public int sessionIdPdMonth() {
        // Defaults to 0, as does sessionIdPdDay.
        return preferences.getInt("sessionIdPdMonth", 0);
    }

    @Override
    public void sessionIdPdMonth(int id) {
        preferences.edit().putInt("sessionIdPdMonth", id).apply();
    }

    @Override
    public long tankRulesLastUpdateTimestamp() {
        return preferences.getLong("tankRulesLastUpdateTimestamp", 0L);
    }

    @Override
    public void tankRulesLastUpdateTimestamp(long timestamp) {
        preferences.edit().putLong("tankRulesLastUpdateTimestamp", timestamp).apply();
    }

    @Override
    public boolean wasStartedLocationService() {
        return preferences.getBoolean("wasStartedLocationService", false);
    }

    @Override
    public void wasStartedLocationService(boolean boolVal) {
        preferences.edit().putBoolean("wasStartedLocationService", boolVal).apply();
    }

    @Override
    public long currentImageTimestamp() {
        return preferences.getLong("currentImageTimestamp", 0L);
    }

    @Override
    public void currentImageTimestamp(long timestamp) {
        preferences.edit().putLong("currentImageTimestamp", timestamp).apply();
    }

    @Override
    public int accessoriesTrailerLastState() {
        // Defaults to 0, matching accessoriesContainerLastState.
        return preferences.getInt("accessoriesTrailerLastState", 0);
    }

    @Override
    public void accessoriesTrailerLastState(int intVal) {
        preferences.edit().putInt("accessoriesTrailerLastState", intVal).apply();
    }

    @Override
    public String backupNameForRestoreAfterUpgrade() {
        return preferences.getString("backupNameForRestoreAfterUpgrade", "");
    }

    @Override
    public void backupNameForRestoreAfterUpgrade(String string) {
        preferences.edit().putString("backupNameForRestoreAfterUpgrade", string).apply();
    }

    @Override
    public String activeDriver2Name() {
        return preferences.getString("activeDriver2Name", "");
    }

    @Override
    public void activeDriver2Name(String string) {
        preferences.edit().putString("activeDriver2Name", string).apply();
    }

    @Override
    public boolean loggedWithAutologin() {
        return preferences.getBoolean("loggedWithAutologin", false);
    }

    @Override
    public void loggedWithAutologin(boolean boolVal) {
        preferences.edit().putBoolean("loggedWithAutologin", boolVal).apply();
    }

    @Override
    public long tankRulesLastComputeTimestamp() {
        // Defaults to 0L, like the other two tankRules timestamps.
        return preferences.getLong("tankRulesLastComputeTimestamp", 0L);
    }

    @Override
    public void tankRulesLastComputeTimestamp(long timestamp) {
        preferences.edit().putLong("tankRulesLastComputeTimestamp", timestamp).apply();
    }

    @Override
    public int sessionIdPdDay() {
        return preferences.getInt("sessionIdPdDay", 0);
    }

    @Override
    public void sessionIdPdDay(int id) {
        preferences.edit().putInt("sessionIdPdDay", id).apply();
    }

    @Override
    public boolean getDataTrailers() {
        return preferences.getBoolean("getDataTrailers", false);
    }

    @Override
    public void getDataTrailers(boolean isNotNull) {
        preferences.edit().putBoolean("getDataTrailers", isNotNull).apply();
    }

    @Override
    public String accessoriesLastSelectedTrailer() {
        return preferences.getString("accessoriesLastSelectedTrailer", "");
    }

    @Override
    public void accessoriesLastSelectedTrailer(String string) {
        preferences.edit().putString("accessoriesLastSelectedTrailer", string).apply();
    }

    /**
     * Returns the live backing object, not a copy. Values written through it land in the same file
     * and are seen by the typed getters, provided the stored type matches the getter.
     */
    @Override
    public android.content.SharedPreferences get() {
        return preferences;
    }

    @Override
    public boolean contains(String key) {
        // Tells an absent key from a stored default. Before initDefaults, contains("activeCarId")
        // is false while activeCarId() still returns -1.
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        // After removal, the key's getter falls back to its default again.
        preferences.edit().remove(key).apply();
    }

    /**
     * Listeners are called for changes made by this class's setters and removals, because they all
     * go through the same preferences object. The platform holds listeners by weak reference, so
     * the caller must keep its own reference for callbacks to keep arriving.
     */
    @Override
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(onChangeListener);
    }

    @Override
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(onChangeListener);
    }

    /**
     * Clears the entire default preference file, including keys not declared in this class.
     */
    @Override
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Removes only the 66 declared keys, through one editor and a single apply(), so other keys in
     * the default file survive. Example: afterwards loggedUsername() returns "" and
     * backupInternal() returns 1, while a key written elsewhere through get() keeps its value.
     */
    @Override
    public void clearPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        // This list must name every key used by the accessors; a key left out would outlive
        // clearDefined.
        editor.remove("tankRulesImportedInBrilabexTimestamp");
        editor.remove("getSettingsFromServer");
        editor.remove("getDataUserMess");
        editor.remove("lastWorklogType");
        editor.remove("lastWorklogTimestamp");
        editor.remove("lastActivityTimestamp");
        editor.remove("activeRouteId");
        editor.remove("activeDriver1Id");
        editor.remove("haveDownloadedData");
        editor.remove("getDataFileType");
        editor.remove("accessoriesLastSelectedTrailerName");
        editor.remove("getDataMobileApp");
        editor.remove("getDataWorklog");
        editor.remove("loggedCompany");
        editor.remove("getDataTruncateDb");
        editor.remove("getWdFleetData");
        editor.remove("pinSettings");
        editor.remove("idDriverPddr");
        editor.remove("backupInternal");
        editor.remove("accessoriesLastSelectedContainerName");
        editor.remove("lastActivityIsCustom2");
        editor.remove("showTiresPressureWarning");
        editor.remove("activeCarName");
        editor.remove("pendingActiveCarId");
        editor.remove("getDataCarsIdPosition");
        editor.remove("tachographDriver2Speed");
        editor.remove("getDataTankRules");
        editor.remove("getDataDriversList");
        editor.remove("lastActivityTypeOrId2");
        editor.remove("rememberLogin");
        editor.remove("getDataCarCostTypes");
        editor.remove("lastActivityIsCustom");
        editor.remove("lastGetWdFleetDataTimestamp");
        editor.remove("loggedPassword");
        editor.remove("lastExportedBackupTimestamp");
        editor.remove("getDataIdgcm");
        editor.remove("reorderingStopsUnlockedRouteId");
        editor.remove("getDataContainers");
        editor.remove("lastActivityTypeOrId");
        editor.remove("lastActivityTimestamp2");
        editor.remove("activeDriver2Id");
        editor.remove("lastImportedBackupTimestamp");
        editor.remove("getDataCarCosts");
        editor.remove("accessoriesContainerLastState");
        editor.remove("currentTkm2");
        editor.remove("activeDriver1Name");
        editor.remove("showPrecomputedRoutePolyline");
        editor.remove("accessoriesLastSelectedContainer");
        editor.remove("getDataAetrMess");
        editor.remove("activeCarId");
        editor.remove("pushToken");
        editor.remove("tachographDriver1Speed");
        editor.remove("lastStopId");
        editor.remove("loggedUsername");
        editor.remove("sessionIdPdMonth");
        editor.remove("tankRulesLastUpdateTimestamp");
        editor.remove("wasStartedLocationService");
        editor.remove("currentImageTimestamp");
        editor.remove("accessoriesTrailerLastState");
        editor.remove("backupNameForRestoreAfterUpgrade");
        editor.remove("activeDriver2Name");
        editor.remove("loggedWithAutologin");
        editor.remove("tankRulesLastComputeTimestamp");
        editor.remove("sessionIdPdDay");
        editor.remove("getDataTrailers");
        editor.remove("accessoriesLastSelectedTrailer");
        // A single apply() for all removals, so the whole batch lands in memory at once instead of
        // as 66 separate writes.
        editor.apply();
    }

    /**
     * Writes each key's current value back. Stored keys keep their value, and absent ones get
     * their default stored explicitly. Example: on a fresh store activeDriver1Id() returns -2, so
     * "activeDriver1Id" is stored as -2 and contains then reports true.
     */
    @Override
    public void initDefaults() {
        SharedPreferences.Editor editor = preferences.edit();
        // The getters read the preferences object, not this editor. The puts already queued here
        // do not change the values read further down.
        editor.putLong("tankRulesImportedInBrilabexTimestamp", this.tankRulesImportedInBrilabexTimestamp());
        editor.putBoolean("getSettingsFromServer", this.getSettingsFromServer());
        editor.putBoolean("getDataUserMess", this.getDataUserMess());
        editor.putInt("lastWorklogType", this.lastWorklogType());
        editor.putLong("lastWorklogTimestamp", this.lastWorklogTimestamp());
        editor.putLong("lastActivityTimestamp", this.lastActivityTimestamp());
        editor.putInt("activeRouteId", this.activeRouteId());
        editor.putInt("activeDriver1Id", this.activeDriver1Id());
        editor.putBoolean("haveDownloadedData", this.haveDownloadedData());
        editor.putBoolean("getDataFileType", this.getDataFileType());
        editor.putString("accessoriesLastSelectedTrailerName", this.accessoriesLastSelectedTrailerName());
        editor.putBoolean("getDataMobileApp", this.getDataMobileApp());
        editor.putBoolean("getDataWorklog", this.getDataWorklog());
        editor.putString("loggedCompany", this.loggedCompany());
        editor.putBoolean("getDataTruncateDb", this.getDataTruncateDb());
        editor.putBoolean("getWdFleetData", this.getWdFleetData());
        editor.putString("pinSettings", this.pinSettings());
        editor.putInt("idDriverPddr", this.idDriverPddr());
        editor.putInt("backupInternal", this.backupInternal());
        editor.putString("accessoriesLastSelectedContainerName", this.accessoriesLastSelectedContainerName());
        editor.putBoolean("lastActivityIsCustom2", this.lastActivityIsCustom2());
        editor.putBoolean("showTiresPressureWarning", this.showTiresPressureWarning());
        editor.putString("activeCarName", this.activeCarName());
        editor.putInt("pendingActiveCarId", this.pendingActiveCarId());
        editor.putBoolean("getDataCarsIdPosition", this.getDataCarsIdPosition());
        editor.putFloat("tachographDriver2Speed", this.tachographDriver2Speed());
        editor.putBoolean("getDataTankRules", this.getDataTankRules());
        editor.putBoolean("getDataDriversList", this.getDataDriversList());
        editor.putInt("lastActivityTypeOrId2", this.lastActivityTypeOrId2());
        editor.putBoolean("rememberLogin", this.rememberLogin());
        editor.putBoolean("getDataCarCostTypes", this.getDataCarCostTypes());
        editor.putBoolean("lastActivityIsCustom", this.lastActivityIsCustom());
        editor.putLong("lastGetWdFleetDataTimestamp", this.lastGetWdFleetDataTimestamp());
        editor.putString("loggedPassword", this.loggedPassword());
        editor.putLong("lastExportedBackupTimestamp", this.lastExportedBackupTimestamp());
        editor.putBoolean("getDataIdgcm", this.getDataIdgcm());
        editor.putInt("reorderingStopsUnlockedRouteId", this.reorderingStopsUnlockedRouteId());
        editor.putBoolean("getDataContainers", this.getDataContainers());
        editor.putInt("lastActivityTypeOrId", this.lastActivityTypeOrId());
        editor.putLong("lastActivityTimestamp2", this.lastActivityTimestamp2());
        editor.putInt("activeDriver2Id", this.activeDriver2Id());
        editor.putLong("lastImportedBackupTimestamp", this.lastImportedBackupTimestamp());
        editor.putBoolean("getDataCarCosts", this.getDataCarCosts());
        editor.putInt("accessoriesContainerLastState", this.accessoriesContainerLastState());
        editor.putFloat("currentTkm2", this.currentTkm2());
        editor.putString("activeDriver1Name", this.activeDriver1Name());
        editor.putBoolean("showPrecomputedRoutePolyline", this.showPrecomputedRoutePolyline());
        editor.putString("accessoriesLastSelectedContainer", this.accessoriesLastSelectedContainer());
        editor.putBoolean("getDataAetrMess", this.getDataAetrMess());
        editor.putInt("activeCarId", this.activeCarId());
        editor.putString("pushToken", this.pushToken());
        editor.putFloat("tachographDriver1Speed", this.tachographDriver1Speed());
        editor.putLong("lastStopId", this.lastStopId());
        editor.putString("loggedUsername", this.loggedUsername());
        editor.putInt("sessionIdPdMonth", this.sessionIdPdMonth());
        editor.putLong("tankRulesLastUpdateTimestamp", this.tankRulesLastUpdateTimestamp());
        editor.putBoolean("wasStartedLocationService", this.wasStartedLocationService());
        editor.putLong("currentImageTimestamp", this.currentImageTimestamp());
        editor.putInt("accessoriesTrailerLastState", this.accessoriesTrailerLastState());
        editor.putString("backupNameForRestoreAfterUpgrade", this.backupNameForRestoreAfterUpgrade());
        editor.putString("activeDriver2Name", this.activeDriver2Name());
        editor.putBoolean("loggedWithAutologin", this.loggedWithAutologin());
        editor.putLong("tankRulesLastComputeTimestamp", this.tankRulesLastComputeTimestamp());
        editor.putInt("sessionIdPdDay", this.sessionIdPdDay());
        editor.putBoolean("getDataTrailers", this.getDataTrailers());
        editor.putString("accessoriesLastSelectedTrailer", this.accessoriesLastSelectedTrailer());
        // commit() writes synchronously and blocks the caller until the file is written, unlike
        // the apply() used everywhere else. Its boolean success result is discarded.
        editor.commit();
    }

    /**
     * The key is found by turning the id into string-resource text, so that text must equal the
     * key exactly; any other text ends in UnknownKeyException. The result is an unchecked cast to
     * V, so a caller asking for the wrong type gets a ClassCastException where it uses the value,
     * not here. Example: a resource whose text is "tachographDriver1Speed" yields Float 70.0 when
     * nothing is stored.
     */
    @Override
    public <V extends Object> V getValue(android.content.Context context, int keyId) throws UnknownKeyException {
        // An id that names no string resource makes getString throw Resources.NotFoundException
        // before any key is compared.
        String key = context.getString(keyId);
        if (key.equals("tankRulesImportedInBrilabexTimestamp"))
            return (V) (Long) tankRulesImportedInBrilabexTimestamp();
        if (key.equals("getSettingsFromServer"))
            return (V) (Boolean) getSettingsFromServer();
        if (key.equals("getDataUserMess"))
            return (V) (Boolean) getDataUserMess();
        if (key.equals("lastWorklogType"))
            return (V) (Integer) lastWorklogType();
        if (key.equals("lastWorklogTimestamp"))
            return (V) (Long) lastWorklogTimestamp();
        if (key.equals("lastActivityTimestamp"))
            return (V) (Long) lastActivityTimestamp();
        if (key.equals("activeRouteId"))
            return (V) (Integer) activeRouteId();
        if (key.equals("activeDriver1Id"))
            return (V) (Integer) activeDriver1Id();
        if (key.equals("haveDownloadedData"))
            return (V) (Boolean) haveDownloadedData();
        if (key.equals("getDataFileType"))
            return (V) (Boolean) getDataFileType();
        if (key.equals("accessoriesLastSelectedTrailerName"))
            return (V) accessoriesLastSelectedTrailerName();
        if (key.equals("getDataMobileApp"))
            return (V) (Boolean) getDataMobileApp();
        if (key.equals("getDataWorklog"))
            return (V) (Boolean) getDataWorklog();
        if (key.equals("loggedCompany"))
            return (V) loggedCompany();
        if (key.equals("getDataTruncateDb"))
            return (V) (Boolean) getDataTruncateDb();
        if (key.equals("getWdFleetData"))
            return (V) (Boolean) getWdFleetData();
        if (key.equals("pinSettings"))
            return (V) pinSettings();
        if (key.equals("idDriverPddr"))
            return (V) (Integer) idDriverPddr();
        if (key.equals("backupInternal"))
            return (V) (Integer) backupInternal();
        if (key.equals("accessoriesLastSelectedContainerName"))
            return (V) accessoriesLastSelectedContainerName();
        if (key.equals("lastActivityIsCustom2"))
            return (V) (Boolean) lastActivityIsCustom2();
        if (key.equals("showTiresPressureWarning"))
            return (V) (Boolean) showTiresPressureWarning();
        if (key.equals("activeCarName"))
            return (V) activeCarName();
        if (key.equals("pendingActiveCarId"))
            return (V) (Integer) pendingActiveCarId();
        if (key.equals("getDataCarsIdPosition"))
            return (V) (Boolean) getDataCarsIdPosition();
        // Float keys come back as Float. Assigning the result to a Double variable fails at the
        // caller.
        if (key.equals("tachographDriver2Speed"))
            return (V) (Float) tachographDriver2Speed();
        if (key.equals("getDataTankRules"))
            return (V) (Boolean) getDataTankRules();
        if (key.equals("getDataDriversList"))
            return (V) (Boolean) getDataDriversList();
        if (key.equals("lastActivityTypeOrId2"))
            return (V) (Integer) lastActivityTypeOrId2();
        if (key.equals("rememberLogin"))
            return (V) (Boolean) rememberLogin();
        if (key.equals("getDataCarCostTypes"))
            return (V) (Boolean) getDataCarCostTypes();
        if (key.equals("lastActivityIsCustom"))
            return (V) (Boolean) lastActivityIsCustom();
        if (key.equals("lastGetWdFleetDataTimestamp"))
            return (V) (Long) lastGetWdFleetDataTimestamp();
        if (key.equals("loggedPassword"))
            return (V) loggedPassword();
        if (key.equals("lastExportedBackupTimestamp"))
            return (V) (Long) lastExportedBackupTimestamp();
        if (key.equals("getDataIdgcm"))
            return (V) (Boolean) getDataIdgcm();
        if (key.equals("reorderingStopsUnlockedRouteId"))
            return (V) (Integer) reorderingStopsUnlockedRouteId();
        if (key.equals("getDataContainers"))
            return (V) (Boolean) getDataContainers();
        if (key.equals("lastActivityTypeOrId"))
            return (V) (Integer) lastActivityTypeOrId();
        if (key.equals("lastActivityTimestamp2"))
            return (V) (Long) lastActivityTimestamp2();
        if (key.equals("activeDriver2Id"))
            return (V) (Integer) activeDriver2Id();
        if (key.equals("lastImportedBackupTimestamp"))
            return (V) (Long) lastImportedBackupTimestamp();
        if (key.equals("getDataCarCosts"))
            return (V) (Boolean) getDataCarCosts();
        if (key.equals("accessoriesContainerLastState"))
            return (V) (Integer) accessoriesContainerLastState();
        if (key.equals("currentTkm2"))
            return (V) (Float) currentTkm2();
        if (key.equals("activeDriver1Name"))
            return (V) activeDriver1Name();
        if (key.equals("showPrecomputedRoutePolyline"))
            return (V) (Boolean) showPrecomputedRoutePolyline();
        if (key.equals("accessoriesLastSelectedContainer"))
            return (V) accessoriesLastSelectedContainer();
        if (key.equals("getDataAetrMess"))
            return (V) (Boolean) getDataAetrMess();
        if (key.equals("activeCarId"))
            return (V) (Integer) activeCarId();
        if (key.equals("pushToken"))
            return (V) pushToken();
        if (key.equals("tachographDriver1Speed"))
            return (V) (Float) tachographDriver1Speed();
        // lastStopId is returned as a Long, not an Integer, although the other ids are ints.
        if (key.equals("lastStopId"))
            return (V) (Long) lastStopId();
        if (key.equals("loggedUsername"))
            return (V) loggedUsername();
        if (key.equals("sessionIdPdMonth"))
            return (V) (Integer) sessionIdPdMonth();
        if (key.equals("tankRulesLastUpdateTimestamp"))
            return (V) (Long) tankRulesLastUpdateTimestamp();
        if (key.equals("wasStartedLocationService"))
            return (V) (Boolean) wasStartedLocationService();
        if (key.equals("currentImageTimestamp"))
            return (V) (Long) currentImageTimestamp();
        if (key.equals("accessoriesTrailerLastState"))
            return (V) (Integer) accessoriesTrailerLastState();
        if (key.equals("backupNameForRestoreAfterUpgrade"))
            return (V) backupNameForRestoreAfterUpgrade();
        if (key.equals("activeDriver2Name"))
            return (V) activeDriver2Name();
        if (key.equals("loggedWithAutologin"))
            return (V) (Boolean) loggedWithAutologin();
        if (key.equals("tankRulesLastComputeTimestamp"))
            return (V) (Long) tankRulesLastComputeTimestamp();
        if (key.equals("sessionIdPdDay"))
            return (V) (Integer) sessionIdPdDay();
        if (key.equals("getDataTrailers"))
            return (V) (Boolean) getDataTrailers();
        if (key.equals("accessoriesLastSelectedTrailer"))
            return (V) accessoriesLastSelectedTrailer();
        // Reached only when the text matches none of the 66 keys. The comparison is
        // case-sensitive, so "ActiveCarId" also lands here.
        throw new UnknownKeyException(key);
    }

    /**
     * Uses the same resource lookup and key chain as getValue. It casts value to the key's wrapper
     * type and calls the typed setter, which applies it. A null value for a primitive key throws
     * NullPointerException on unboxing, and a wrong wrapper throws ClassCastException: Integer 5
     * for lastStopId fails, 5L works. For String keys null is accepted and removes the key.
     */
    @Override
    public <V extends Object> void setValue(android.content.Context context, int keyId, V value) throws UnknownKeyException {
        String key = context.getString(keyId);
        if(key.equals("tankRulesImportedInBrilabexTimestamp")) {
            // The cast to Long happens before the call; unboxing to long then happens at the call
            // itself.
            tankRulesImportedInBrilabexTimestamp((Long) value);
            // Returning right after the write ends the chain, so only the throw at the end signals
            // an unmatched key.
            return;
        }
        if(key.equals("getSettingsFromServer")) {
            getSettingsFromServer((Boolean) value);
            return;
        }
        if(key.equals("getDataUserMess")) {
            getDataUserMess((Boolean) value);
            return;
        }
        if(key.equals("lastWorklogType")) {
            lastWorklogType((Integer) value);
            return;
        }
        if(key.equals("lastWorklogTimestamp")) {
            lastWorklogTimestamp((Long) value);
            return;
        }
        if(key.equals("lastActivityTimestamp")) {
            lastActivityTimestamp((Long) value);
            return;
        }
        if(key.equals("activeRouteId")) {
            activeRouteId((Integer) value);
            return;
        }
        if(key.equals("activeDriver1Id")) {
            activeDriver1Id((Integer) value);
            return;
        }
        if(key.equals("haveDownloadedData")) {
            haveDownloadedData((Boolean) value);
            return;
        }
        if(key.equals("getDataFileType")) {
            getDataFileType((Boolean) value);
            return;
        }
        if(key.equals("accessoriesLastSelectedTrailerName")) {
            // String keys accept any String, including the empty string, which then reads back the
            // same as an absent key.
            accessoriesLastSelectedTrailerName((String) value);
            return;
        }
        if(key.equals("getDataMobileApp")) {
            getDataMobileApp((Boolean) value);
            return;
        }
        if(key.equals("getDataWorklog")) {
            getDataWorklog((Boolean) value);
            return;
        }
        if(key.equals("loggedCompany")) {
            loggedCompany((String) value);
            return;
        }
        if(key.equals("getDataTruncateDb")) {
            getDataTruncateDb((Boolean) value);
            return;
        }
        if(key.equals("getWdFleetData")) {
            getWdFleetData((Boolean) value);
            return;
        }
        if(key.equals("pinSettings")) {
            pinSettings((String) value);
            return;
        }
        if(key.equals("idDriverPddr")) {
            idDriverPddr((Integer) value);
            return;
        }
        if(key.equals("backupInternal")) {
            backupInternal((Integer) value);
            return;
        }
        if(key.equals("accessoriesLastSelectedContainerName")) {
            accessoriesLastSelectedContainerName((String) value);
            return;
        }
        if(key.equals("lastActivityIsCustom2")) {
            lastActivityIsCustom2((Boolean) value);
            return;
        }
        if(key.equals("showTiresPressureWarning")) {
            showTiresPressureWarning((Boolean) value);
            return;
        }
        if(key.equals("activeCarName")) {
            activeCarName((String) value);
            return;
        }
        if(key.equals("pendingActiveCarId")) {
            pendingActiveCarId((Integer) value);
            return;
        }
        if(key.equals("getDataCarsIdPosition")) {
            getDataCarsIdPosition((Boolean) value);
            return;
        }
        if(key.equals("tachographDriver2Speed")) {
            tachographDriver2Speed((Float) value);
            return;
        }
        if(key.equals("getDataTankRules")) {
            getDataTankRules((Boolean) value);
            return;
        }
        if(key.equals("getDataDriversList")) {
            getDataDriversList((Boolean) value);
            return;
        }
        if(key.equals("lastActivityTypeOrId2")) {
            lastActivityTypeOrId2((Integer) value);
            return;
        }
        if(key.equals("rememberLogin")) {
            rememberLogin((Boolean) value);
            return;
        }
        if(key.equals("getDataCarCostTypes")) {
            getDataCarCostTypes((Boolean) value);
            return;
        }
        if(key.equals("lastActivityIsCustom")) {
            lastActivityIsCustom((Boolean) value);
            return;
        }
        if(key.equals("lastGetWdFleetDataTimestamp")) {
            lastGetWdFleetDataTimestamp((Long) value);
            return;
        }
        if(key.equals("loggedPassword")) {
            loggedPassword((String) value);
            return;
        }
        if(key.equals("lastExportedBackupTimestamp")) {
            lastExportedBackupTimestamp((Long) value);
            return;
        }
        if(key.equals("getDataIdgcm")) {
            getDataIdgcm((Boolean) value);
            return;
        }
        if(key.equals("reorderingStopsUnlockedRouteId")) {
            reorderingStopsUnlockedRouteId((Integer) value);
            return;
        }
        if(key.equals("getDataContainers")) {
            getDataContainers((Boolean) value);
            return;
        }
        if(key.equals("lastActivityTypeOrId")) {
            lastActivityTypeOrId((Integer) value);
            return;
        }
        if(key.equals("lastActivityTimestamp2")) {
            lastActivityTimestamp2((Long) value);
            return;
        }
        if(key.equals("activeDriver2Id")) {
            activeDriver2Id((Integer) value);
            return;
        }
        if(key.equals("lastImportedBackupTimestamp")) {
            lastImportedBackupTimestamp((Long) value);
            return;
        }
        if(key.equals("getDataCarCosts")) {
            getDataCarCosts((Boolean) value);
            return;
        }
        if(key.equals("accessoriesContainerLastState")) {
            accessoriesContainerLastState((Integer) value);
            return;
        }
        if(key.equals("currentTkm2")) {
            currentTkm2((Float) value);
            return;
        }
        if(key.equals("activeDriver1Name")) {
            activeDriver1Name((String) value);
            return;
        }
        if(key.equals("showPrecomputedRoutePolyline")) {
            showPrecomputedRoutePolyline((Boolean) value);
            return;
        }
        if(key.equals("accessoriesLastSelectedContainer")) {
            accessoriesLastSelectedContainer((String) value);
            return;
        }
        if(key.equals("getDataAetrMess")) {
            getDataAetrMess((Boolean) value);
            return;
        }
        if(key.equals("activeCarId")) {
            activeCarId((Integer) value);
            return;
        }
        if(key.equals("pushToken")) {
            pushToken((String) value);
            return;
        }
        if(key.equals("tachographDriver1Speed")) {
            tachographDriver1Speed((Float) value);
            return;
        }
        if(key.equals("lastStopId")) {
            lastStopId((Long) value);
            return;
        }
        if(key.equals("loggedUsername")) {
            loggedUsername((String) value);
            return;
        }
        if(key.equals("sessionIdPdMonth")) {
            sessionIdPdMonth((Integer) value);
            return;
        }
        if(key.equals("tankRulesLastUpdateTimestamp")) {
            tankRulesLastUpdateTimestamp((Long) value);
            return;
        }
        if(key.equals("wasStartedLocationService")) {
            wasStartedLocationService((Boolean) value);
            return;
        }
        if(key.equals("currentImageTimestamp")) {
            currentImageTimestamp((Long) value);
            return;
        }
        if(key.equals("accessoriesTrailerLastState")) {
            accessoriesTrailerLastState((Integer) value);
            return;
        }
        if(key.equals("backupNameForRestoreAfterUpgrade")) {
            backupNameForRestoreAfterUpgrade((String) value);
            return;
        }
        if(key.equals("activeDriver2Name")) {
            activeDriver2Name((String) value);
            return;
        }
        if(key.equals("loggedWithAutologin")) {
            loggedWithAutologin((Boolean) value);
            return;
        }
        if(key.equals("tankRulesLastComputeTimestamp")) {
            tankRulesLastComputeTimestamp((Long) value);
            return;
        }
        if(key.equals("sessionIdPdDay")) {
            sessionIdPdDay((Integer) value);
            return;
        }
        if(key.equals("getDataTrailers")) {
            getDataTrailers((Boolean) value);
            return;
        }
        if(key.equals("accessoriesLastSelectedTrailer")) {
            accessoriesLastSelectedTrailer((String) value);
            return;
        }
        // An unknown key throws without writing anything.
        throw new UnknownKeyException(key);
    }

    // SharedPreferenceActions names the two clears clear and clearDefined.
    @Override
    public void clear() {
        // Removes every key in the default file, not just the declared ones.
        clearAll();
    }

    @Override
    public void clearDefined() {
        // Removes only the declared keys; see clearPreferences.
        clearPreferences();
    }
}
