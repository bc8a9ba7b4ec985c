/*
 * Declares the app's typed settings store as an Esperandro interface. Each no-argument method
 * reads a value, and the one-argument method of the same name writes it. The library generates the
 * implementation over SharedPreferences and uses the method name as the key. The inherited actions
 * (clearing, key checks, raw access and change listeners) work on that same store. The
 * getValue/setValue pair reaches a preference by an int id instead of by method. Counters,
 * timestamps, activation and kiosk values, and debug switches carry @IgnoreBackup on their getter,
 * while most user-facing settings do not.
 */
package cz.ralranor.wdfleet3d.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.model.enums.EMessageSubFilter;

import de.devland.esperandro.SharedPreferenceActions;

import java.util.Set;

/**
 * Extending SharedPreferenceActions makes the generated class implement the shared actions as
 * well, so callers need only this one type for both typed and raw access.
 */
public interface PersistentPref extends SharedPreferenceActions {

    void initDefaults();

    void clearPreferences();

    void clearAll();

    /**
     * The key to pass is the accessor's method name, so contains("debugMode") reports whether
     * debugMode(boolean) has ever written that entry.
     */
    boolean contains(String key);

    @Override
    SharedPreferences get();

    @Override
    void remove(String key);

    /**
     * Change callbacks report the method-name key, such as "activated", so a listener can filter
     * on the accessor names in this interface.
     */
    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * Pass the same listener instance that was registered, because removal goes by instance.
     */
    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    @IgnoreBackup
    int initialisedVersion();

    void initialisedVersion(int values);

    @IgnoreBackup
    boolean migratedPref();

    void migratedPref(boolean values);

    @IgnoreBackup
    String lastPrinter();

    void lastPrinter(String values);

    @IgnoreBackup
    @Deprecated
    boolean nightMode();

    @Deprecated
    void nightMode(boolean values);

    @IgnoreBackup
    boolean debugMode();

    void debugMode(boolean values);

    @IgnoreBackup
    boolean mockLocationsMode();

    void mockLocationsMode(boolean values);

    @IgnoreBackup
    boolean strictMode();

    void strictMode(boolean values);

    @IgnoreBackup
    boolean dataLoaderv2();

    void dataLoaderv2(boolean values);

    @IgnoreBackup
    boolean enforceNetworkTime();

    void enforceNetworkTime(boolean values);

    @IgnoreBackup
    long lastStartApp();

    void lastStartApp(long values);

    @IgnoreBackup
    long logToFileMillis();

    void logToFileMillis(long values);

    /**
     * Each permission kind has its own int key, so a count for one permission never changes
     * another. Bumping a count means reading it and writing back the value plus one.
     */
    @IgnoreBackup
    int permissionLocationAskedCount();

    void permissionLocationAskedCount(int values);

    @IgnoreBackup
    int permissionLocationBackgroundAskedCount();

    void permissionLocationBackgroundAskedCount(int values);

    @IgnoreBackup
    int permissionBluetoothAskedCount();

    void permissionBluetoothAskedCount(int values);

    @IgnoreBackup
    int permissionUsageStatsAskedCount();

    void permissionUsageStatsAskedCount(int values);

    @IgnoreBackup
    int permissionStorageAskedCount();

    void permissionStorageAskedCount(int values);

    @IgnoreBackup
    int permissionCameraAskedCount();

    void permissionCameraAskedCount(int values);

    @IgnoreBackup
    int permissionNotificationAskedCount();

    void permissionNotificationAskedCount(int values);

    @IgnoreBackup
    int permissionPhoneAskedCount();

    void permissionPhoneAskedCount(int values);

    // -- Brilabex part --

    String languageBrilabex();

    void languageBrilabex(String values);

    /**
     * voice is stored as an int and voiceBrilabex as a String. Keeping the names apart matters
     * because SharedPreferences throws ClassCastException when a key is read with a type other
     * than the one it was written with. The same holds for language and languageBrilabex.
     */
    int voice();

    void voice(int values);

    String voiceBrilabex();

    void voiceBrilabex(String values);

    int tone();

    void tone(int values);

    int navigation();

    void navigation(int values);

    int revRestriction();

    void revRestriction(int values);

    int speedRestriction();

    void speedRestriction(int values);

    int fontSize();

    void fontSize(int values);

    int imagesQuality();

    void imagesQuality(int values);

    int nightModes();

    void nightModes(int values);

    int language();

    void language(int values);

    int brilabexKeyboardType();

    void brilabexKeyboardType(int values);

    int brilabexLodDetail();

    void brilabexLodDetail(int values);

    /**
     * The activation code and the activated flag are both kept out of backup, so a restored
     * install starts without them.
     */
    @IgnoreBackup
    String activateCode();

    void activateCode(String values);

    @IgnoreBackup
    boolean activated();

    void activated(boolean values);

    /**
     * Setter-before-getter order makes no difference, since the generator pairs methods by name
     * and argument count, not by position.
     */
    void logNonFatals(boolean values);

    boolean logNonFatals();

    void monitoringBrilabexOffRouteEnabled(boolean values);

    boolean monitoringBrilabexOffRouteEnabled();

    void logInProduction(boolean values);

    boolean logInProduction();

    void logBrilabexOffRouteEnabled(boolean values);

    boolean logBrilabexOffRouteEnabled();

    void logDataUsage(boolean values);

    boolean logDataUsage();

    void logToFile(boolean values);

    boolean logToFile();

    long brilabexOffRouteDistance();

    void brilabexOffRouteDistance(long values);

    void testApi(boolean values);

    /**
     * For testApi, as for every pair here, the backup exclusion sits on the getter; the setter
     * declared above it carries no annotation.
     */
    @IgnoreBackup
    boolean testApi();

    @IgnoreBackup
    String testApiUrl();

    void testApiUrl(String values);

    @IgnoreBackup
    Set<String> kioskEnabledPackages();

    void kioskEnabledPackages(Set<String> values);

    boolean notifyTankRules();

    void notifyTankRules(boolean values);

    void disableTankRulesChecking(boolean values);

    boolean disableTankRulesChecking();

    @IgnoreBackup
    String kioskPassword();

    void kioskPassword(String values);

    @Nullable
    Set<EMessageSubFilter> messagesSubFiltersChecked();

    void messagesSubFiltersChecked(@Nullable Set<EMessageSubFilter> values);

    /**
     * The checked text filters and the full list of text filters are separate nullable string-set
     * keys, so checking a filter means updating this set while the list itself stays unchanged.
     */
    @Nullable
    Set<String> messagesTextFiltersChecked();

    void messagesTextFiltersChecked(@Nullable Set<String> values);

    @Nullable
    Set<String> messagesTextFilters();

    void messagesTextFilters(@Nullable Set<String> values);

    Set<EMessageSubFilter> messagesSubFilters();

    void messagesSubFilters(Set<EMessageSubFilter> values);

    int messagesFilter();

    void messagesFilter(int values);

    void readMessagesConfirm(boolean value);

    boolean readMessagesConfirm();

    void getSettingsFromServer(boolean values);

    boolean getSettingsFromServer();

    /**
     * The bar has exactly six slots, one int key each (mainBarSlot1 to mainBarSlot6). Adding a
     * slot therefore needs a new accessor pair.
     */
    int mainBarSlot1();

    void mainBarSlot1(int values);

    int mainBarSlot2();

    void mainBarSlot2(int values);

    int mainBarSlot3();

    void mainBarSlot3(int values);

    int mainBarSlot4();

    void mainBarSlot4(int values);

    int mainBarSlot5();

    void mainBarSlot5(int values);

    int mainBarSlot6();

    void mainBarSlot6(int values);

    /**
     * Each showSection pair is an independent boolean key, so hiding one section leaves the others
     * as they were.
     */
    void showSectionTankRules(boolean values);

    boolean showSectionTankRules();

    void showSectionPerfectDrive(boolean values);

    boolean showSectionPerfectDrive();

    void showSectionAccessories(boolean values);

    boolean showSectionAccessories();

    void showSectionPrint(boolean values);

    boolean showSectionPrint();

    void showSectionSettings(boolean values);

    boolean showSectionSettings();

    void showSectionMessages(boolean values);

    boolean showSectionMessages();

    void showSectionActivities(boolean values);

    boolean showSectionActivities();

    void showSectionTirePressure(boolean values);

    boolean showSectionTirePressure();

    void showSectionTachoSummary(boolean values);

    boolean showSectionTachoSummary();

    void showSectionActiveRoute(boolean values);

    boolean showSectionActiveRoute();

    void showSectionWorklog(boolean values);

    boolean showSectionWorklog();

    void showSectionRoutes(boolean values);

    boolean showSectionRoutes();

    void showSectionNavigation(boolean values);

    boolean showSectionNavigation();

    void showSectionCarCosts(boolean values);

    boolean showSectionCarCosts();

    void showSectionDrivingStyle(boolean values);

    boolean showSectionDrivingStyle();

    void showSectionImages(boolean values);

    boolean showSectionImages();

    void showOnlyManualCarCosts(boolean values);

    boolean showOnlyManualCarCosts();

    void accessoriesTrailerEnabled(boolean values);

    boolean accessoriesTrailerEnabled();

    void accessoriesContainerEnabled(boolean values);

    boolean accessoriesContainerEnabled();

    void showAllRoutes(boolean values);

    boolean showAllRoutes();

    void showAndGetFutureRoutes(boolean values);

    boolean showAndGetFutureRoutes();

    void routeMonitoringAutoStartEnabled(boolean values);

    boolean routeMonitoringAutoStartEnabled();

    void routeMonitoringCrossingAutoStartEnabled(boolean values);

    boolean routeMonitoringCrossingAutoStartEnabled();

    void hideStandardActivities(boolean values);

    boolean hideStandardActivities();

    /**
     * As with the kiosk package set, treat the returned set as read-only and replace it through
     * the setter.
     */
    Set<String> standardAetrEnabled();

    void standardAetrEnabled(Set<String> values);

    void activeRouteViewType(int values);

    int activeRouteViewType();

    void tempSensorsMask(int values);

    int tempSensorsMask();

    long savedPrintTempFrom();

    void savedPrintTempFrom(long values);

    void printConnectionType(int values);

    int printConnectionType();

    void updateDriversByDallas(boolean values);

    boolean updateDriversByDallas();

    void routeMonitoringShiftingTimestampEnabled(boolean values);

    boolean routeMonitoringShiftingTimestampEnabled();

    void routeMonitoringType(int values);

    int routeMonitoringType();

    void routeMonitoringTypeRideRest(int values);

    int routeMonitoringTypeRideRest();

    void routeMonitoringAetrByTacho(boolean values);

    boolean routeMonitoringAetrByTacho();

    /**
     * AetrItem is not a native preference type, so the five routeMonitoringAetr pairs each go
     * through the serializer and are stored as a String under their own key.
     */
    void routeMonitoringAetrRideRest(AetrItem values);

    AetrItem routeMonitoringAetrRideRest();

    void routeMonitoringAetrRideStopNv(AetrItem values);

    AetrItem routeMonitoringAetrRideStopNv();

    void routeMonitoringAetrRideStopEmpty(AetrItem values);

    AetrItem routeMonitoringAetrRideStopEmpty();

    void routeMonitoringAetrIdleStopNv(AetrItem values);

    AetrItem routeMonitoringAetrIdleStopNv();

    void routeMonitoringAetrIdleStopEmpty(AetrItem values);

    AetrItem routeMonitoringAetrIdleStopEmpty();

    void reorderingStopsAllowed(boolean values);

    boolean reorderingStopsAllowed();

    void pickWaypointsByActualLocation(boolean values);

    boolean pickWaypointsByActualLocation();

    void viapointsCount(int values);

    int viapointsCount();

    void navigationViaPoints(int values);

    int navigationViaPoints();

    void requireActivityDesc(boolean values);

    boolean requireActivityDesc();

    void scaleImages(boolean values);

    boolean scaleImages();

    void addFixedWaypoints(boolean values);

    boolean addFixedWaypoints();

    void bleFindPeriodically(boolean values);

    boolean bleFindPeriodically();

    void wdFleetDataIntervalSmall(boolean values);

    boolean wdFleetDataIntervalSmall();

    @IgnoreBackup
    long restrictedRoutesTimestamp();

    void restrictedRoutesTimestamp(long values);

    @IgnoreBackup
    long restrictedTankRulesTimestamp();

    void restrictedTankRulesTimestamp(long values);

    @IgnoreBackup
    long restrictedTachoSummaryTimestamp();

    void restrictedTachoSummaryTimestamp(long values);

    void bleFindAtStart(boolean values);

    boolean bleFindAtStart();

    void tankRulesNearDistance(int values);

    int tankRulesNearDistance();

    void tankRulesBrilabexPoiImportEnabled(boolean values);

    boolean tankRulesBrilabexPoiImportEnabled();

    void navigationPrecomputedUseClosedRoads(boolean values);

    boolean navigationPrecomputedUseClosedRoads();

    void tankRulesFilterGasoline(boolean values);

    boolean tankRulesFilterGasoline();

    void tankRulesFilterCharging(boolean values);

    boolean tankRulesFilterCharging();

    void tankRulesFilterToFull(boolean values);

    boolean tankRulesFilterToFull();

    void tankRulesFilterToRouteEnd(boolean values);

    boolean tankRulesFilterToRouteEnd();

    void tankRulesFilterForbidden(boolean values);

    boolean tankRulesFilterForbidden();

    void navigationPrecomputedAlgo(int values);

    int navigationPrecomputedAlgo();

    void nearDistance(int values);

    int nearDistance();

    void speedMonitoringEnabled(boolean values);

    boolean speedMonitoringEnabled();

    /**
     * The VAT rate is kept as a float, so a value such as 0.21 is stored as about 0.20999999.
     * Readers should round before showing or comparing it.
     */
    void vat(float values);

    float vat();

    <V> V getValue(Context context, int id) throws UnknownKeyException;

    <V> void setValue(Context context, int id, V value) throws UnknownKeyException;

}
