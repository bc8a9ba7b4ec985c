/*
 * Keeps the app's settings in the context's default SharedPreferences, with one overloaded method
 * pair per key. The no-argument form reads the stored value, or a built-in default while the key
 * is absent. The one-argument form writes through a fresh editor and apply(). Most values are
 * primitives, strings or string sets; the AetrItem values and two EMessageSubFilter sets are
 * turned into strings by Esperandro's shared serializer, the sets inside small wrapper classes.
 * getValue and setValue route a string resource id to the matching pair, and clearPreferences,
 * initDefaults, clear and clearDefined act on the whole key list at once. All methods share the
 * one preferences field, so a read sees every write already applied through the others.
 */
package cz.ralranor.wdfleet3d.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.model.enums.EMessageSubFilter;

import de.devland.esperandro.Esperandro;
import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.serialization.Serializer;

import java.io.Serializable;
import java.util.Set;

/**
 * Implements PersistentPref with the typed accessors and SharedPreferenceActions with the bulk
 * operations. A key's string literal equals its method name and recurs in the getter, the setter,
 * clearPreferences, initDefaults, getValue and setValue. Adding, renaming or retyping a key
 * therefore means editing every one of those places. If one is missed, that bulk operation or
 * lookup silently skips the key or, for getValue and setValue, throws UnknownKeyException.
 */
public class PersistentPref$$Impl implements PersistentPref, SharedPreferenceActions {

    /**
     * Single backing store for every method here. The constructor sets it once and nothing
     * reassigns it, so the accessors, the listener registration and both clears all address the
     * same preferences file.
     */
    private final SharedPreferences preferences;

    /**
     * Uses the context's default preferences rather than a named file. The keys here therefore
     * share one namespace with any other code that writes default preferences, which matters for
     * clearAll and for accidental key collisions.
     */
    public PersistentPref$$Impl(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stored as a long and read as 0 while absent. SharedPreferences.getLong throws
     * ClassCastException when the key holds another type, for example an int written through get()
     * with putInt. Anything writing this key must keep it a long.
     */
    public long brilabexOffRouteDistance() {
        return preferences.getLong("brilabexOffRouteDistance", 0);
    }

    /**
     * Each setter opens its own editor and calls apply(), which updates the in-memory map at once
     * and writes to disk in the background. Two setters called one after the other are two
     * separate commits, not one atomic change, and neither reports a write failure to the caller.
     */
    public void brilabexOffRouteDistance(long value) {
        preferences.edit().putLong("brilabexOffRouteDistance", value).apply();
    }

    /**
     * Reads 2 while nothing is stored. The int is returned exactly as written, with no range
     * check, so any value a setter stored comes back unchanged.
     */
    public int printConnectionType() {
        return preferences.getInt("printConnectionType", 2);
    }

    public void printConnectionType(int value) {
        preferences.edit().putInt("printConnectionType", value).apply();
    }

    /**
     * Boolean flags such as this one return their default, here false, only while the key is
     * absent. Once a setter has stored false, the result looks the same, and only contains() tells
     * the two cases apart.
     */
    public boolean mockLocationsMode() {
        return preferences.getBoolean("mockLocationsMode", false);
    }

    public void mockLocationsMode(boolean value) {
        preferences.edit().putBoolean("mockLocationsMode", value).apply();
    }

    /**
     * Defaults to false. Like every boolean here, it is read with getBoolean, so a non-boolean
     * stored under this key by other code raises ClassCastException instead of falling back to the
     * default.
     */
    public boolean addFixedWaypoints() {
        return preferences.getBoolean("addFixedWaypoints", false);
    }

    public void addFixedWaypoints(boolean value) {
        preferences.edit().putBoolean("addFixedWaypoints", value).apply();
    }

    /**
     * Read as 0 while absent. It is a separate key from routeMonitoringTypeRideRest, which also
     * defaults to 0, so setting one leaves the other untouched.
     */
    public int routeMonitoringType() {
        return preferences.getInt("routeMonitoringType", 0);
    }

    public void routeMonitoringType(int value) {
        preferences.edit().putInt("routeMonitoringType", value).apply();
    }

    /**
     * The six mainBarSlot keys are independent ints with differing defaults: 14, 12 and 11 for
     * slots 1 to 3, and -1 for slots 4 to 6. Nothing in this class checks that two slots hold
     * different values or that a value falls in any range.
     */
    public int mainBarSlot1() {
        return preferences.getInt("mainBarSlot1", 14);
    }

    public void mainBarSlot1(int value) {
        preferences.edit().putInt("mainBarSlot1", value).apply();
    }

    /**
     * Every showSection flag in this class defaults to true. On a fresh store each of them reads
     * true until a setter stores false.
     */
    public boolean showSectionSettings() {
        return preferences.getBoolean("showSectionSettings", true);
    }

    public void showSectionSettings(boolean value) {
        preferences.edit().putBoolean("showSectionSettings", value).apply();
    }

    /**
     * Defaults to false. It is a separate key from accessoriesTrailerEnabled, which has the same
     * default, and from showSectionAccessories, which defaults to true.
     */
    public boolean accessoriesContainerEnabled() {
        return preferences.getBoolean("accessoriesContainerEnabled", false);
    }

    public void accessoriesContainerEnabled(boolean value) {
        preferences.edit().putBoolean("accessoriesContainerEnabled", value).apply();
    }

    public int mainBarSlot3() {
        return preferences.getInt("mainBarSlot3", 11);
    }

    public void mainBarSlot3(int value) {
        preferences.edit().putInt("mainBarSlot3", value).apply();
    }

    /**
     * Read as 1 while absent. The int is passed through unchanged; any mapping of the number to a
     * behaviour lives in the callers.
     */
    public int navigation() {
        return preferences.getInt("navigation", 1);
    }

    public void navigation(int value) {
        preferences.edit().putInt("navigation", value).apply();
    }

    public int mainBarSlot2() {
        return preferences.getInt("mainBarSlot2", 12);
    }

    public void mainBarSlot2(int value) {
        preferences.edit().putInt("mainBarSlot2", value).apply();
    }

    /**
     * Slot 5 shares the -1 default with slots 4 and 6. A stored -1 and an absent key give the same
     * result here, which contains() can separate.
     */
    public int mainBarSlot5() {
        return preferences.getInt("mainBarSlot5", -1);
    }

    public void mainBarSlot5(int value) {
        preferences.edit().putInt("mainBarSlot5", value).apply();
    }

    /**
     * Returns null, not an empty set, while the key is absent, so callers must check for null.
     * Android documents that the set returned by getStringSet must not be modified. To change it,
     * copy it, edit the copy and store that through the setter.
     */
    public Set<String> messagesTextFilters() {
        return preferences.getStringSet("messagesTextFilters", null);
    }

    /**
     * SharedPreferences treats a null set as a removal of the key, so passing null makes the
     * getter return null again. A non-null empty set is stored as a real entry.
     */
    public void messagesTextFilters(Set<String> value) {
        preferences.edit().putStringSet("messagesTextFilters", value).apply();
    }

    public int mainBarSlot4() {
        return preferences.getInt("mainBarSlot4", -1);
    }

    public void mainBarSlot4(int value) {
        preferences.edit().putInt("mainBarSlot4", value).apply();
    }

    /**
     * Permission counters start at 0 while absent. There is no increment method here, so a caller
     * reads, adds one and writes back: a stored 2 read and written as 3. The read and the write
     * are separate calls with no locking in this class.
     */
    public int permissionLocationAskedCount() {
        return preferences.getInt("permissionLocationAskedCount", 0);
    }

    public void permissionLocationAskedCount(int value) {
        preferences.edit().putInt("permissionLocationAskedCount", value).apply();
    }

    public int mainBarSlot6() {
        return preferences.getInt("mainBarSlot6", -1);
    }

    public void mainBarSlot6(int value) {
        preferences.edit().putInt("mainBarSlot6", value).apply();
    }

    /**
     * Each of the tankRulesFilter flags defaults to true, so on a fresh store all of them read as
     * enabled. Each lives under its own key and is set independently.
     */
    public boolean tankRulesFilterForbidden() {
        return preferences.getBoolean("tankRulesFilterForbidden", true);
    }

    public void tankRulesFilterForbidden(boolean value) {
        preferences.edit().putBoolean("tankRulesFilterForbidden", value).apply();
    }

    /**
     * Reads a stored string and turns it back into an AetrItem. While the key is absent,
     * AETR_ITEM_JINA_CINNOST is serialized and fed to the same deserialize call, so stored and
     * default values take one path. Java evaluates that argument before getString runs, so the
     * default is serialized on every call, even when a string is stored.
     */
    public AetrItem routeMonitoringAetrIdleStopEmpty() {
        Serializer serializer = Esperandro.getSerializer();
        return serializer.deserialize(preferences.getString("routeMonitoringAetrIdleStopEmpty",
                serializer.serialize(AetrItem.AETR_ITEM_JINA_CINNOST)), AetrItem.class);
    }

    /**
     * Stores the serializer's string form under the key. The getter must read it back with the
     * same Esperandro serializer, because only the string reaches SharedPreferences and no class
     * information travels with it beyond what the serializer writes.
     */
    public void routeMonitoringAetrIdleStopEmpty(AetrItem value) {
        preferences.edit().putString("routeMonitoringAetrIdleStopEmpty", Esperandro.getSerializer().serialize(value)).apply();
    }

    /**
     * Defaults to true. Unlike most monitoring flags here, which default to false, this one reads
     * as on until a setter stores false.
     */
    public boolean speedMonitoringEnabled() {
        return preferences.getBoolean("speedMonitoringEnabled", true);
    }

    public void speedMonitoringEnabled(boolean value) {
        preferences.edit().putBoolean("speedMonitoringEnabled", value).apply();
    }

    /**
     * Read as -1 while absent. The negative default keeps "never stored" apart from any version
     * number zero or above that a caller writes.
     */
    public int initialisedVersion() {
        return preferences.getInt("initialisedVersion", -1);
    }

    public void initialisedVersion(int value) {
        preferences.edit().putInt("initialisedVersion", value).apply();
    }

    public boolean showSectionPrint() {
        return preferences.getBoolean("showSectionPrint", true);
    }

    public void showSectionPrint(boolean value) {
        preferences.edit().putBoolean("showSectionPrint", value).apply();
    }

    /**
     * Defaults to false. It is independent of testApiUrl: the getter below returns its fallback
     * address regardless of this flag.
     */
    public boolean testApi() {
        return preferences.getBoolean("testApi", false);
    }

    public void testApi(boolean value) {
        preferences.edit().putBoolean("testApi", value).apply();
    }

    /**
     * Falls back to a fixed address written into this method only while the key is absent. A
     * stored empty string is returned as it is, not replaced by the fallback.
     */
    public String testApiUrl() {
        return preferences.getString("testApiUrl", "https://test.dispatch.example/api/code/ServiceApp.php");
    }

    public void testApiUrl(String value) {
        preferences.edit().putString("testApiUrl", value).apply();
    }

    public boolean showSectionActivities() {
        return preferences.getBoolean("showSectionActivities", true);
    }

    public void showSectionActivities(boolean value) {
        preferences.edit().putBoolean("showSectionActivities", value).apply();
    }

    /**
     * Defaults to false. It is stored as a boolean, so only two states exist; any interval length
     * tied to it is chosen outside this class.
     */
    public boolean wdFleetDataIntervalSmall() {
        return preferences.getBoolean("wdFleetDataIntervalSmall", false);
    }

    public void wdFleetDataIntervalSmall(boolean value) {
        preferences.edit().putBoolean("wdFleetDataIntervalSmall", value).apply();
    }

    public boolean requireActivityDesc() {
        return preferences.getBoolean("requireActivityDesc", true);
    }

    public void requireActivityDesc(boolean value) {
        preferences.edit().putBoolean("requireActivityDesc", value).apply();
    }

    /**
     * Defaults to false. Like debugMode and logInProduction, it is a plain stored flag, and
     * nothing here ties its value to the build type.
     */
    public boolean strictMode() {
        return preferences.getBoolean("strictMode", false);
    }

    public void strictMode(boolean value) {
        preferences.edit().putBoolean("strictMode", value).apply();
    }

    public boolean showSectionWorklog() {
        return preferences.getBoolean("showSectionWorklog", true);
    }

    public void showSectionWorklog(boolean value) {
        preferences.edit().putBoolean("showSectionWorklog", value).apply();
    }

    /**
     * Stored as a float. The literal 21 is widened, so an absent key reads as 21.0f. setValue for
     * this key needs a Float: a Double or an Integer fails its cast.
     */
    public float vat() {
        return preferences.getFloat("vat", 21);
    }

    public void vat(float value) {
        preferences.edit().putFloat("vat", value).apply();
    }

    public boolean logNonFatals() {
        return preferences.getBoolean("logNonFatals", false);
    }

    public void logNonFatals(boolean value) {
        preferences.edit().putBoolean("logNonFatals", value).apply();
    }

    /**
     * Same read path as the other AetrItem getters. The keys named Ride fall back to
     * AETR_ITEM_JIZDA_PRAZDNA and the keys named Idle to AETR_ITEM_JINA_CINNOST. This one
     * therefore uses the former, and its serialization is computed before the stored string is
     * looked up.
     */
    public AetrItem routeMonitoringAetrRideStopNv() {
        Serializer serializer = Esperandro.getSerializer();
        return serializer.deserialize(preferences.getString("routeMonitoringAetrRideStopNv",
                serializer.serialize(AetrItem.AETR_ITEM_JIZDA_PRAZDNA)), AetrItem.class);
    }

    public void routeMonitoringAetrRideStopNv(AetrItem value) {
        preferences.edit().putString("routeMonitoringAetrRideStopNv", Esperandro.getSerializer().serialize(value)).apply();
    }

    public boolean tankRulesFilterToFull() {
        return preferences.getBoolean("tankRulesFilterToFull", true);
    }

    public void tankRulesFilterToFull(boolean value) {
        preferences.edit().putBoolean("tankRulesFilterToFull", value).apply();
    }

    /**
     * Empty string while absent. A stored empty string and an absent key read the same, so
     * contains() is the only way to tell them apart.
     */
    public String lastPrinter() {
        return preferences.getString("lastPrinter", "");
    }

    public void lastPrinter(String value) {
        preferences.edit().putString("lastPrinter", value).apply();
    }

    /**
     * Defaults to false. It is a separate key from routeMonitoringCrossingAutoStartEnabled, which
     * also defaults to false.
     */
    public boolean routeMonitoringAutoStartEnabled() {
        return preferences.getBoolean("routeMonitoringAutoStartEnabled", false);
    }

    public void routeMonitoringAutoStartEnabled(boolean value) {
        preferences.edit().putBoolean("routeMonitoringAutoStartEnabled", value).apply();
    }

    /**
     * Defaults to false, so checking is on unless a caller stores true. The name is a negative, so
     * true here means the checks are off.
     */
    public boolean disableTankRulesChecking() {
        return preferences.getBoolean("disableTankRulesChecking", false);
    }

    public void disableTankRulesChecking(boolean value) {
        preferences.edit().putBoolean("disableTankRulesChecking", value).apply();
    }

    /**
     * Long timestamp that reads 0 while absent, like restrictedRoutesTimestamp and
     * restrictedTankRulesTimestamp. The value is stored as given, with no unit conversion or clock
     * check.
     */
    public long restrictedTachoSummaryTimestamp() {
        return preferences.getLong("restrictedTachoSummaryTimestamp", 0);
    }

    public void restrictedTachoSummaryTimestamp(long value) {
        preferences.edit().putLong("restrictedTachoSummaryTimestamp", value).apply();
    }

    public boolean showOnlyManualCarCosts() {
        return preferences.getBoolean("showOnlyManualCarCosts", false);
    }

    public void showOnlyManualCarCosts(boolean value) {
        preferences.edit().putBoolean("showOnlyManualCarCosts", value).apply();
    }

    /**
     * Read as 0 while absent. Like tone and messagesFilter, it is a bare int with no range check
     * in this class.
     */
    public int fontSize() {
        return preferences.getInt("fontSize", 0);
    }

    public void fontSize(int value) {
        preferences.edit().putInt("fontSize", value).apply();
    }

    public boolean showAndGetFutureRoutes() {
        return preferences.getBoolean("showAndGetFutureRoutes", true);
    }

    public void showAndGetFutureRoutes(boolean value) {
        preferences.edit().putBoolean("showAndGetFutureRoutes", value).apply();
    }

    public boolean tankRulesFilterToRouteEnd() {
        return preferences.getBoolean("tankRulesFilterToRouteEnd", true);
    }

    public void tankRulesFilterToRouteEnd(boolean value) {
        preferences.edit().putBoolean("tankRulesFilterToRouteEnd", value).apply();
    }

    /**
     * Empty string while absent. The value is stored and returned unchanged, with no trimming or
     * case change.
     */
    public String activateCode() {
        return preferences.getString("activateCode", "");
    }

    public void activateCode(String value) {
        preferences.edit().putString("activateCode", value).apply();
    }

    public int tone() {
        return preferences.getInt("tone", 0);
    }

    public void tone(int value) {
        preferences.edit().putInt("tone", value).apply();
    }

    public boolean showSectionActiveRoute() {
        return preferences.getBoolean("showSectionActiveRoute", true);
    }

    public void showSectionActiveRoute(boolean value) {
        preferences.edit().putBoolean("showSectionActiveRoute", value).apply();
    }

    /**
     * Defaults to true, while logToFileMillis below defaults to -1. The two keys are independent,
     * so turning this flag off leaves the stored millis value in place.
     */
    public boolean logToFile() {
        return preferences.getBoolean("logToFile", true);
    }

    public void logToFile(boolean value) {
        preferences.edit().putBoolean("logToFile", value).apply();
    }

    /**
     * Defaults to false. It is one of several route monitoring booleans, each on its own key with
     * no link enforced between them here.
     */
    public boolean routeMonitoringShiftingTimestampEnabled() {
        return preferences.getBoolean("routeMonitoringShiftingTimestampEnabled", false);
    }

    public void routeMonitoringShiftingTimestampEnabled(boolean value) {
        preferences.edit().putBoolean("routeMonitoringShiftingTimestampEnabled", value).apply();
    }

    /**
     * Read as 0 while absent. It is an int key unrelated to the messagesSubFilters and
     * messagesTextFilters sets, which are stored under their own keys.
     */
    public int messagesFilter() {
        return preferences.getInt("messagesFilter", 0);
    }

    public void messagesFilter(int value) {
        preferences.edit().putInt("messagesFilter", value).apply();
    }

    /**
     * Long timestamp, 0 while absent. Reading it never writes anything, so the key stays absent
     * until a setter or initDefaults stores it.
     */
    public long restrictedRoutesTimestamp() {
        return preferences.getLong("restrictedRoutesTimestamp", 0);
    }

    public void restrictedRoutesTimestamp(long value) {
        preferences.edit().putLong("restrictedRoutesTimestamp", value).apply();
    }

    public boolean logBrilabexOffRouteEnabled() {
        return preferences.getBoolean("logBrilabexOffRouteEnabled", false);
    }

    public void logBrilabexOffRouteEnabled(boolean value) {
        preferences.edit().putBoolean("logBrilabexOffRouteEnabled", value).apply();
    }

    /**
     * Defaults to false. It is stored separately from the five AetrItem keys, so changing it
     * leaves those items as they are.
     */
    public boolean routeMonitoringAetrByTacho() {
        return preferences.getBoolean("routeMonitoringAetrByTacho", false);
    }

    public void routeMonitoringAetrByTacho(boolean value) {
        preferences.edit().putBoolean("routeMonitoringAetrByTacho", value).apply();
    }

    /**
     * An absent key gives getString null, which is handed to the deserializer. If that yields
     * null, the method returns null rather than an empty set. A stored wrapper whose value field
     * is null also reads as null.
     */
    public Set<EMessageSubFilter> messagesSubFilters() {
        MessagesSubFilters obj = Esperandro.getSerializer()
                .deserialize(preferences.getString("messagesSubFilters", null), MessagesSubFilters.class);
        return obj != null ? obj.value : null;
    }

    /**
     * Wraps the set before serializing so that the element type is kept. A null set still goes
     * through the wrapper and the serializer, and the getter then returns the wrapper's null
     * field.
     */
    public void messagesSubFilters(Set<EMessageSubFilter> value) {
        MessagesSubFilters obj = new MessagesSubFilters();
        obj.value = value;
        preferences.edit().putString("messagesSubFilters", Esperandro.getSerializer().serialize(obj)).apply();
    }

    /**
     * Permission counter, 0 while absent. Each permission has its own counter key, so counts for
     * different permissions never mix.
     */
    public int permissionStorageAskedCount() {
        return preferences.getInt("permissionStorageAskedCount", 0);
    }

    public void permissionStorageAskedCount(int value) {
        preferences.edit().putInt("permissionStorageAskedCount", value).apply();
    }

    public boolean showSectionTankRules() {
        return preferences.getBoolean("showSectionTankRules", true);
    }

    public void showSectionTankRules(boolean value) {
        preferences.edit().putBoolean("showSectionTankRules", value).apply();
    }

    /**
     * Long timestamp, 0 while absent. It is read with getLong, so it must not be written as an int
     * through get(), or the next read throws ClassCastException.
     */
    public long restrictedTankRulesTimestamp() {
        return preferences.getLong("restrictedTankRulesTimestamp", 0);
    }

    public void restrictedTankRulesTimestamp(long value) {
        preferences.edit().putLong("restrictedTankRulesTimestamp", value).apply();
    }

    public int permissionCameraAskedCount() {
        return preferences.getInt("permissionCameraAskedCount", 0);
    }

    public void permissionCameraAskedCount(int value) {
        preferences.edit().putInt("permissionCameraAskedCount", value).apply();
    }

    /**
     * Reads -1 while absent, unlike the timestamps that default to 0. The negative default keeps
     * "never stored" apart from any zero or positive millis value.
     */
    public long logToFileMillis() {
        return preferences.getLong("logToFileMillis", -1);
    }

    public void logToFileMillis(long value) {
        preferences.edit().putLong("logToFileMillis", value).apply();
    }

    /**
     * Empty string while absent. The value is stored and returned exactly as the setter received
     * it.
     */
    public String kioskPassword() {
        return preferences.getString("kioskPassword", "");
    }

    public void kioskPassword(String value) {
        preferences.edit().putString("kioskPassword", value).apply();
    }

    public int permissionNotificationAskedCount() {
        return preferences.getInt("permissionNotificationAskedCount", 0);
    }

    public void permissionNotificationAskedCount(int value) {
        preferences.edit().putInt("permissionNotificationAskedCount", value).apply();
    }

    /**
     * Defaults to true, like every other showSection flag. It is read from its own key only.
     */
    public boolean showSectionTachoSummary() {
        return preferences.getBoolean("showSectionTachoSummary", true);
    }

    public void showSectionTachoSummary(boolean value) {
        preferences.edit().putBoolean("showSectionTachoSummary", value).apply();
    }

    public boolean showSectionRoutes() {
        return preferences.getBoolean("showSectionRoutes", true);
    }

    public void showSectionRoutes(boolean value) {
        preferences.edit().putBoolean("showSectionRoutes", value).apply();
    }

    /**
     * Read as 10 while absent. It is a different key from navigationViaPoints, which defaults to
     * 2, so the two never share a value.
     */
    public int viapointsCount() {
        return preferences.getInt("viapointsCount", 10);
    }

    public void viapointsCount(int value) {
        preferences.edit().putInt("viapointsCount", value).apply();
    }

    /**
     * Ride key, so the fallback is AETR_ITEM_JIZDA_PRAZDNA, serialized and then deserialized when
     * nothing is stored. It is kept apart from routeMonitoringAetrRideStopNv, which has the same
     * fallback but its own stored value.
     */
    public AetrItem routeMonitoringAetrRideStopEmpty() {
        Serializer serializer = Esperandro.getSerializer();
        return serializer.deserialize(preferences.getString("routeMonitoringAetrRideStopEmpty",
                serializer.serialize(AetrItem.AETR_ITEM_JIZDA_PRAZDNA)), AetrItem.class);
    }

    public void routeMonitoringAetrRideStopEmpty(AetrItem value) {
        preferences.edit().putString("routeMonitoringAetrRideStopEmpty", Esperandro.getSerializer().serialize(value)).apply();
    }

    /**
     * Defaults to false. The opposite flag, notifyTankRules, defaults to true, so new stores start
     * with different polarities for the two.
     */
    public boolean readMessagesConfirm() {
        return preferences.getBoolean("readMessagesConfirm", false);
    }

    public void readMessagesConfirm(boolean value) {
        preferences.edit().putBoolean("readMessagesConfirm", value).apply();
    }

    /**
     * Defaults to true. It is independent of disableTankRulesChecking and the tankRulesFilter
     * flags, and nothing here keeps them consistent.
     */
    public boolean notifyTankRules() {
        return preferences.getBoolean("notifyTankRules", true);
    }

    public void notifyTankRules(boolean value) {
        preferences.edit().putBoolean("notifyTankRules", value).apply();
    }

    public boolean showSectionAccessories() {
        return preferences.getBoolean("showSectionAccessories", true);
    }

    public void showSectionAccessories(boolean value) {
        preferences.edit().putBoolean("showSectionAccessories", value).apply();
    }

    public boolean showSectionPerfectDrive() {
        return preferences.getBoolean("showSectionPerfectDrive", true);
    }

    public void showSectionPerfectDrive(boolean value) {
        preferences.edit().putBoolean("showSectionPerfectDrive", value).apply();
    }

    /**
     * Defaults to true. It sits beside addFixedWaypoints, which defaults to false; each has its
     * own key.
     */
    public boolean pickWaypointsByActualLocation() {
        return preferences.getBoolean("pickWaypointsByActualLocation", true);
    }

    public void pickWaypointsByActualLocation(boolean value) {
        preferences.edit().putBoolean("pickWaypointsByActualLocation", value).apply();
    }

    /**
     * Read as 2 while absent. It is an int key stored with no range limit here.
     */
    public int brilabexLodDetail() {
        return preferences.getInt("brilabexLodDetail", 2);
    }

    public void brilabexLodDetail(int value) {
        preferences.edit().putInt("brilabexLodDetail", value).apply();
    }

    public boolean accessoriesTrailerEnabled() {
        return preferences.getBoolean("accessoriesTrailerEnabled", false);
    }

    public void accessoriesTrailerEnabled(boolean value) {
        preferences.edit().putBoolean("accessoriesTrailerEnabled", value).apply();
    }

    /**
     * Read as 90 while absent. It is stored as a plain int with no unit conversion or bounds check
     * in this class.
     */
    public int speedRestriction() {
        return preferences.getInt("speedRestriction", 90);
    }

    public void speedRestriction(int value) {
        preferences.edit().putInt("speedRestriction", value).apply();
    }

    /**
     * Defaults to false. It is independent of navigationPrecomputedAlgo, which defaults to 0.
     */
    public boolean navigationPrecomputedUseClosedRoads() {
        return preferences.getBoolean("navigationPrecomputedUseClosedRoads", false);
    }

    public void navigationPrecomputedUseClosedRoads(boolean value) {
        preferences.edit().putBoolean("navigationPrecomputedUseClosedRoads", value).apply();
    }

    /**
     * Int key reading 1 while absent. It is unrelated to voiceBrilabex, which is a string key with
     * an empty default.
     */
    public int voice() {
        return preferences.getInt("voice", 1);
    }

    public void voice(int value) {
        preferences.edit().putInt("voice", value).apply();
    }

    /**
     * Read as true while absent. The method name begins with get but is simply the key name, so
     * the matching setter is getSettingsFromServer(boolean).
     */
    public boolean getSettingsFromServer() {
        return preferences.getBoolean("getSettingsFromServer", true);
    }

    public void getSettingsFromServer(boolean value) {
        preferences.edit().putBoolean("getSettingsFromServer", value).apply();
    }

    public int permissionPhoneAskedCount() {
        return preferences.getInt("permissionPhoneAskedCount", 0);
    }

    public void permissionPhoneAskedCount(int value) {
        preferences.edit().putInt("permissionPhoneAskedCount", value).apply();
    }

    /**
     * String set with a null default, like the other set keys. The getStringSet rule against
     * changing the returned set applies, and storing null removes the key.
     */
    public Set<String> standardAetrEnabled() {
        return preferences.getStringSet("standardAetrEnabled", null);
    }

    public void standardAetrEnabled(Set<String> value) {
        preferences.edit().putStringSet("standardAetrEnabled", value).apply();
    }

    /**
     * Empty string while absent. It is an independent key from the int voice preference.
     */
    public String voiceBrilabex() {
        return preferences.getString("voiceBrilabex", "");
    }

    public void voiceBrilabex(String value) {
        preferences.edit().putString("voiceBrilabex", value).apply();
    }

    /**
     * Int key, 1 while absent. It is separate from languageBrilabex, which is a string key.
     */
    public int language() {
        return preferences.getInt("language", 1);
    }

    public void language(int value) {
        preferences.edit().putInt("language", value).apply();
    }

    public boolean logInProduction() {
        return preferences.getBoolean("logInProduction", false);
    }

    public void logInProduction(boolean value) {
        preferences.edit().putBoolean("logInProduction", value).apply();
    }

    /**
     * Read as 10000 while absent. It is a different key from nearDistance, which defaults to 500,
     * so the two distances are set separately.
     */
    public int tankRulesNearDistance() {
        return preferences.getInt("tankRulesNearDistance", 10000);
    }

    public void tankRulesNearDistance(int value) {
        preferences.edit().putInt("tankRulesNearDistance", value).apply();
    }

    /**
     * Defaults to true. It is a plain stored flag with no side effects when it is read or written.
     */
    public boolean updateDriversByDallas() {
        return preferences.getBoolean("updateDriversByDallas", true);
    }

    public void updateDriversByDallas(boolean value) {
        preferences.edit().putBoolean("updateDriversByDallas", value).apply();
    }

    /**
     * Defaults to false. It is stored separately from standardAetrEnabled, so hiding and enabling
     * are kept independently here.
     */
    public boolean hideStandardActivities() {
        return preferences.getBoolean("hideStandardActivities", false);
    }

    public void hideStandardActivities(boolean value) {
        preferences.edit().putBoolean("hideStandardActivities", value).apply();
    }

    /**
     * Read as 2 while absent. The ints here and in viapointsCount are not cross-checked in this
     * class.
     */
    public int navigationViaPoints() {
        return preferences.getInt("navigationViaPoints", 2);
    }

    public void navigationViaPoints(int value) {
        preferences.edit().putInt("navigationViaPoints", value).apply();
    }

    /**
     * Defaults to false, as does logBrilabexOffRouteEnabled. Each has its own key, and neither
     * changes brilabexOffRouteDistance.
     */
    public boolean monitoringBrilabexOffRouteEnabled() {
        return preferences.getBoolean("monitoringBrilabexOffRouteEnabled", false);
    }

    public void monitoringBrilabexOffRouteEnabled(boolean value) {
        preferences.edit().putBoolean("monitoringBrilabexOffRouteEnabled", value).apply();
    }

    public boolean routeMonitoringCrossingAutoStartEnabled() {
        return preferences.getBoolean("routeMonitoringCrossingAutoStartEnabled", false);
    }

    public void routeMonitoringCrossingAutoStartEnabled(boolean value) {
        preferences.edit().putBoolean("routeMonitoringCrossingAutoStartEnabled", value).apply();
    }

    /**
     * Int key, 0 while absent. It is stored with no range check.
     */
    public int brilabexKeyboardType() {
        return preferences.getInt("brilabexKeyboardType", 0);
    }

    public void brilabexKeyboardType(int value) {
        preferences.edit().putInt("brilabexKeyboardType", value).apply();
    }

    public int routeMonitoringTypeRideRest() {
        return preferences.getInt("routeMonitoringTypeRideRest", 0);
    }

    public void routeMonitoringTypeRideRest(int value) {
        preferences.edit().putInt("routeMonitoringTypeRideRest", value).apply();
    }

    /**
     * Read as 5000 while absent, with no unit conversion or bounds check. It pairs by name with
     * speedRestriction, but the two are stored independently.
     */
    public int revRestriction() {
        return preferences.getInt("revRestriction", 5000);
    }

    public void revRestriction(int value) {
        preferences.edit().putInt("revRestriction", value).apply();
    }

    /**
     * Read as 75 while absent. The int is not clamped here, so any value a caller stores comes
     * back as it is.
     */
    public int imagesQuality() {
        return preferences.getInt("imagesQuality", 75);
    }

    public void imagesQuality(int value) {
        preferences.edit().putInt("imagesQuality", value).apply();
    }

    public boolean showSectionNavigation() {
        return preferences.getBoolean("showSectionNavigation", true);
    }

    public void showSectionNavigation(boolean value) {
        preferences.edit().putBoolean("showSectionNavigation", value).apply();
    }

    /**
     * Defaults to false. It is a plain boolean key, independent of the route view settings.
     */
    public boolean reorderingStopsAllowed() {
        return preferences.getBoolean("reorderingStopsAllowed", false);
    }

    public void reorderingStopsAllowed(boolean value) {
        preferences.edit().putBoolean("reorderingStopsAllowed", value).apply();
    }

    /**
     * Idle key, so the fallback is AETR_ITEM_JINA_CINNOST. It shares that fallback with
     * routeMonitoringAetrIdleStopEmpty but keeps its own stored value.
     */
    public AetrItem routeMonitoringAetrIdleStopNv() {
        Serializer serializer = Esperandro.getSerializer();
        return serializer.deserialize(preferences.getString("routeMonitoringAetrIdleStopNv",
                serializer.serialize(AetrItem.AETR_ITEM_JINA_CINNOST)), AetrItem.class);
    }

    public void routeMonitoringAetrIdleStopNv(AetrItem value) {
        preferences.edit().putString("routeMonitoringAetrIdleStopNv", Esperandro.getSerializer().serialize(value)).apply();
    }

    public boolean showSectionCarCosts() {
        return preferences.getBoolean("showSectionCarCosts", true);
    }

    public void showSectionCarCosts(boolean value) {
        preferences.edit().putBoolean("showSectionCarCosts", value).apply();
    }

    /**
     * Permission counter, 0 while absent. The count is written only by its setter.
     */
    public int permissionUsageStatsAskedCount() {
        return preferences.getInt("permissionUsageStatsAskedCount", 0);
    }

    public void permissionUsageStatsAskedCount(int value) {
        preferences.edit().putInt("permissionUsageStatsAskedCount", value).apply();
    }

    public boolean showSectionImages() {
        return preferences.getBoolean("showSectionImages", true);
    }

    public void showSectionImages(boolean value) {
        preferences.edit().putBoolean("showSectionImages", value).apply();
    }

    /**
     * Separate counter from permissionLocationAskedCount. Both start at 0, and updating one never
     * changes the other.
     */
    public int permissionLocationBackgroundAskedCount() {
        return preferences.getInt("permissionLocationBackgroundAskedCount", 0);
    }

    public void permissionLocationBackgroundAskedCount(int value) {
        preferences.edit().putInt("permissionLocationBackgroundAskedCount", value).apply();
    }

    /**
     * Defaults to false. It is read the same way as any other boolean here; nothing in this class
     * switches behaviour on it.
     */
    public boolean dataLoaderv2() {
        return preferences.getBoolean("dataLoaderv2", false);
    }

    public void dataLoaderv2(boolean value) {
        preferences.edit().putBoolean("dataLoaderv2", value).apply();
    }

    /**
     * Defaults to false. It is stored independently of strictMode and logInProduction.
     */
    public boolean debugMode() {
        return preferences.getBoolean("debugMode", false);
    }

    public void debugMode(boolean value) {
        preferences.edit().putBoolean("debugMode", value).apply();
    }

    /**
     * Same storage scheme as messagesSubFilters, with its own wrapper class and key. A null from
     * the deserializer, or a stored wrapper holding null, gives null here.
     */
    public Set<EMessageSubFilter> messagesSubFiltersChecked() {
        MessagesSubFiltersChecked obj = Esperandro.getSerializer()
                .deserialize(preferences.getString("messagesSubFiltersChecked", null), MessagesSubFiltersChecked.class);
        return obj != null ? obj.value : null;
    }

    /**
     * Wraps even a null set in a MessagesSubFiltersChecked before serializing, so the stored form
     * always passes through the serializer.
     */
    public void messagesSubFiltersChecked(Set<EMessageSubFilter> value) {
        MessagesSubFiltersChecked obj = new MessagesSubFiltersChecked();
        obj.value = value;
        preferences.edit().putString("messagesSubFiltersChecked", Esperandro.getSerializer().serialize(obj)).apply();
    }

    /**
     * Boolean with a false default. It is a different key from the int nightModes, which defaults
     * to 2, so each is read and written separately.
     */
    public boolean nightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public void nightMode(boolean value) {
        preferences.edit().putBoolean("nightMode", value).apply();
    }

    /**
     * Defaults to false. It is cleared by clearPreferences like every other defined key, and
     * clearAll removes it too.
     */
    public boolean migratedPref() {
        return preferences.getBoolean("migratedPref", false);
    }

    public void migratedPref(boolean value) {
        preferences.edit().putBoolean("migratedPref", value).apply();
    }

    /**
     * String set with a null default. It is stored separately from messagesTextFilters, with the
     * same rule that the returned set must not be modified.
     */
    public Set<String> messagesTextFiltersChecked() {
        return preferences.getStringSet("messagesTextFiltersChecked", null);
    }

    public void messagesTextFiltersChecked(Set<String> value) {
        preferences.edit().putStringSet("messagesTextFiltersChecked", value).apply();
    }

    /**
     * Defaults to true. It is independent of imagesQuality, which keeps its own int value.
     */
    public boolean scaleImages() {
        return preferences.getBoolean("scaleImages", true);
    }

    public void scaleImages(boolean value) {
        preferences.edit().putBoolean("scaleImages", value).apply();
    }

    public boolean showSectionDrivingStyle() {
        return preferences.getBoolean("showSectionDrivingStyle", true);
    }

    public void showSectionDrivingStyle(boolean value) {
        preferences.edit().putBoolean("showSectionDrivingStyle", value).apply();
    }

    /**
     * Defaults to true. It is a stored flag only; no time source is read in this class.
     */
    public boolean enforceNetworkTime() {
        return preferences.getBoolean("enforceNetworkTime", true);
    }

    public void enforceNetworkTime(boolean value) {
        preferences.edit().putBoolean("enforceNetworkTime", value).apply();
    }

    public boolean logDataUsage() {
        return preferences.getBoolean("logDataUsage", true);
    }

    public void logDataUsage(boolean value) {
        preferences.edit().putBoolean("logDataUsage", value).apply();
    }

    /**
     * String set, null while absent. Storing null through the setter removes the key, after which
     * the getter returns null again.
     */
    public Set<String> kioskEnabledPackages() {
        return preferences.getStringSet("kioskEnabledPackages", null);
    }

    public void kioskEnabledPackages(Set<String> value) {
        preferences.edit().putStringSet("kioskEnabledPackages", value).apply();
    }

    /**
     * Int key, 0 while absent. It is stored as given, with no range check.
     */
    public int activeRouteViewType() {
        return preferences.getInt("activeRouteViewType", 0);
    }

    public void activeRouteViewType(int value) {
        preferences.edit().putInt("activeRouteViewType", value).apply();
    }

    public int nearDistance() {
        return preferences.getInt("nearDistance", 500);
    }

    public void nearDistance(int value) {
        preferences.edit().putInt("nearDistance", value).apply();
    }

    public boolean showAllRoutes() {
        return preferences.getBoolean("showAllRoutes", false);
    }

    public void showAllRoutes(boolean value) {
        preferences.edit().putBoolean("showAllRoutes", value).apply();
    }

    /**
     * Int key, 2 while absent. It is distinct from the boolean nightMode.
     */
    public int nightModes() {
        return preferences.getInt("nightModes", 2);
    }

    public void nightModes(int value) {
        preferences.edit().putInt("nightModes", value).apply();
    }

    public boolean showSectionTirePressure() {
        return preferences.getBoolean("showSectionTirePressure", true);
    }

    public void showSectionTirePressure(boolean value) {
        preferences.edit().putBoolean("showSectionTirePressure", value).apply();
    }

    /**
     * Long that reads -1 while absent, keeping "never stored" apart from any zero or positive
     * value written later.
     */
    public long savedPrintTempFrom() {
        return preferences.getLong("savedPrintTempFrom", -1);
    }

    public void savedPrintTempFrom(long value) {
        preferences.edit().putLong("savedPrintTempFrom", value).apply();
    }

    /**
     * Ride key, so the fallback is AETR_ITEM_JIZDA_PRAZDNA. It is stored apart from
     * routeMonitoringTypeRideRest, which is an int.
     */
    public AetrItem routeMonitoringAetrRideRest() {
        Serializer serializer = Esperandro.getSerializer();
        return serializer.deserialize(preferences.getString("routeMonitoringAetrRideRest",
                serializer.serialize(AetrItem.AETR_ITEM_JIZDA_PRAZDNA)), AetrItem.class);
    }

    public void routeMonitoringAetrRideRest(AetrItem value) {
        preferences.edit().putString("routeMonitoringAetrRideRest", Esperandro.getSerializer().serialize(value)).apply();
    }

    public boolean tankRulesFilterGasoline() {
        return preferences.getBoolean("tankRulesFilterGasoline", true);
    }

    public void tankRulesFilterGasoline(boolean value) {
        preferences.edit().putBoolean("tankRulesFilterGasoline", value).apply();
    }

    /**
     * Read as 1 while absent. It is stored and returned as a plain int; this class does no bit
     * operations on it.
     */
    public int tempSensorsMask() {
        return preferences.getInt("tempSensorsMask", 1);
    }

    public void tempSensorsMask(int value) {
        preferences.edit().putInt("tempSensorsMask", value).apply();
    }

    /**
     * Defaults to false. It is separate from bleFindPeriodically, which also defaults to false.
     */
    public boolean bleFindAtStart() {
        return preferences.getBoolean("bleFindAtStart", false);
    }

    public void bleFindAtStart(boolean value) {
        preferences.edit().putBoolean("bleFindAtStart", value).apply();
    }

    /**
     * Long that reads -1 while absent. The value is whatever a caller last stored; nothing here
     * reads the clock.
     */
    public long lastStartApp() {
        return preferences.getLong("lastStartApp", -1);
    }

    public void lastStartApp(long value) {
        preferences.edit().putLong("lastStartApp", value).apply();
    }

    /**
     * Empty string while absent. It is a separate string key from the int language preference.
     */
    public String languageBrilabex() {
        return preferences.getString("languageBrilabex", "");
    }

    public void languageBrilabex(String value) {
        preferences.edit().putString("languageBrilabex", value).apply();
    }

    public boolean bleFindPeriodically() {
        return preferences.getBoolean("bleFindPeriodically", false);
    }

    public void bleFindPeriodically(boolean value) {
        preferences.edit().putBoolean("bleFindPeriodically", value).apply();
    }

    public boolean tankRulesFilterCharging() {
        return preferences.getBoolean("tankRulesFilterCharging", true);
    }

    public void tankRulesFilterCharging(boolean value) {
        preferences.edit().putBoolean("tankRulesFilterCharging", value).apply();
    }

    public int permissionBluetoothAskedCount() {
        return preferences.getInt("permissionBluetoothAskedCount", 0);
    }

    public void permissionBluetoothAskedCount(int value) {
        preferences.edit().putInt("permissionBluetoothAskedCount", value).apply();
    }

    /**
     * Int key, 0 while absent. It is stored with no range check.
     */
    public int navigationPrecomputedAlgo() {
        return preferences.getInt("navigationPrecomputedAlgo", 0);
    }

    public void navigationPrecomputedAlgo(int value) {
        preferences.edit().putInt("navigationPrecomputedAlgo", value).apply();
    }

    public boolean showSectionMessages() {
        return preferences.getBoolean("showSectionMessages", true);
    }

    public void showSectionMessages(boolean value) {
        preferences.edit().putBoolean("showSectionMessages", value).apply();
    }

    /**
     * Defaults to true. It sits with the other tank rule flags but has its own key.
     */
    public boolean tankRulesBrilabexPoiImportEnabled() {
        return preferences.getBoolean("tankRulesBrilabexPoiImportEnabled", true);
    }

    public void tankRulesBrilabexPoiImportEnabled(boolean value) {
        preferences.edit().putBoolean("tankRulesBrilabexPoiImportEnabled", value).apply();
    }

    /**
     * Defaults to false. It is stored separately from activateCode, so clearing one key leaves the
     * other in place.
     */
    public boolean activated() {
        return preferences.getBoolean("activated", false);
    }

    public void activated(boolean value) {
        preferences.edit().putBoolean("activated", value).apply();
    }

    /**
     * Exposes the underlying store. A value written through it with a type other than the
     * accessor's makes that accessor throw ClassCastException on its next read.
     */
    public SharedPreferences get() {
        return preferences;
    }

    /**
     * True only for keys actually stored. A key served from an accessor default reports false
     * until a setter or initDefaults writes it.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Accepts any key, whether defined here or not. Afterwards the matching accessor returns its
     * default again.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * SharedPreferences keeps only a weak reference to the listener, so the caller must hold a
     * strong one, or callbacks stop once the listener is collected. Writes through any accessor
     * here trigger it, since they all use this store.
     */
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Undoes registerOnChangeListener for the same listener instance. Passing a different instance
     * leaves the original registration in place.
     */
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Clears the whole default preferences file in one apply(), including keys this class does not
     * define.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public void clearPreferences() {
        // Gathers every removal in one editor and applies once, so the defined keys disappear
        // together. Keys outside this list stay, and a key added to the accessors but left out of
        // this list survives the clear.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("brilabexOffRouteDistance");
        editor.remove("printConnectionType");
        editor.remove("mockLocationsMode");
        editor.remove("addFixedWaypoints");
        editor.remove("routeMonitoringType");
        editor.remove("mainBarSlot1");
        editor.remove("showSectionSettings");
        editor.remove("accessoriesContainerEnabled");
        editor.remove("mainBarSlot3");
        editor.remove("navigation");
        editor.remove("mainBarSlot2");
        editor.remove("mainBarSlot5");
        editor.remove("messagesTextFilters");
        editor.remove("mainBarSlot4");
        editor.remove("permissionLocationAskedCount");
        editor.remove("mainBarSlot6");
        editor.remove("tankRulesFilterForbidden");
        editor.remove("routeMonitoringAetrIdleStopEmpty");
        editor.remove("speedMonitoringEnabled");
        editor.remove("initialisedVersion");
        editor.remove("showSectionPrint");
        editor.remove("testApi");
        editor.remove("testApiUrl");
        editor.remove("showSectionActivities");
        editor.remove("wdFleetDataIntervalSmall");
        editor.remove("requireActivityDesc");
        editor.remove("strictMode");
        editor.remove("showSectionWorklog");
        editor.remove("vat");
        editor.remove("logNonFatals");
        editor.remove("routeMonitoringAetrRideStopNv");
        editor.remove("tankRulesFilterToFull");
        editor.remove("lastPrinter");
        editor.remove("routeMonitoringAutoStartEnabled");
        editor.remove("disableTankRulesChecking");
        editor.remove("restrictedTachoSummaryTimestamp");
        editor.remove("showOnlyManualCarCosts");
        editor.remove("fontSize");
        editor.remove("showAndGetFutureRoutes");
        editor.remove("tankRulesFilterToRouteEnd");
        editor.remove("activateCode");
        editor.remove("tone");
        editor.remove("showSectionActiveRoute");
        editor.remove("logToFile");
        editor.remove("routeMonitoringShiftingTimestampEnabled");
        editor.remove("messagesFilter");
        editor.remove("restrictedRoutesTimestamp");
        editor.remove("logBrilabexOffRouteEnabled");
        editor.remove("routeMonitoringAetrByTacho");
        editor.remove("messagesSubFilters");
        editor.remove("permissionStorageAskedCount");
        editor.remove("showSectionTankRules");
        editor.remove("restrictedTankRulesTimestamp");
        editor.remove("permissionCameraAskedCount");
        editor.remove("logToFileMillis");
        editor.remove("kioskPassword");
        editor.remove("permissionNotificationAskedCount");
        editor.remove("showSectionTachoSummary");
        editor.remove("showSectionRoutes");
        editor.remove("viapointsCount");
        editor.remove("routeMonitoringAetrRideStopEmpty");
        editor.remove("readMessagesConfirm");
        editor.remove("notifyTankRules");
        editor.remove("showSectionAccessories");
        editor.remove("showSectionPerfectDrive");
        editor.remove("pickWaypointsByActualLocation");
        editor.remove("brilabexLodDetail");
        editor.remove("accessoriesTrailerEnabled");
        editor.remove("speedRestriction");
        editor.remove("navigationPrecomputedUseClosedRoads");
        editor.remove("voice");
        editor.remove("getSettingsFromServer");
        editor.remove("permissionPhoneAskedCount");
        editor.remove("standardAetrEnabled");
        editor.remove("voiceBrilabex");
        editor.remove("language");
        editor.remove("logInProduction");
        editor.remove("tankRulesNearDistance");
        editor.remove("updateDriversByDallas");
        editor.remove("hideStandardActivities");
        editor.remove("navigationViaPoints");
        editor.remove("monitoringBrilabexOffRouteEnabled");
        editor.remove("routeMonitoringCrossingAutoStartEnabled");
        editor.remove("brilabexKeyboardType");
        editor.remove("routeMonitoringTypeRideRest");
        editor.remove("revRestriction");
        editor.remove("imagesQuality");
        editor.remove("showSectionNavigation");
        editor.remove("reorderingStopsAllowed");
        editor.remove("routeMonitoringAetrIdleStopNv");
        editor.remove("showSectionCarCosts");
        editor.remove("permissionUsageStatsAskedCount");
        editor.remove("showSectionImages");
        editor.remove("permissionLocationBackgroundAskedCount");
        editor.remove("dataLoaderv2");
        editor.remove("debugMode");
        editor.remove("messagesSubFiltersChecked");
        editor.remove("nightMode");
        editor.remove("migratedPref");
        editor.remove("messagesTextFiltersChecked");
        editor.remove("scaleImages");
        editor.remove("showSectionDrivingStyle");
        editor.remove("enforceNetworkTime");
        editor.remove("logDataUsage");
        editor.remove("kioskEnabledPackages");
        editor.remove("activeRouteViewType");
        editor.remove("nearDistance");
        editor.remove("showAllRoutes");
        editor.remove("nightModes");
        editor.remove("showSectionTirePressure");
        editor.remove("savedPrintTempFrom");
        editor.remove("routeMonitoringAetrRideRest");
        editor.remove("tankRulesFilterGasoline");
        editor.remove("tempSensorsMask");
        editor.remove("bleFindAtStart");
        editor.remove("lastStartApp");
        editor.remove("languageBrilabex");
        editor.remove("bleFindPeriodically");
        editor.remove("tankRulesFilterCharging");
        editor.remove("permissionBluetoothAskedCount");
        editor.remove("navigationPrecomputedAlgo");
        editor.remove("showSectionMessages");
        editor.remove("tankRulesBrilabexPoiImportEnabled");
        editor.remove("activated");
        // A single apply() makes the batch one in-memory change. The disk write happens in the
        // background.
        editor.apply();
    }

    public void initDefaults() {
        // Reads each value through its getter, which gives the stored value or the default, and
        // writes it back. Stored values stay as they are and missing ones become explicit. The
        // getters read the store rather than this editor, whose changes stay invisible until
        // commit.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("brilabexOffRouteDistance", brilabexOffRouteDistance());
        editor.putInt("printConnectionType", printConnectionType());
        editor.putBoolean("mockLocationsMode", mockLocationsMode());
        editor.putBoolean("addFixedWaypoints", addFixedWaypoints());
        editor.putInt("routeMonitoringType", routeMonitoringType());
        editor.putInt("mainBarSlot1", mainBarSlot1());
        editor.putBoolean("showSectionSettings", showSectionSettings());
        editor.putBoolean("accessoriesContainerEnabled", accessoriesContainerEnabled());
        editor.putInt("mainBarSlot3", mainBarSlot3());
        editor.putInt("navigation", navigation());
        editor.putInt("mainBarSlot2", mainBarSlot2());
        editor.putInt("mainBarSlot5", mainBarSlot5());
        // The string-set getters return null while absent, and a null put counts as a removal.
        // initDefaults therefore leaves these keys absent instead of storing an empty set.
        editor.putStringSet("messagesTextFilters", messagesTextFilters());
        editor.putInt("mainBarSlot4", mainBarSlot4());
        editor.putInt("permissionLocationAskedCount", permissionLocationAskedCount());
        editor.putInt("mainBarSlot6", mainBarSlot6());
        editor.putBoolean("tankRulesFilterForbidden", tankRulesFilterForbidden());
        // AetrItem values take a round trip. The getter deserializes the stored or fallback
        // string, and the result is serialized again before being put.
        editor.putString("routeMonitoringAetrIdleStopEmpty", Esperandro.getSerializer().serialize(routeMonitoringAetrIdleStopEmpty()));
        editor.putBoolean("speedMonitoringEnabled", speedMonitoringEnabled());
        editor.putInt("initialisedVersion", initialisedVersion());
        editor.putBoolean("showSectionPrint", showSectionPrint());
        editor.putBoolean("testApi", testApi());
        editor.putString("testApiUrl", testApiUrl());
        editor.putBoolean("showSectionActivities", showSectionActivities());
        editor.putBoolean("wdFleetDataIntervalSmall", wdFleetDataIntervalSmall());
        editor.putBoolean("requireActivityDesc", requireActivityDesc());
        editor.putBoolean("strictMode", strictMode());
        editor.putBoolean("showSectionWorklog", showSectionWorklog());
        editor.putFloat("vat", vat());
        editor.putBoolean("logNonFatals", logNonFatals());
        editor.putString("routeMonitoringAetrRideStopNv", Esperandro.getSerializer().serialize(routeMonitoringAetrRideStopNv()));
        editor.putBoolean("tankRulesFilterToFull", tankRulesFilterToFull());
        editor.putString("lastPrinter", lastPrinter());
        editor.putBoolean("routeMonitoringAutoStartEnabled", routeMonitoringAutoStartEnabled());
        editor.putBoolean("disableTankRulesChecking", disableTankRulesChecking());
        editor.putLong("restrictedTachoSummaryTimestamp", restrictedTachoSummaryTimestamp());
        editor.putBoolean("showOnlyManualCarCosts", showOnlyManualCarCosts());
        editor.putInt("fontSize", fontSize());
        editor.putBoolean("showAndGetFutureRoutes", showAndGetFutureRoutes());
        editor.putBoolean("tankRulesFilterToRouteEnd", tankRulesFilterToRouteEnd());
        editor.putString("activateCode", activateCode());
        editor.putInt("tone", tone());
        editor.putBoolean("showSectionActiveRoute", showSectionActiveRoute());
        editor.putBoolean("logToFile", logToFile());
        editor.putBoolean("routeMonitoringShiftingTimestampEnabled", routeMonitoringShiftingTimestampEnabled());
        editor.putInt("messagesFilter", messagesFilter());
        editor.putLong("restrictedRoutesTimestamp", restrictedRoutesTimestamp());
        editor.putBoolean("logBrilabexOffRouteEnabled", logBrilabexOffRouteEnabled());
        editor.putBoolean("routeMonitoringAetrByTacho", routeMonitoringAetrByTacho());
        // Rewraps whatever the getter returned, null included, just as the setter does, so the
        // stored string keeps the same form as one the setter would write.
        MessagesSubFilters messagesSubFiltersObj = new MessagesSubFilters();
        messagesSubFiltersObj.value = messagesSubFilters();
        editor.putString("messagesSubFilters", Esperandro.getSerializer().serialize(messagesSubFiltersObj));
        editor.putInt("permissionStorageAskedCount", permissionStorageAskedCount());
        editor.putBoolean("showSectionTankRules", showSectionTankRules());
        editor.putLong("restrictedTankRulesTimestamp", restrictedTankRulesTimestamp());
        editor.putInt("permissionCameraAskedCount", permissionCameraAskedCount());
        editor.putLong("logToFileMillis", logToFileMillis());
        editor.putString("kioskPassword", kioskPassword());
        editor.putInt("permissionNotificationAskedCount", permissionNotificationAskedCount());
        editor.putBoolean("showSectionTachoSummary", showSectionTachoSummary());
        editor.putBoolean("showSectionRoutes", showSectionRoutes());
        editor.putInt("viapointsCount", viapointsCount());
        editor.putString("routeMonitoringAetrRideStopEmpty", Esperandro.getSerializer().serialize(routeMonitoringAetrRideStopEmpty()));
        editor.putBoolean("readMessagesConfirm", readMessagesConfirm());
        editor.putBoolean("notifyTankRules", notifyTankRules());
        editor.putBoolean("showSectionAccessories", showSectionAccessories());
        editor.putBoolean("showSectionPerfectDrive", showSectionPerfectDrive());
        editor.putBoolean("pickWaypointsByActualLocation", pickWaypointsByActualLocation());
        editor.putInt("brilabexLodDetail", brilabexLodDetail());
        editor.putBoolean("accessoriesTrailerEnabled", accessoriesTrailerEnabled());
        editor.putInt("speedRestriction", speedRestriction());
        editor.putBoolean("navigationPrecomputedUseClosedRoads", navigationPrecomputedUseClosedRoads());
        editor.putInt("voice", voice());
        editor.putBoolean("getSettingsFromServer", getSettingsFromServer());
        editor.putInt("permissionPhoneAskedCount", permissionPhoneAskedCount());
        editor.putStringSet("standardAetrEnabled", standardAetrEnabled());
        editor.putString("voiceBrilabex", voiceBrilabex());
        editor.putInt("language", language());
        editor.putBoolean("logInProduction", logInProduction());
        editor.putInt("tankRulesNearDistance", tankRulesNearDistance());
        editor.putBoolean("updateDriversByDallas", updateDriversByDallas());
        editor.putBoolean("hideStandardActivities", hideStandardActivities());
        editor.putInt("navigationViaPoints", navigationViaPoints());
        editor.putBoolean("monitoringBrilabexOffRouteEnabled", monitoringBrilabexOffRouteEnabled());
        editor.putBoolean("routeMonitoringCrossingAutoStartEnabled", routeMonitoringCrossingAutoStartEnabled());
        editor.putInt("brilabexKeyboardType", brilabexKeyboardType());
        editor.putInt("routeMonitoringTypeRideRest", routeMonitoringTypeRideRest());
        editor.putInt("revRestriction", revRestriction());
        editor.putInt("imagesQuality", imagesQuality());
        editor.putBoolean("showSectionNavigation", showSectionNavigation());
        editor.putBoolean("reorderingStopsAllowed", reorderingStopsAllowed());
        editor.putString("routeMonitoringAetrIdleStopNv", Esperandro.getSerializer().serialize(routeMonitoringAetrIdleStopNv()));
        editor.putBoolean("showSectionCarCosts", showSectionCarCosts());
        editor.putInt("permissionUsageStatsAskedCount", permissionUsageStatsAskedCount());
        editor.putBoolean("showSectionImages", showSectionImages());
        editor.putInt("permissionLocationBackgroundAskedCount", permissionLocationBackgroundAskedCount());
        editor.putBoolean("dataLoaderv2", dataLoaderv2());
        editor.putBoolean("debugMode", debugMode());
        MessagesSubFiltersChecked messagesSubFiltersCheckedObj = new MessagesSubFiltersChecked();
        messagesSubFiltersCheckedObj.value = messagesSubFiltersChecked();
        editor.putString("messagesSubFiltersChecked", Esperandro.getSerializer().serialize(messagesSubFiltersCheckedObj));
        editor.putBoolean("nightMode", nightMode());
        editor.putBoolean("migratedPref", migratedPref());
        editor.putStringSet("messagesTextFiltersChecked", messagesTextFiltersChecked());
        editor.putBoolean("scaleImages", scaleImages());
        editor.putBoolean("showSectionDrivingStyle", showSectionDrivingStyle());
        editor.putBoolean("enforceNetworkTime", enforceNetworkTime());
        editor.putBoolean("logDataUsage", logDataUsage());
        editor.putStringSet("kioskEnabledPackages", kioskEnabledPackages());
        editor.putInt("activeRouteViewType", activeRouteViewType());
        editor.putInt("nearDistance", nearDistance());
        editor.putBoolean("showAllRoutes", showAllRoutes());
        editor.putInt("nightModes", nightModes());
        editor.putBoolean("showSectionTirePressure", showSectionTirePressure());
        editor.putLong("savedPrintTempFrom", savedPrintTempFrom());
        editor.putString("routeMonitoringAetrRideRest", Esperandro.getSerializer().serialize(routeMonitoringAetrRideRest()));
        editor.putBoolean("tankRulesFilterGasoline", tankRulesFilterGasoline());
        editor.putInt("tempSensorsMask", tempSensorsMask());
        editor.putBoolean("bleFindAtStart", bleFindAtStart());
        editor.putLong("lastStartApp", lastStartApp());
        editor.putString("languageBrilabex", languageBrilabex());
        editor.putBoolean("bleFindPeriodically", bleFindPeriodically());
        editor.putBoolean("tankRulesFilterCharging", tankRulesFilterCharging());
        editor.putInt("permissionBluetoothAskedCount", permissionBluetoothAskedCount());
        editor.putInt("navigationPrecomputedAlgo", navigationPrecomputedAlgo());
        editor.putBoolean("showSectionMessages", showSectionMessages());
        editor.putBoolean("tankRulesBrilabexPoiImportEnabled", tankRulesBrilabexPoiImportEnabled());
        editor.putBoolean("activated", activated());
        // Uses commit() instead of apply(), so the call blocks until the whole batch has been
        // written to disk and callers see the defaults persisted when it returns.
        editor.commit();
    }

    /**
     * Resolves a string resource id to a key with context.getString, which throws
     * Resources.NotFoundException for an unknown id, then tests the key against each defined name.
     * Primitives come back boxed, and V is an unchecked cast, so asking for the wrong type fails
     * where the caller uses the result. Example: an id whose string is vat, with nothing stored,
     * yields Float 21.0.
     */
    public <V> V getValue(Context context, int id) throws UnknownKeyException {
        String key = context.getString(id);
        if (key.equals("brilabexOffRouteDistance")) {
            // Primitive keys are boxed with valueOf, so their results are never null.
            return (V) Long.valueOf(brilabexOffRouteDistance());
        } else if (key.equals("printConnectionType")) {
            return (V) Integer.valueOf(printConnectionType());
        } else if (key.equals("mockLocationsMode")) {
            return (V) Boolean.valueOf(mockLocationsMode());
        } else if (key.equals("addFixedWaypoints")) {
            return (V) Boolean.valueOf(addFixedWaypoints());
        } else if (key.equals("routeMonitoringType")) {
            return (V) Integer.valueOf(routeMonitoringType());
        } else if (key.equals("mainBarSlot1")) {
            return (V) Integer.valueOf(mainBarSlot1());
        } else if (key.equals("showSectionSettings")) {
            return (V) Boolean.valueOf(showSectionSettings());
        } else if (key.equals("accessoriesContainerEnabled")) {
            return (V) Boolean.valueOf(accessoriesContainerEnabled());
        } else if (key.equals("mainBarSlot3")) {
            return (V) Integer.valueOf(mainBarSlot3());
        } else if (key.equals("navigation")) {
            return (V) Integer.valueOf(navigation());
        } else if (key.equals("mainBarSlot2")) {
            return (V) Integer.valueOf(mainBarSlot2());
        } else if (key.equals("mainBarSlot5")) {
            return (V) Integer.valueOf(mainBarSlot5());
        } else if (key.equals("messagesTextFilters")) {
            // Set and object keys return the getter's result as it is, which can be null, unlike
            // the boxed primitive branches.
            return (V) messagesTextFilters();
        } else if (key.equals("mainBarSlot4")) {
            return (V) Integer.valueOf(mainBarSlot4());
        } else if (key.equals("permissionLocationAskedCount")) {
            return (V) Integer.valueOf(permissionLocationAskedCount());
        } else if (key.equals("mainBarSlot6")) {
            return (V) Integer.valueOf(mainBarSlot6());
        } else if (key.equals("tankRulesFilterForbidden")) {
            return (V) Boolean.valueOf(tankRulesFilterForbidden());
        } else if (key.equals("routeMonitoringAetrIdleStopEmpty")) {
            return (V) routeMonitoringAetrIdleStopEmpty();
        } else if (key.equals("speedMonitoringEnabled")) {
            return (V) Boolean.valueOf(speedMonitoringEnabled());
        } else if (key.equals("initialisedVersion")) {
            return (V) Integer.valueOf(initialisedVersion());
        } else if (key.equals("showSectionPrint")) {
            return (V) Boolean.valueOf(showSectionPrint());
        } else if (key.equals("testApi")) {
            return (V) Boolean.valueOf(testApi());
        } else if (key.equals("testApiUrl")) {
            return (V) testApiUrl();
        } else if (key.equals("showSectionActivities")) {
            return (V) Boolean.valueOf(showSectionActivities());
        } else if (key.equals("wdFleetDataIntervalSmall")) {
            return (V) Boolean.valueOf(wdFleetDataIntervalSmall());
        } else if (key.equals("requireActivityDesc")) {
            return (V) Boolean.valueOf(requireActivityDesc());
        } else if (key.equals("strictMode")) {
            return (V) Boolean.valueOf(strictMode());
        } else if (key.equals("showSectionWorklog")) {
            return (V) Boolean.valueOf(showSectionWorklog());
        } else if (key.equals("vat")) {
            return (V) Float.valueOf(vat());
        } else if (key.equals("logNonFatals")) {
            return (V) Boolean.valueOf(logNonFatals());
        } else if (key.equals("routeMonitoringAetrRideStopNv")) {
            return (V) routeMonitoringAetrRideStopNv();
        } else if (key.equals("tankRulesFilterToFull")) {
            return (V) Boolean.valueOf(tankRulesFilterToFull());
        } else if (key.equals("lastPrinter")) {
            return (V) lastPrinter();
        } else if (key.equals("routeMonitoringAutoStartEnabled")) {
            return (V) Boolean.valueOf(routeMonitoringAutoStartEnabled());
        } else if (key.equals("disableTankRulesChecking")) {
            return (V) Boolean.valueOf(disableTankRulesChecking());
        } else if (key.equals("restrictedTachoSummaryTimestamp")) {
            return (V) Long.valueOf(restrictedTachoSummaryTimestamp());
        } else if (key.equals("showOnlyManualCarCosts")) {
            return (V) Boolean.valueOf(showOnlyManualCarCosts());
        } else if (key.equals("fontSize")) {
            return (V) Integer.valueOf(fontSize());
        } else if (key.equals("showAndGetFutureRoutes")) {
            return (V) Boolean.valueOf(showAndGetFutureRoutes());
        } else if (key.equals("tankRulesFilterToRouteEnd")) {
            return (V) Boolean.valueOf(tankRulesFilterToRouteEnd());
        } else if (key.equals("activateCode")) {
            return (V) activateCode();
        } else if (key.equals("tone")) {
            return (V) Integer.valueOf(tone());
        } else if (key.equals("showSectionActiveRoute")) {
            return (V) Boolean.valueOf(showSectionActiveRoute());
        } else if (key.equals("logToFile")) {
            return (V) Boolean.valueOf(logToFile());
        } else if (key.equals("routeMonitoringShiftingTimestampEnabled")) {
            return (V) Boolean.valueOf(routeMonitoringShiftingTimestampEnabled());
        } else if (key.equals("messagesFilter")) {
            return (V) Integer.valueOf(messagesFilter());
        } else if (key.equals("restrictedRoutesTimestamp")) {
            return (V) Long.valueOf(restrictedRoutesTimestamp());
        } else if (key.equals("logBrilabexOffRouteEnabled")) {
            return (V) Boolean.valueOf(logBrilabexOffRouteEnabled());
        } else if (key.equals("routeMonitoringAetrByTacho")) {
            return (V) Boolean.valueOf(routeMonitoringAetrByTacho());
        } else if (key.equals("messagesSubFilters")) {
            return (V) messagesSubFilters();
        } else if (key.equals("permissionStorageAskedCount")) {
            return (V) Integer.valueOf(permissionStorageAskedCount());
        } else if (key.equals("showSectionTankRules")) {
            return (V) Boolean.valueOf(showSectionTankRules());
        } else if (key.equals("restrictedTankRulesTimestamp")) {
            return (V) Long.valueOf(restrictedTankRulesTimestamp());
        } else if (key.equals("permissionCameraAskedCount")) {
            return (V) Integer.valueOf(permissionCameraAskedCount());
        } else if (key.equals("logToFileMillis")) {
            return (V) Long.valueOf(logToFileMillis());
        } else if (key.equals("kioskPassword")) {
            return (V) kioskPassword();
        } else if (key.equals("permissionNotificationAskedCount")) {
            return (V) Integer.valueOf(permissionNotificationAskedCount());
        } else if (key.equals("showSectionTachoSummary")) {
            return (V) Boolean.valueOf(showSectionTachoSummary());
        } else if (key.equals("showSectionRoutes")) {
            return (V) Boolean.valueOf(showSectionRoutes());
        } else if (key.equals("viapointsCount")) {
            return (V) Integer.valueOf(viapointsCount());
        } else if (key.equals("routeMonitoringAetrRideStopEmpty")) {
            return (V) routeMonitoringAetrRideStopEmpty();
        } else if (key.equals("readMessagesConfirm")) {
            return (V) Boolean.valueOf(readMessagesConfirm());
        } else if (key.equals("notifyTankRules")) {
            return (V) Boolean.valueOf(notifyTankRules());
        } else if (key.equals("showSectionAccessories")) {
            return (V) Boolean.valueOf(showSectionAccessories());
        } else if (key.equals("showSectionPerfectDrive")) {
            return (V) Boolean.valueOf(showSectionPerfectDrive());
        } else if (key.equals("pickWaypointsByActualLocation")) {
            return (V) Boolean.valueOf(pickWaypointsByActualLocation());
        } else if (key.equals("brilabexLodDetail")) {
            return (V) Integer.valueOf(brilabexLodDetail());
        } else if (key.equals("accessoriesTrailerEnabled")) {
            return (V) Boolean.valueOf(accessoriesTrailerEnabled());
        } else if (key.equals("speedRestriction")) {
            return (V) Integer.valueOf(speedRestriction());
        } else if (key.equals("navigationPrecomputedUseClosedRoads")) {
            return (V) Boolean.valueOf(navigationPrecomputedUseClosedRoads());
        } else if (key.equals("voice")) {
            return (V) Integer.valueOf(voice());
        } else if (key.equals("getSettingsFromServer")) {
            return (V) Boolean.valueOf(getSettingsFromServer());
        } else if (key.equals("permissionPhoneAskedCount")) {
            return (V) Integer.valueOf(permissionPhoneAskedCount());
        } else if (key.equals("standardAetrEnabled")) {
            return (V) standardAetrEnabled();
        } else if (key.equals("voiceBrilabex")) {
            return (V) voiceBrilabex();
        } else if (key.equals("language")) {
            return (V) Integer.valueOf(language());
        } else if (key.equals("logInProduction")) {
            return (V) Boolean.valueOf(logInProduction());
        } else if (key.equals("tankRulesNearDistance")) {
            return (V) Integer.valueOf(tankRulesNearDistance());
        } else if (key.equals("updateDriversByDallas")) {
            return (V) Boolean.valueOf(updateDriversByDallas());
        } else if (key.equals("hideStandardActivities")) {
            return (V) Boolean.valueOf(hideStandardActivities());
        } else if (key.equals("navigationViaPoints")) {
            return (V) Integer.valueOf(navigationViaPoints());
        } else if (key.equals("monitoringBrilabexOffRouteEnabled")) {
            return (V) Boolean.valueOf(monitoringBrilabexOffRouteEnabled());
        } else if (key.equals("routeMonitoringCrossingAutoStartEnabled")) {
            return (V) Boolean.valueOf(routeMonitoringCrossingAutoStartEnabled());
        } else if (key.equals("brilabexKeyboardType")) {
            return (V) Integer.valueOf(brilabexKeyboardType());
        } else if (key.equals("routeMonitoringTypeRideRest")) {
            return (V) Integer.valueOf(routeMonitoringTypeRideRest());
        } else if (key.equals("revRestriction")) {
            return (V) Integer.valueOf(revRestriction());
        } else if (key.equals("imagesQuality")) {
            return (V) Integer.valueOf(imagesQuality());
        } else if (key.equals("showSectionNavigation")) {
            return (V) Boolean.valueOf(showSectionNavigation());
        } else if (key.equals("reorderingStopsAllowed")) {
            return (V) Boolean.valueOf(reorderingStopsAllowed());
        } else if (key.equals("routeMonitoringAetrIdleStopNv")) {
            return (V) routeMonitoringAetrIdleStopNv();
        } else if (key.equals("showSectionCarCosts")) {
            return (V) Boolean.valueOf(showSectionCarCosts());
        } else if (key.equals("permissionUsageStatsAskedCount")) {
            return (V) Integer.valueOf(permissionUsageStatsAskedCount());
        } else if (key.equals("showSectionImages")) {
            return (V) Boolean.valueOf(showSectionImages());
        } else if (key.equals("permissionLocationBackgroundAskedCount")) {
            return (V) Integer.valueOf(permissionLocationBackgroundAskedCount());
        } else if (key.equals("dataLoaderv2")) {
            return (V) Boolean.valueOf(dataLoaderv2());
        } else if (key.equals("debugMode")) {
            return (V) Boolean.valueOf(debugMode());
        } else if (key.equals("messagesSubFiltersChecked")) {
            return (V) messagesSubFiltersChecked();
        } else if (key.equals("nightMode")) {
            return (V) Boolean.valueOf(nightMode());
        } else if (key.equals("migratedPref")) {
            return (V) Boolean.valueOf(migratedPref());
        } else if (key.equals("messagesTextFiltersChecked")) {
            return (V) messagesTextFiltersChecked();
        } else if (key.equals("scaleImages")) {
            return (V) Boolean.valueOf(scaleImages());
        } else if (key.equals("showSectionDrivingStyle")) {
            return (V) Boolean.valueOf(showSectionDrivingStyle());
        } else if (key.equals("enforceNetworkTime")) {
            return (V) Boolean.valueOf(enforceNetworkTime());
        } else if (key.equals("logDataUsage")) {
            return (V) Boolean.valueOf(logDataUsage());
        } else if (key.equals("kioskEnabledPackages")) {
            return (V) kioskEnabledPackages();
        } else if (key.equals("activeRouteViewType")) {
            return (V) Integer.valueOf(activeRouteViewType());
        } else if (key.equals("nearDistance")) {
            return (V) Integer.valueOf(nearDistance());
        } else if (key.equals("showAllRoutes")) {
            return (V) Boolean.valueOf(showAllRoutes());
        } else if (key.equals("nightModes")) {
            return (V) Integer.valueOf(nightModes());
        } else if (key.equals("showSectionTirePressure")) {
            return (V) Boolean.valueOf(showSectionTirePressure());
        } else if (key.equals("savedPrintTempFrom")) {
            return (V) Long.valueOf(savedPrintTempFrom());
        } else if (key.equals("routeMonitoringAetrRideRest")) {
            return (V) routeMonitoringAetrRideRest();
        } else if (key.equals("tankRulesFilterGasoline")) {
            return (V) Boolean.valueOf(tankRulesFilterGasoline());
        } else if (key.equals("tempSensorsMask")) {
            return (V) Integer.valueOf(tempSensorsMask());
        } else if (key.equals("bleFindAtStart")) {
            return (V) Boolean.valueOf(bleFindAtStart());
        } else if (key.equals("lastStartApp")) {
            return (V) Long.valueOf(lastStartApp());
        } else if (key.equals("languageBrilabex")) {
            return (V) languageBrilabex();
        } else if (key.equals("bleFindPeriodically")) {
            return (V) Boolean.valueOf(bleFindPeriodically());
        } else if (key.equals("tankRulesFilterCharging")) {
            return (V) Boolean.valueOf(tankRulesFilterCharging());
        } else if (key.equals("permissionBluetoothAskedCount")) {
            return (V) Integer.valueOf(permissionBluetoothAskedCount());
        } else if (key.equals("navigationPrecomputedAlgo")) {
            return (V) Integer.valueOf(navigationPrecomputedAlgo());
        } else if (key.equals("showSectionMessages")) {
            return (V) Boolean.valueOf(showSectionMessages());
        } else if (key.equals("tankRulesBrilabexPoiImportEnabled")) {
            return (V) Boolean.valueOf(tankRulesBrilabexPoiImportEnabled());
        } else if (key.equals("activated")) {
            return (V) Boolean.valueOf(activated());
        }
        // Reached only when the resolved text matches no defined key. equals is case-sensitive, so
        // a resource text that differs only in case also lands here.
        throw new UnknownKeyException(key);
    }

    /**
     * Resolves the key the same way as getValue, then casts value to the box type its setter
     * takes. A null value for a primitive key fails with NullPointerException on unboxing, and a
     * wrong box, such as Integer for a Long key, fails with ClassCastException before anything is
     * written.
     */
    public <V> void setValue(Context context, int id, V value) throws UnknownKeyException {
        String key = context.getString(id);
        if (key.equals("brilabexOffRouteDistance")) {
            // Each branch returns right after its setter, so only one key is written per call and
            // the final throw is skipped.
            brilabexOffRouteDistance((Long) value);
            return;
        } else if (key.equals("printConnectionType")) {
            printConnectionType((Integer) value);
            return;
        } else if (key.equals("mockLocationsMode")) {
            mockLocationsMode((Boolean) value);
            return;
        } else if (key.equals("addFixedWaypoints")) {
            addFixedWaypoints((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringType")) {
            routeMonitoringType((Integer) value);
            return;
        } else if (key.equals("mainBarSlot1")) {
            mainBarSlot1((Integer) value);
            return;
        } else if (key.equals("showSectionSettings")) {
            showSectionSettings((Boolean) value);
            return;
        } else if (key.equals("accessoriesContainerEnabled")) {
            accessoriesContainerEnabled((Boolean) value);
            return;
        } else if (key.equals("mainBarSlot3")) {
            mainBarSlot3((Integer) value);
            return;
        } else if (key.equals("navigation")) {
            navigation((Integer) value);
            return;
        } else if (key.equals("mainBarSlot2")) {
            mainBarSlot2((Integer) value);
            return;
        } else if (key.equals("mainBarSlot5")) {
            mainBarSlot5((Integer) value);
            return;
        } else if (key.equals("messagesTextFilters")) {
            // Because of erasure, this cast only checks that value is a Set, not the type of its
            // elements.
            messagesTextFilters((Set<String>) value);
            return;
        } else if (key.equals("mainBarSlot4")) {
            mainBarSlot4((Integer) value);
            return;
        } else if (key.equals("permissionLocationAskedCount")) {
            permissionLocationAskedCount((Integer) value);
            return;
        } else if (key.equals("mainBarSlot6")) {
            mainBarSlot6((Integer) value);
            return;
        } else if (key.equals("tankRulesFilterForbidden")) {
            tankRulesFilterForbidden((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringAetrIdleStopEmpty")) {
            // Hands the item to its setter, which serializes it with Esperandro. A null value
            // reaches the serializer unchanged.
            routeMonitoringAetrIdleStopEmpty((AetrItem) value);
            return;
        } else if (key.equals("speedMonitoringEnabled")) {
            speedMonitoringEnabled((Boolean) value);
            return;
        } else if (key.equals("initialisedVersion")) {
            initialisedVersion((Integer) value);
            return;
        } else if (key.equals("showSectionPrint")) {
            showSectionPrint((Boolean) value);
            return;
        } else if (key.equals("testApi")) {
            testApi((Boolean) value);
            return;
        } else if (key.equals("testApiUrl")) {
            testApiUrl((String) value);
            return;
        } else if (key.equals("showSectionActivities")) {
            showSectionActivities((Boolean) value);
            return;
        } else if (key.equals("wdFleetDataIntervalSmall")) {
            wdFleetDataIntervalSmall((Boolean) value);
            return;
        } else if (key.equals("requireActivityDesc")) {
            requireActivityDesc((Boolean) value);
            return;
        } else if (key.equals("strictMode")) {
            strictMode((Boolean) value);
            return;
        } else if (key.equals("showSectionWorklog")) {
            showSectionWorklog((Boolean) value);
            return;
        } else if (key.equals("vat")) {
            // The key is a float, so only a Float passes this cast; vat(21.0) from a Double fails
            // here with ClassCastException.
            vat((Float) value);
            return;
        } else if (key.equals("logNonFatals")) {
            logNonFatals((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringAetrRideStopNv")) {
            routeMonitoringAetrRideStopNv((AetrItem) value);
            return;
        } else if (key.equals("tankRulesFilterToFull")) {
            tankRulesFilterToFull((Boolean) value);
            return;
        } else if (key.equals("lastPrinter")) {
            lastPrinter((String) value);
            return;
        } else if (key.equals("routeMonitoringAutoStartEnabled")) {
            routeMonitoringAutoStartEnabled((Boolean) value);
            return;
        } else if (key.equals("disableTankRulesChecking")) {
            disableTankRulesChecking((Boolean) value);
            return;
        } else if (key.equals("restrictedTachoSummaryTimestamp")) {
            restrictedTachoSummaryTimestamp((Long) value);
            return;
        } else if (key.equals("showOnlyManualCarCosts")) {
            showOnlyManualCarCosts((Boolean) value);
            return;
        } else if (key.equals("fontSize")) {
            fontSize((Integer) value);
            return;
        } else if (key.equals("showAndGetFutureRoutes")) {
            showAndGetFutureRoutes((Boolean) value);
            return;
        } else if (key.equals("tankRulesFilterToRouteEnd")) {
            tankRulesFilterToRouteEnd((Boolean) value);
            return;
        } else if (key.equals("activateCode")) {
            activateCode((String) value);
            return;
        } else if (key.equals("tone")) {
            tone((Integer) value);
            return;
        } else if (key.equals("showSectionActiveRoute")) {
            showSectionActiveRoute((Boolean) value);
            return;
        } else if (key.equals("logToFile")) {
            logToFile((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringShiftingTimestampEnabled")) {
            routeMonitoringShiftingTimestampEnabled((Boolean) value);
            return;
        } else if (key.equals("messagesFilter")) {
            messagesFilter((Integer) value);
            return;
        } else if (key.equals("restrictedRoutesTimestamp")) {
            restrictedRoutesTimestamp((Long) value);
            return;
        } else if (key.equals("logBrilabexOffRouteEnabled")) {
            logBrilabexOffRouteEnabled((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringAetrByTacho")) {
            routeMonitoringAetrByTacho((Boolean) value);
            return;
        } else if (key.equals("messagesSubFilters")) {
            messagesSubFilters((Set<EMessageSubFilter>) value);
            return;
        } else if (key.equals("permissionStorageAskedCount")) {
            permissionStorageAskedCount((Integer) value);
            return;
        } else if (key.equals("showSectionTankRules")) {
            showSectionTankRules((Boolean) value);
            return;
        } else if (key.equals("restrictedTankRulesTimestamp")) {
            restrictedTankRulesTimestamp((Long) value);
            return;
        } else if (key.equals("permissionCameraAskedCount")) {
            permissionCameraAskedCount((Integer) value);
            return;
        } else if (key.equals("logToFileMillis")) {
            logToFileMillis((Long) value);
            return;
        } else if (key.equals("kioskPassword")) {
            kioskPassword((String) value);
            return;
        } else if (key.equals("permissionNotificationAskedCount")) {
            permissionNotificationAskedCount((Integer) value);
            return;
        } else if (key.equals("showSectionTachoSummary")) {
            showSectionTachoSummary((Boolean) value);
            return;
        } else if (key.equals("showSectionRoutes")) {
            showSectionRoutes((Boolean) value);
            return;
        } else if (key.equals("viapointsCount")) {
            viapointsCount((Integer) value);
            return;
        } else if (key.equals("routeMonitoringAetrRideStopEmpty")) {
            routeMonitoringAetrRideStopEmpty((AetrItem) value);
            return;
        } else if (key.equals("readMessagesConfirm")) {
            readMessagesConfirm((Boolean) value);
            return;
        } else if (key.equals("notifyTankRules")) {
            notifyTankRules((Boolean) value);
            return;
        } else if (key.equals("showSectionAccessories")) {
            showSectionAccessories((Boolean) value);
            return;
        } else if (key.equals("showSectionPerfectDrive")) {
            showSectionPerfectDrive((Boolean) value);
            return;
        } else if (key.equals("pickWaypointsByActualLocation")) {
            pickWaypointsByActualLocation((Boolean) value);
            return;
        } else if (key.equals("brilabexLodDetail")) {
            brilabexLodDetail((Integer) value);
            return;
        } else if (key.equals("accessoriesTrailerEnabled")) {
            accessoriesTrailerEnabled((Boolean) value);
            return;
        } else if (key.equals("speedRestriction")) {
            speedRestriction((Integer) value);
            return;
        } else if (key.equals("navigationPrecomputedUseClosedRoads")) {
            navigationPrecomputedUseClosedRoads((Boolean) value);
            return;
        } else if (key.equals("voice")) {
            voice((Integer) value);
            return;
        } else if (key.equals("getSettingsFromServer")) {
            getSettingsFromServer((Boolean) value);
            return;
        } else if (key.equals("permissionPhoneAskedCount")) {
            permissionPhoneAskedCount((Integer) value);
            return;
        } else if (key.equals("standardAetrEnabled")) {
            standardAetrEnabled((Set<String>) value);
            return;
        } else if (key.equals("voiceBrilabex")) {
            voiceBrilabex((String) value);
            return;
        } else if (key.equals("language")) {
            language((Integer) value);
            return;
        } else if (key.equals("logInProduction")) {
            logInProduction((Boolean) value);
            return;
        } else if (key.equals("tankRulesNearDistance")) {
            tankRulesNearDistance((Integer) value);
            return;
        } else if (key.equals("updateDriversByDallas")) {
            updateDriversByDallas((Boolean) value);
            return;
        } else if (key.equals("hideStandardActivities")) {
            hideStandardActivities((Boolean) value);
            return;
        } else if (key.equals("navigationViaPoints")) {
            navigationViaPoints((Integer) value);
            return;
        } else if (key.equals("monitoringBrilabexOffRouteEnabled")) {
            monitoringBrilabexOffRouteEnabled((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringCrossingAutoStartEnabled")) {
            routeMonitoringCrossingAutoStartEnabled((Boolean) value);
            return;
        } else if (key.equals("brilabexKeyboardType")) {
            brilabexKeyboardType((Integer) value);
            return;
        } else if (key.equals("routeMonitoringTypeRideRest")) {
            routeMonitoringTypeRideRest((Integer) value);
            return;
        } else if (key.equals("revRestriction")) {
            revRestriction((Integer) value);
            return;
        } else if (key.equals("imagesQuality")) {
            imagesQuality((Integer) value);
            return;
        } else if (key.equals("showSectionNavigation")) {
            showSectionNavigation((Boolean) value);
            return;
        } else if (key.equals("reorderingStopsAllowed")) {
            reorderingStopsAllowed((Boolean) value);
            return;
        } else if (key.equals("routeMonitoringAetrIdleStopNv")) {
            routeMonitoringAetrIdleStopNv((AetrItem) value);
            return;
        } else if (key.equals("showSectionCarCosts")) {
            showSectionCarCosts((Boolean) value);
            return;
        } else if (key.equals("permissionUsageStatsAskedCount")) {
            permissionUsageStatsAskedCount((Integer) value);
            return;
        } else if (key.equals("showSectionImages")) {
            showSectionImages((Boolean) value);
            return;
        } else if (key.equals("permissionLocationBackgroundAskedCount")) {
            permissionLocationBackgroundAskedCount((Integer) value);
            return;
        } else if (key.equals("dataLoaderv2")) {
            dataLoaderv2((Boolean) value);
            return;
        } else if (key.equals("debugMode")) {
            debugMode((Boolean) value);
            return;
        } else if (key.equals("messagesSubFiltersChecked")) {
            messagesSubFiltersChecked((Set<EMessageSubFilter>) value);
            return;
        } else if (key.equals("nightMode")) {
            nightMode((Boolean) value);
            return;
        } else if (key.equals("migratedPref")) {
            migratedPref((Boolean) value);
            return;
        } else if (key.equals("messagesTextFiltersChecked")) {
            messagesTextFiltersChecked((Set<String>) value);
            return;
        } else if (key.equals("scaleImages")) {
            scaleImages((Boolean) value);
            return;
        } else if (key.equals("showSectionDrivingStyle")) {
            showSectionDrivingStyle((Boolean) value);
            return;
        } else if (key.equals("enforceNetworkTime")) {
            enforceNetworkTime((Boolean) value);
            return;
        } else if (key.equals("logDataUsage")) {
            logDataUsage((Boolean) value);
            return;
        } else if (key.equals("kioskEnabledPackages")) {
            kioskEnabledPackages((Set<String>) value);
            return;
        } else if (key.equals("activeRouteViewType")) {
            activeRouteViewType((Integer) value);
            return;
        } else if (key.equals("nearDistance")) {
            nearDistance((Integer) value);
            return;
        } else if (key.equals("showAllRoutes")) {
            showAllRoutes((Boolean) value);
            return;
        } else if (key.equals("nightModes")) {
            nightModes((Integer) value);
            return;
        } else if (key.equals("showSectionTirePressure")) {
            showSectionTirePressure((Boolean) value);
            return;
        } else if (key.equals("savedPrintTempFrom")) {
            savedPrintTempFrom((Long) value);
            return;
        } else if (key.equals("routeMonitoringAetrRideRest")) {
            routeMonitoringAetrRideRest((AetrItem) value);
            return;
        } else if (key.equals("tankRulesFilterGasoline")) {
            tankRulesFilterGasoline((Boolean) value);
            return;
        } else if (key.equals("tempSensorsMask")) {
            tempSensorsMask((Integer) value);
            return;
        } else if (key.equals("bleFindAtStart")) {
            bleFindAtStart((Boolean) value);
            return;
        } else if (key.equals("lastStartApp")) {
            lastStartApp((Long) value);
            return;
        } else if (key.equals("languageBrilabex")) {
            languageBrilabex((String) value);
            return;
        } else if (key.equals("bleFindPeriodically")) {
            bleFindPeriodically((Boolean) value);
            return;
        } else if (key.equals("tankRulesFilterCharging")) {
            tankRulesFilterCharging((Boolean) value);
            return;
        } else if (key.equals("permissionBluetoothAskedCount")) {
            permissionBluetoothAskedCount((Integer) value);
            return;
        } else if (key.equals("navigationPrecomputedAlgo")) {
            navigationPrecomputedAlgo((Integer) value);
            return;
        } else if (key.equals("showSectionMessages")) {
            showSectionMessages((Boolean) value);
            return;
        } else if (key.equals("tankRulesBrilabexPoiImportEnabled")) {
            tankRulesBrilabexPoiImportEnabled((Boolean) value);
            return;
        } else if (key.equals("activated")) {
            activated((Boolean) value);
            return;
        }
        // Same rule as in getValue: an id whose text names no defined key ends here, and nothing
        // is written.
        throw new UnknownKeyException(key);
    }

    // Wrapper so the serializer keeps the set's element type.
    public static class MessagesSubFilters implements Serializable {
        /**
         * Holds the set being stored. Null is allowed and comes back as null from the getter.
         */
        public Set<EMessageSubFilter> value;

        private long serialVersionUID = 1;
    }

    /**
     * Same shape as MessagesSubFilters but a separate class, so each of the two keys deserializes
     * into its own type.
     */
    public static class MessagesSubFiltersChecked implements Serializable {
        /**
         * The set for the checked key. The getter returns this field as it is, so a null field
         * gives a null result.
         */
        public Set<EMessageSubFilter> value;

        private long serialVersionUID = 1;
    }

    // SharedPreferenceActions names the two clears clear and clearDefined.
    @Override
    public void clear() {
        // Delegates to clearAll, so this interface method empties the entire default preferences
        // file, not just the keys defined here.
        clearAll();
    }

    @Override
    public void clearDefined() {
        // Delegates to clearPreferences, which removes only the keys listed in that method and
        // leaves any others in the file.
        clearPreferences();
    }
}
