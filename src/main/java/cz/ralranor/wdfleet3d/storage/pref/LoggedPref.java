/*
 * Declares the typed preference keys, each as a getter and setter pair sharing one name, plus the
 * store, listener and bulk operations. The getter's return type fixes the key's type, and its
 * setter takes that same primitive or String. Some getters carry @IgnoreBackup. The mark is placed
 * per key and only on the getter, never on the setter.
 */
package cz.ralranor.wdfleet3d.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Extends SharedPreferenceActions, so implementations also provide that interface's operations.
 * LoggedPref$$Impl maps clear and clearDefined onto clearAll and clearPreferences.
 */
public interface LoggedPref extends SharedPreferenceActions {

    int backupInternal();

    void backupInternal(int value);

    int reorderingStopsUnlockedRouteId();

    void reorderingStopsUnlockedRouteId(int value);

    boolean showPrecomputedRoutePolyline();

    void showPrecomputedRoutePolyline(boolean value);

    /**
     * A new key needs the mark on its getter only; its setter goes unmarked.
     */
    @IgnoreBackup
    boolean rememberLogin();

    void rememberLogin(boolean value);

    @IgnoreBackup
    String loggedUsername();

    void loggedUsername(String value);

    @IgnoreBackup
    String loggedPassword();

    void loggedPassword(String value);

    @IgnoreBackup
    String loggedCompany();

    void loggedCompany(String value);

    @IgnoreBackup
    String pushToken();

    void pushToken(String value);

    @IgnoreBackup
    String pinSettings();

    void pinSettings(String value);

    boolean getSettingsFromServer();

    void getSettingsFromServer(boolean value);

    boolean showTiresPressureWarning();

    void showTiresPressureWarning(boolean value);


    //data for download
    @IgnoreBackup
    boolean getDataIdgcm();

    void getDataIdgcm(boolean value);

    @IgnoreBackup
    boolean getDataCarCostTypes();

    void getDataCarCostTypes(boolean value);

    @IgnoreBackup
    boolean getWdFleetData();

    void getWdFleetData(boolean value);

    @IgnoreBackup
    boolean getDataTrailers();

    void getDataTrailers(boolean value);

    @IgnoreBackup
    boolean getDataContainers();

    void getDataContainers(boolean value);

    @IgnoreBackup
    boolean getDataDriversList();

    void getDataDriversList(boolean value);

    @IgnoreBackup
    boolean getDataCarsIdPosition();

    void getDataCarsIdPosition(boolean value);

    @IgnoreBackup
    boolean getDataMobileApp();

    void getDataMobileApp(boolean value);

    @IgnoreBackup
    boolean getDataFileType();

    void getDataFileType(boolean value);

    @IgnoreBackup
    boolean getDataWorklog();

    void getDataWorklog(boolean value);

    @IgnoreBackup
    boolean getDataUserMess();

    void getDataUserMess(boolean value);

    @IgnoreBackup
    boolean getDataAetrMess();

    void getDataAetrMess(boolean value);

    @IgnoreBackup
    boolean getDataCarCosts();

    void getDataCarCosts(boolean value);

    @IgnoreBackup
    boolean getDataTankRules();

    void getDataTankRules(boolean value);

    @IgnoreBackup
    boolean getDataTruncateDb();

    void getDataTruncateDb(boolean value);


    /**
     * Defaults to -1 in LoggedPref$$Impl, as does pendingActiveCarId; the driver ids default to
     * -2.
     */
    @IgnoreBackup
    int activeCarId();

    void activeCarId(int value);

    @IgnoreBackup
    int pendingActiveCarId();

    void pendingActiveCarId(int value);

    @IgnoreBackup
    String activeCarName();

    void activeCarName(String value);

    //driver1
    @IgnoreBackup
    int activeDriver1Id();

    void activeDriver1Id(int value);

    @IgnoreBackup
    String activeDriver1Name();

    void activeDriver1Name(String value);

    float tachographDriver1Speed();

    void tachographDriver1Speed(float value);

    //driver2
    @IgnoreBackup
    int activeDriver2Id();

    void activeDriver2Id(int value);

    @IgnoreBackup
    String activeDriver2Name();

    void activeDriver2Name(String value);

    float tachographDriver2Speed();

    void tachographDriver2Speed(float value);

    //active route
    @IgnoreBackup
    int activeRouteId();

    void activeRouteId(int value);


    /**
     * One of only three float keys.
     */
    @IgnoreBackup
    float currentTkm2();

    void currentTkm2(float value);


    //containers
    @IgnoreBackup
    String accessoriesLastSelectedContainer();

    void accessoriesLastSelectedContainer(String value);

    @IgnoreBackup
    int accessoriesContainerLastState();

    void accessoriesContainerLastState(int value);

    //trailers
    @IgnoreBackup
    String accessoriesLastSelectedTrailer();

    void accessoriesLastSelectedTrailer(String value);

    @IgnoreBackup
    int accessoriesTrailerLastState();

    void accessoriesTrailerLastState(int value);


    @IgnoreBackup
    String accessoriesLastSelectedContainerName();

    void accessoriesLastSelectedContainerName(String value);

    @IgnoreBackup
    String accessoriesLastSelectedTrailerName();

    void accessoriesLastSelectedTrailerName(String value);


    @IgnoreBackup
    int lastWorklogType();

    void lastWorklogType(int value);

    @IgnoreBackup
    long lastWorklogTimestamp();

    void lastWorklogTimestamp(long value);

    @IgnoreBackup
    int lastActivityTypeOrId();

    void lastActivityTypeOrId(int value);

    @IgnoreBackup
    boolean lastActivityIsCustom();

    void lastActivityIsCustom(boolean value);

    @IgnoreBackup
    long lastActivityTimestamp();

    void lastActivityTimestamp(long value);

    @IgnoreBackup
    int lastActivityTypeOrId2();

    void lastActivityTypeOrId2(int value);

    @IgnoreBackup
    boolean lastActivityIsCustom2();

    void lastActivityIsCustom2(boolean value);

    @IgnoreBackup
    long lastActivityTimestamp2();

    void lastActivityTimestamp2(long value);


    @IgnoreBackup
    String backupNameForRestoreAfterUpgrade();

    void backupNameForRestoreAfterUpgrade(String value);

    @IgnoreBackup
    long lastExportedBackupTimestamp();

    void lastExportedBackupTimestamp(long value);

    @IgnoreBackup
    long lastImportedBackupTimestamp();

    void lastImportedBackupTimestamp(long value);

    //internal data for download
    @IgnoreBackup
    boolean haveDownloadedData();

    void haveDownloadedData(boolean value);

    @IgnoreBackup
    long lastGetWdFleetDataTimestamp();

    void lastGetWdFleetDataTimestamp(long value);

    /**
     * Declared long, unlike the int ids, so setValue must receive a Long for it.
     */
    @IgnoreBackup
    long lastStopId();

    void lastStopId(long value);

    @IgnoreBackup
    long tankRulesImportedInBrilabexTimestamp();

    void tankRulesImportedInBrilabexTimestamp(long value);

    @IgnoreBackup
    long currentImageTimestamp();

    void currentImageTimestamp(long value);

    @IgnoreBackup
    boolean wasStartedLocationService();

    void wasStartedLocationService(boolean value);

    @IgnoreBackup
    long tankRulesLastComputeTimestamp();

    void tankRulesLastComputeTimestamp(long value);

    @IgnoreBackup
    long tankRulesLastUpdateTimestamp();

    void tankRulesLastUpdateTimestamp(long value);

    @IgnoreBackup
    boolean loggedWithAutologin();

    void loggedWithAutologin(boolean value);



    //user preferences that shouldn't be backed up
    @IgnoreBackup
    int sessionIdPdDay();

    void sessionIdPdDay(int value);

    @IgnoreBackup
    int sessionIdPdMonth();

    void sessionIdPdMonth(int value);

    @IgnoreBackup
    int idDriverPddr();

    void idDriverPddr(int value);


    /**
     * Returns the backing store itself. Writing a different type under a declared key makes that
     * key's getter throw ClassCastException.
     */
    @Override
    SharedPreferences get();

    /**
     * Takes a raw key string, unlike getValue and setValue, which take a string-resource id.
     */
    boolean contains(String key);

    @Override
    void remove(String key);

    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * Removes every key in the store, while clearPreferences removes only the declared keys.
     */
    void clearAll();

    void clearPreferences();

    /**
     * Gives each declared key a stored value, its current one or its default, without changing any
     * value already stored.
     */
    void initDefaults();

    <V> V getValue(Context context, int keyId) throws UnknownKeyException;

    <V> void setValue(Context context, int keyId, V value) throws UnknownKeyException;

}
