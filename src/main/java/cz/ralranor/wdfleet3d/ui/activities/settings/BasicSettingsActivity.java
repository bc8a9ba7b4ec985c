/*
 * Shows a settings screen whose buttons read and write preferences through mPPref. initList builds
 * the button list once, giving each button a numeric type id. onItemClick switches on that id and
 * either hands a boolean preference to togglePreference or opens a dialog activity under a request
 * code; onActivityResult then routes the returned Intent by that code to a handler that stores the
 * choice. refreshButtonsValues recomputes the shown values and which dependent buttons are
 * enabled. Some changes also push settings to the server, reschedule background data work or reset
 * speed averaging. Back navigation returns to SettingsActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.StringRes;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.enums.EAetr;
import cz.ralranor.wdfleet3d.services.LocationService;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.services.job.GetDataService;
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.LocationUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Settings list activity that also listens for its own list item clicks. The request codes it
 * starts dialogs with (1 navigation, 2 Google confirmation, 3 near distance, 4 tank rules
 * distance, 5 hidden standard activities, 6 via points, 7 route monitoring type, 9 precomputed
 * algorithm, 10 battery optimization) must match the branches in onActivityResult.
 */
public class BasicSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by FleetApp's component in onCreate; updateRemoteSetting uses it to send settings to
     * the server.
     */
    @Inject
    WebService mWebService;

    /**
     * Adapter over the list built in initList; refreshButtonsValues sets its lock state and tells
     * it to redraw after button values change.
     */
    private SettingsAdapter mAdapter;

    /**
     * Buttons kept as fields are the ones refreshButtonsValues updates, either with a shown value
     * text or with an enabled flag that depends on another preference.
     */
    private SettingsButton mNavigationButton;
    private SettingsButton mNearDistanceButton;
    private SettingsButton mViaPointsButton;
    private SettingsButton mRouteMonitoringTypeButton;
    private SettingsButton mRouteMonitoringAutoStartButton;
    private SettingsButton mRouteMonitoringCrossingAutoStartButton;
    private SettingsButton mRouteMonitoringSettingButton;
    private SettingsButton mPrintConnectionButton;
    private SettingsButton mTankRulesDistanceButton;
    private SettingsButton mRouteMonitoringShiftingTimestampButton;
    private SettingsButton mAddFixedWaypointsButton;
    private SettingsButton mPickWaypointsByActualLocationButton;
    private SettingsButton mPrecomputedAlgoButton;
    private SettingsButton mPrecomputedUseClosedRoadsButton;

    /**
     * Builds the ordered list of buttons and SettingsGap separators, attaches it to the ListView
     * and fills in the initial values. The number passed to each SettingsButton constructor is the
     * type that onItemClick switches on, so ids must stay unique and each new id needs a matching
     * case there. Buttons given a pref function take their on/off state from that supplier;
     * buttons without one show a text value set in refreshButtonsValues.
     */
    private void initList() {
        ArrayList<Object> objects = new ArrayList<>();

        objects.add(new SettingsButton(1)
                .setTitleResId(R.string.settings_all_routes)
                .setIcon(R.drawable.ic_all_routes)
                .setDescriptionResId(R.string.settings_all_routes_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::showAllRoutes));

        objects.add(new SettingsButton(2)
                .setTitleResId(R.string.settings_update_future_data)
                .setIcon(R.drawable.ic_update_future_data)
                .setDescriptionResId(R.string.settings_update_future_data_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::showAndGetFutureRoutes));

        objects.add(new SettingsButton(22)
                .setTitleResId(R.string.settings_reordering_stops_allowed)
                .setIcon(R.drawable.ic_all_routes)
                .setSecure(true)
                .setPrefFunc(mPPref::reorderingStopsAllowed));

        objects.add(mNavigationButton = new SettingsButton(3)
                .setTitleResId(R.string.settings_navigation)
                .setIcon(R.drawable.ic_navigation_type)
                .setSecure(true));

        objects.add(mNearDistanceButton = new SettingsButton(4)
                .setTitleResId(R.string.settings_near_distance)
                .setIcon(R.drawable.ic_near_distance)
                .setDescriptionResId(R.string.settings_near_distance_desc)
                .setSecure(true));

        objects.add(mViaPointsButton = new SettingsButton(5)
                .setTitleResId(R.string.settings_brilabex_via_points_type)
                .setIcon(R.drawable.ic_brilabex_via_points)
                .setDescriptionResId(R.string.settings_brilabex_via_points_desc)
                .setSecure(true));

        objects.add(mPrecomputedAlgoButton = new SettingsButton(19)
                .setTitleResId(R.string.settings_brilabex_precomputed_route_algorithm)
                .setIcon(R.drawable.ic_brilabex_via_points)
                .setSecure(true));

        objects.add(mAddFixedWaypointsButton = new SettingsButton(20)
                .setTitleResId(R.string.settings_add_fixed_waypoints)
                .setIcon(R.drawable.ic_brilabex_via_points)
                .setSecure(true)
                .setPrefFunc(mPPref::addFixedWaypoints));

        objects.add(mPickWaypointsByActualLocationButton = new SettingsButton(25)
                .setTitleResId(R.string.settings_pick_waypoints_by_actual_location)
                .setIcon(R.drawable.ic_brilabex_via_points)
                .setSecure(true)
                .setPrefFunc(mPPref::pickWaypointsByActualLocation));

        // The button shows the inverse of the stored preference.
        // onBrilabexPrecomputedUseClosedRoadsClick negates both the read and the write so the two
        // stay consistent.
        objects.add(mPrecomputedUseClosedRoadsButton = new SettingsButton(23)
                .setTitleResId(R.string.settings_brilabex_precomputed_use_closed_roads)
                .setDescriptionResId(R.string.settings_brilabex_precomputed_use_closed_roads_desc)
                .setIcon(R.drawable.ic_brilabex_via_points)
                .setSecure(true)
                .setPrefFunc(() -> !mPPref.navigationPrecomputedUseClosedRoads()));


        // Gaps are not SettingsButton instances, so onItemClick ignores clicks on them.
        objects.add(new SettingsGap());

        objects.add(new SettingsButton(14)
                .setTitleResId(R.string.settings_speed_monitoring)
                .setIcon(R.drawable.ic_speed_monitoring)
                .setDescriptionResId(R.string.settings_speed_monitoring_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::speedMonitoringEnabled));

        // Value and error flag come from refreshButtonsValues; when the stored monitoring type is
        // 0, the auto start, crossing auto start, shifted timestamp and route monitoring setting
        // buttons below are disabled.
        objects.add(mRouteMonitoringTypeButton = new SettingsButton(15)
                .setTitleResId(R.string.settings_route_monitoring_type)
                .setIcon(R.drawable.ic_work_log_settings)
                .setDescriptionResId(R.string.settings_route_monitoring_type_desc)
                .setSecure(true));

        objects.add(mRouteMonitoringAutoStartButton = new SettingsButton(16)
                .setTitleResId(R.string.settings_route_monitoring_auto_start)
                .setIcon(R.drawable.ic_work_log_settings_auto)
                .setDescriptionResId(R.string.settings_route_monitoring_auto_start_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::routeMonitoringAutoStartEnabled));

        objects.add(mRouteMonitoringCrossingAutoStartButton = new SettingsButton(18)
                .setTitleResId(R.string.settings_crossing_route_monitoring_auto_start)
                .setIcon(R.drawable.ic_work_log_settings_auto)
                .setDescriptionResId(R.string.settings_crossing_route_monitoring_auto_start_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::routeMonitoringCrossingAutoStartEnabled));

        objects.add(mRouteMonitoringShiftingTimestampButton = new SettingsButton(21)
                .setTitleResId(R.string.settings_route_monitoring_shifted_timestamp)
                .setIcon(R.drawable.ic_work_log_settings_auto)
                .setSecure(true)
                .setPrefFunc(mPPref::routeMonitoringShiftingTimestampEnabled));

        objects.add(mRouteMonitoringSettingButton = new SettingsButton(17)
                .setTitleResId(R.string.settings_route_monitoring_setting_aetr)
                .setDescriptionResId(R.string.settings_route_monitoring_setting_aetr_desc)
                .setIcon(R.drawable.ic_work_log_aetr_default)
                .setSecure(true));


        objects.add(new SettingsGap());

        objects.add(new SettingsButton(6)
                .setTitleResId(R.string.settings_read_messages)
                .setIcon(R.drawable.ic_messages)
                .setDescriptionResId(R.string.settings_read_messages_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::readMessagesConfirm));

        objects.add(new SettingsGap());

        objects.add(new SettingsButton(7)
                .setTitleResId(R.string.settings_hide_standard_activities)
                .setIcon(R.drawable.ic_hide_standard_activities)
                .setSecure(true));

        objects.add(new SettingsButton(8)
                .setTitleResId(R.string.settings_require_activity_desc)
                .setIcon(R.drawable.ic_require_activity_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::requireActivityDesc));

        objects.add(new SettingsButton(24)
                .setTitleResId(R.string.settings_setup_activities_result)
                .setIcon(R.drawable.ic_require_activity_desc)
                .setSecure(true));

        objects.add(new SettingsGap());

        objects.add(new SettingsButton(9)
                .setTitleResId(R.string.settings_notify_tank_rules)
                .setIcon(R.drawable.ic_notify_tank_rules)
                .setSecure(true)
                .setPrefFunc(mPPref::notifyTankRules));

        // Shows the tank rules distance with an " m" suffix; the click opens a number dialog with
        // a minimum of 50.
        objects.add(mTankRulesDistanceButton = new SettingsButton(10)
                .setTitleResId(R.string.settings_tank_rules_near_distance)
                .setIcon(R.drawable.ic_tank_rules_near_distance)
                .setDescriptionResId(R.string.settings_tank_rules_near_distance_desc)
                .setSecure(true));

        objects.add(new SettingsGap());

        objects.add(new SettingsButton(13)
                .setTitleResId(R.string.settings_show_only_manual_car_costs)
                .setIcon(R.drawable.ic_car_costs)
                .setSecure(true)
                .setPrefFunc(mPPref::showOnlyManualCarCosts));

        objects.add(new SettingsGap());


        objects.add(new SettingsButton(11)
                .setTitleResId(R.string.settings_send_online_position)
                .setIcon(R.drawable.ic_send_online_position)
                .setDescriptionResId(R.string.settings_send_online_position_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::wdFleetDataIntervalSmall));

        // Shown as Wi-Fi when the stored connection type is 1 and as Bluetooth otherwise; see
        // getPrintConnectionValue.
        objects.add(mPrintConnectionButton = new SettingsButton(12)
                .setTitleResId(R.string.settings_print_connection_type)
                .setIcon(R.drawable.ic_print_connection_type)
                .setSecure(true));

        // Needs setContentView to have run first, which onCreate does before calling initList.
        ListView listview = findViewById(R.id.list);
        listview.setAdapter(mAdapter = new SettingsAdapter(this, objects));
        listview.setOnItemClickListener(this);

        // Called here so the buttons carry their values before the first draw; onResume calls it
        // again.
        refreshButtonsValues();
    }

    @Override
    protected void refreshButtonsValues() {
        mPrintConnectionButton.setValue(getPrintConnectionValue());
        // Distances are stored as plain integers and shown in metres, e.g. 150 becomes "150 m".
        String notifyRulesDistance = mPPref.tankRulesNearDistance() + " m";
        mTankRulesDistanceButton.setValue(notifyRulesDistance);
        String valueNearDistance = mPPref.nearDistance() + " m";
        mNearDistanceButton.setValue(valueNearDistance);
        mNavigationButton.setValue(getString(getNavigationResIdValue(mPPref.navigation())));
        int viaPoints = mPPref.navigationViaPoints();
        int precomputedAlgo = mPPref.navigationPrecomputedAlgo();
        mViaPointsButton.setValue(getString(getViaPointsResIdValue(viaPoints)));
        mPrecomputedAlgoButton.setValue(getString(getPrecomputedAlgoResId(mPPref.navigationPrecomputedAlgo())));
        // The algorithm choice is only offered for via points mode 2.
        mPrecomputedAlgoButton.setEnabled(viaPoints == 2);
        mAddFixedWaypointsButton.setEnabled(viaPoints == 0);
        mPickWaypointsByActualLocationButton.setEnabled(viaPoints == 1);
        // Closed roads apply only when both via points is 2 and the precomputed algorithm is 1.
        mPrecomputedUseClosedRoadsButton.setEnabled(viaPoints == 2 && precomputedAlgo == 1);

        mRouteMonitoringTypeButton.setValue(getString(getSpeedMonitoringTypeResIdValue(mPPref.routeMonitoringType())));
        // Any type other than 0 counts as route monitoring being on, including values outside 0 to
        // 2.
        boolean routeMonitoringEnabled = mPPref.routeMonitoringType() != 0;
        // The type button shows an error when monitoring is on but the app is not ignoring battery
        // optimization, e.g. type 1 with optimization active gives an error; type 0 never does.
        boolean batteryOptimization = routeMonitoringEnabled && !UtilsKt.isIgnoringBatteryOptimization(this);
        mRouteMonitoringTypeButton.setError(batteryOptimization);
        mRouteMonitoringAutoStartButton.setEnabled(routeMonitoringEnabled);
        mRouteMonitoringCrossingAutoStartButton.setEnabled(routeMonitoringEnabled);
        mRouteMonitoringSettingButton.setEnabled(routeMonitoringEnabled);
        mRouteMonitoringShiftingTimestampButton.setEnabled(routeMonitoringEnabled);
        // The list is locked for every lock state except 2.
        mAdapter.setLocked(mLockState != 2);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);
        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        // The fragment lookup can return null, in which case the bar is left unconfigured and the
        // list is still built.
        if (barFragment != null) {
            barFragment.setSubjectButtonSelected(23);
            barFragment.setBackButtonImageResource(R.drawable.ic_back);
            // The bar's back button reports to onClick, which treats back_bar_button like a back
            // press.
            barFragment.setBackButtonListener(this);
            barFragment.init();
        }

        setMainBarLockIcon();
        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also picks up preferences stored by result handlers, since Android
        // delivers onActivityResult before onResume when a dialog returns.
        refreshButtonsValues();
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;
            if (!button.isEnabled()) return;
            if (!button.isClickable()) return;
            if (mAdapter.isItemLocked(button)) return;
            switch (button.getType()) {
                case 1:
                    // Simple on/off rows pass a reader and a writer of the same boolean preference
                    // to togglePreference.
                    togglePreference(mPPref::showAllRoutes, value -> mPPref.showAllRoutes(value));
                    break;
                case 2:
                    togglePreference(mPPref::showAndGetFutureRoutes, value -> mPPref.showAndGetFutureRoutes(value));
                    break;
                case 22:
                    togglePreference(mPPref::reorderingStopsAllowed, value -> mPPref.reorderingStopsAllowed(value));
                    break;
                case 13:
                    togglePreference(mPPref::showOnlyManualCarCosts, value -> mPPref.showOnlyManualCarCosts(value));
                    break;
                case 6:
                    togglePreference(mPPref::readMessagesConfirm, value -> mPPref.readMessagesConfirm(value));
                    break;
                case 7:
                    onHideStandardActivitiesClick();
                    break;
                case 24:
                    onSetupActivitiesResultClick();
                    break;
                case 8:
                    togglePreference(mPPref::requireActivityDesc, value -> mPPref.requireActivityDesc(value));
                    break;
                case 3:
                    onNavigationClick();
                    break;
                case 5:
                    onViaPointsClick();
                    break;
                case 19:
                    onPRecomputedAlgoClick();
                    break;
                case 23:
                    onBrilabexPrecomputedUseClosedRoadsClick();
                    break;
                case 14:
                    onSpeedMonitoringClick();
                    break;
                case 15:
                    onRouteMonitoringTypeClick();
                    break;
                case 16:
                    onRouteMonitoringAutoStartClick();
                    break;
                case 18:
                    onRouteMonitoringCrossingAutoStartClick();
                    break;
                case 17:
                    onRouteMonitoringSettingsClick();
                    break;
                case 12:
                    onPrintConnectionTypeClick();
                    break;
                case 11:
                    onSendOnlinePositionClick();
                    break;
                case 9:
                    togglePreference(mPPref::notifyTankRules, value -> mPPref.notifyTankRules(value));
                    break;
                case 10:
                    onTankRulesNearDistanceClick();
                    break;
                case 4:
                    onNearDistanceClick();
                    break;
                case 21:
                    onRouteMonitoringShiftingTimestampClick();
                    break;
                case 20:
                    onAddFixedWaypointsClick();
                    break;
                case 25:
                    onPickWaypointsByActualLocationClick();
                    break;
            }
        }
    }

    /**
     * Besides toggling speed monitoring, asks LocationService to reset speed averaging so the new
     * setting starts from fresh averages.
     */
    private void onSpeedMonitoringClick() {
        togglePreference(mPPref::speedMonitoringEnabled, value -> mPPref.speedMonitoringEnabled(value));
        LocationService.sendResetSpeedAveragingCommand(this);
    }

    private void onAddFixedWaypointsClick() {
        togglePreference(mPPref::addFixedWaypoints, value -> mPPref.addFixedWaypoints(value));
    }

    private void onPickWaypointsByActualLocationClick() {
        togglePreference(mPPref::pickWaypointsByActualLocation, value -> mPPref.pickWaypointsByActualLocation(value));
    }

    private void onBrilabexPrecomputedUseClosedRoadsClick() {
        // Both the reader and the writer are negated, matching the inverted supplier set in
        // initList. If togglePreference stores the flipped shown value, stored false shows as
        // true, flips to false, and the writer stores true.
        togglePreference(() -> !mPPref.navigationPrecomputedUseClosedRoads(), value -> mPPref.navigationPrecomputedUseClosedRoads(!value));
    }

    private void onRouteMonitoringTypeClick() {
        // The current type preselects one of the three items; the chosen id comes back under
        // request code 7.
        final int preferenceExportType = mPPref.routeMonitoringType();
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.settings_value_route_monitoring_type)
                .addInputItem(0, getString(getSpeedMonitoringTypeResIdValue(0)), preferenceExportType == 0)
                .addInputItem(1, getString(getSpeedMonitoringTypeResIdValue(1)), preferenceExportType == 1)
                .addInputItem(2, getString(getSpeedMonitoringTypeResIdValue(2)), preferenceExportType == 2)
                .build();
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 7);
    }

    private void onRouteMonitoringAutoStartClick() {
        togglePreference(mPPref::routeMonitoringAutoStartEnabled, value -> mPPref.routeMonitoringAutoStartEnabled(value));
    }

    private void onRouteMonitoringCrossingAutoStartClick() {
        togglePreference(mPPref::routeMonitoringCrossingAutoStartEnabled, value -> mPPref.routeMonitoringCrossingAutoStartEnabled(value));
    }

    private void onRouteMonitoringShiftingTimestampClick() {
        togglePreference(mPPref::routeMonitoringShiftingTimestampEnabled, value -> mPPref.routeMonitoringShiftingTimestampEnabled(value));
    }

    private void onRouteMonitoringSettingsClick() {
        // Opened without a request code, so nothing returns through onActivityResult.
        ActivityUtils.startActivity(BasicSettingsActivity.this, RouteMonitoringSettingsActivity.class);
    }

    /**
     * Builds one dialog row for an AETR type: its id, its localized title from EAetr, and selected
     * when the type is in the given list.
     */
    private InputDialogItem createInputItem(ArrayList<Integer> selectedAetrType, int type) {
        return new InputDialogItem(type, getString(EAetr.getTitleRes(type)), selectedAetrType.contains(type));
    }

    private void onHideStandardActivitiesClick() {
        // The current list decides which rows start selected; setLanguage is called before the
        // titles are read with getString.
        ArrayList<Integer> selectedAetrType = Utils.initializeStandardAetrTypes(mPPref);
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogMultipleSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_dialog_hide_standard_activities_title);
        ArrayList<InputDialogItem> inputData = new ArrayList<>();
        // Offers types 5 and 7 through 17; type 6 is not listed. The dialog result is accepted
        // only with result code 101 under request code 5.
        inputData.add(createInputItem(selectedAetrType, 5));
        inputData.add(createInputItem(selectedAetrType, 7));
        inputData.add(createInputItem(selectedAetrType, 8));
        inputData.add(createInputItem(selectedAetrType, 9));
        inputData.add(createInputItem(selectedAetrType, 10));
        inputData.add(createInputItem(selectedAetrType, 11));
        inputData.add(createInputItem(selectedAetrType, 12));
        inputData.add(createInputItem(selectedAetrType, 13));
        inputData.add(createInputItem(selectedAetrType, 14));
        inputData.add(createInputItem(selectedAetrType, 15));
        inputData.add(createInputItem(selectedAetrType, 16));
        inputData.add(createInputItem(selectedAetrType, 17));

        intent.putParcelableArrayListExtra("dialog_input_data", inputData);
        ActivityUtils.startActivityForResult(this, intent, 5);
    }

    private void onSetupActivitiesResultClick() {
        // setLanguage runs before the activity is started, as in onHideStandardActivitiesClick.
        LocalizationUtils.setLanguage(this, mPPref);
        Intent intent = new Intent(this, ActivitiesSettingsActivity.class);
        ActivityUtils.startActivity(BasicSettingsActivity.this, intent);
    }

    /**
     * Collects the ids of the rows the dialog returned as selected, as decimal strings, and stores
     * that set. Example: rows 5 and 9 selected give {"5", "9"}. A missing, empty or differently
     * typed extra stores an empty set; only the first element's type is checked before the cast.
     */
    private void onHideStandardActivitiesResult(Intent data) {
        Set<String> excludeStandardActivityIds = new HashSet<>();
        Serializable serializable = data.getSerializableExtra("dialog_output_serializable");
        if (serializable != null && serializable instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) serializable;
            if (arrayList.size() > 0 && arrayList.get(0) instanceof InputDialogItem) {
                @SuppressWarnings("unchecked") ArrayList<InputDialogItem> selectedItems = (ArrayList<InputDialogItem>) arrayList;
                for (InputDialogItem item : selectedItems) {
                    if (item.mSelected) {
                        excludeStandardActivityIds.add(Integer.toString(item.mId));
                    }
                }
            }
        }
        mPPref.standardAetrEnabled(excludeStandardActivityIds);
    }

    /**
     * Stops the print service so no connection of the old type stays open when the type changes.
     */
    private void sendPrintDisconnectStopCommand() {
        PrintService.stopService(getApplicationContext());
    }

    /**
     * Switches between connection types 1 and 2 without a dialog. Any stored value other than 1
     * becomes 1, e.g. 2 or 0 both become 1 and show as Wi-Fi; 1 becomes 2 and shows as Bluetooth.
     */
    private void onPrintConnectionTypeClick() {
        sendPrintDisconnectStopCommand();
        int connectionType = mPPref.printConnectionType();
        connectionType = connectionType == 1 ? 2 : 1;
        mPPref.printConnectionType(connectionType);
        refreshButtonsValues();
    }

    private void onTankRulesNearDistanceClick() {
        // The number dialog starts from the stored distance and enforces a minimum of 50 m; its
        // result returns under request code 4.
        Intent intent = new DialogNumberActivity.Builder(1)
                .setHintText(getString(R.string.settings_dialog_input_distance))
                .setValidateLimitText(getString(R.string.settings_near_distance_too_small))
                .setInputValue(Integer.toString(mPPref.tankRulesNearDistance()))
                .setMinLimit(50)
                .setSuffix("m")
                .build(this, mPPref);
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 4);
    }

    /**
     * Flips the online position flag, then refreshes the list and pushes settings to the server.
     * The periodic data work is cancelled and scheduled again with the new flag value, so
     * scheduling uses the value just written, not the stored one read before the flip.
     */
    private void onSendOnlinePositionClick() {
        boolean sendOnlinePosition = mPPref.wdFleetDataIntervalSmall();
        mPPref.wdFleetDataIntervalSmall(!sendOnlinePosition);
        refreshButtonsValues();
        updateRemoteSetting();
        GetDataRegistrarWork.cancelPeriodicWork(getApplicationContext());
        GetDataRegistrarWork.schedulePeriodicWork(getApplicationContext(), !sendOnlinePosition);
    }

    private void onNearDistanceClick() {
        // Same number dialog as the tank rules distance, but started with the near distance and
        // returned under request code 3.
        Intent intent = new DialogNumberActivity.Builder(1)
                .setHintText(getString(R.string.settings_dialog_input_distance))
                .setValidateLimitText(getString(R.string.settings_near_distance_too_small))
                .setInputValue(Integer.toString(mPPref.nearDistance()))
                .setMinLimit(50)
                .setSuffix("m")
                .build(this, mPPref);
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 3);
    }

    private void onNavigationClick() {
        // Offers navigation 2 and 1 with the current value preselected; picking 1 leads to a
        // further confirmation step in onNavigationResult.
        int value = mPPref.navigation();

        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.settings_dialog_navigation_title);
        builder.addInputItem(2, R.string.settings_value_navigation_brilabex, value == 2);
        builder.addInputItem(1, getNavigationResIdValue(1), value == 1);

        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, builder.build(), 1);
    }

    private void onViaPointsClick() {
        // Items are listed in the order 1, 0, 2; the ids, not the positions, are what
        // onViaPointsResult receives.
        final int value = mPPref.navigationViaPoints();
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.settings_value_viapoints_title)
                .addInputItem(1, getString(getViaPointsResIdValue(1)), value == 1)
                .addInputItem(0, getString(getViaPointsResIdValue(0)), value == 0)
                .addInputItem(2, getString(getViaPointsResIdValue(2)), value == 2)
                .build();
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 6);
    }

    private void onPRecomputedAlgoClick() {
        // Offers algorithms 0 and 1; the choice returns under request code 9.
        final int value = mPPref.navigationPrecomputedAlgo();
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.settings_brilabex_precomputed_route_algorithm)
                .addInputItem(0, getString(getPrecomputedAlgoResId(0)), value == 0)
                .addInputItem(1, getString(getPrecomputedAlgoResId(1)), value == 1)
                .build();
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }
        if (requestCode == 1) {
            onNavigationResult(data);
        } else if (requestCode == 6) {
            onViaPointsResult(data);
        } else if (requestCode == 9) {
            onPrecomputedAlgoResult(data);
        } else if (requestCode == 7) {
            onRouteMonitoringTypeResult(data);
        } else if (requestCode == 8) {
            onRouteMonitoringSettingsResult(data, resultCode);
        } else if (requestCode == 2) {
            onReallyGoogleResult(data);
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String distanceString = data.getStringExtra("dialog_number_output");
                // Relies on the number dialog returning a decimal integer string; a null or
                // non-numeric extra makes parseInt throw.
                int distance = Integer.parseInt(distanceString);
                mPPref.nearDistance(distance);
                // Refreshed here as well as in the following onResume.
                refreshButtonsValues();
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String distanceString = data.getStringExtra("dialog_number_output");
                int distance = Integer.parseInt(distanceString);
                mPPref.tankRulesNearDistance(distance);
                refreshButtonsValues();
            }
        } else if (requestCode == 5) {
            if (resultCode == 101) {
                onHideStandardActivitiesResult(data);
            }
        } else if (requestCode == 10) {
            onBatteryOptimizationResult(data);
        }
    }

    /**
     * Navigation 2 is stored right away. Navigation 1 is not stored here: if the Google Maps
     * package is installed, a confirmation dialog carries 1 as its param id and
     * onReallyGoogleResult stores it; otherwise a not-found dialog is shown and the setting stays
     * unchanged. Any other id, such as -1, changes nothing.
     */
    private void onNavigationResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int navigation = output.getId();
        switch (navigation) {
            case 2:
                mPPref.navigation(2);
                break;
            case 1:
                if (Utils.isApplicationInstalled(getApplicationContext(), "com.google.android.apps.maps")) {
                    showReallyGoogleDialog(1);
                } else {
                    LocationUtils.showGoogleNotFoundDialog(this, mPPref);
                }
                break;
        }
    }

    /**
     * Stores the new via points mode and, only when it differs from the old one, pushes settings
     * to the server. Data is fetched again only when moving into or out of mode 2: old 0 to new 2
     * enqueues GetDataService, old 2 to new 1 enqueues it, old 0 to new 1 or 2 to 2 does not. An
     * old value outside 0 to 2 moving to 2 enqueues nothing.
     */
    private void onViaPointsResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int viapoints = output.getId();
        if (viapoints != -1) {
            int viaPointsOld = mPPref.navigationViaPoints();
            mPPref.navigationViaPoints(viapoints);
            if (viaPointsOld != viapoints) {
                updateRemoteSetting();
            }
            switch (viapoints) {
                case 2:
                    switch (viaPointsOld) {
                        case 1:
                        case 0:
                            GetDataService.enqueueWork(getApplicationContext(), false, true);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                case 0:
                    if (viaPointsOld == 2)
                        GetDataService.enqueueWork(getApplicationContext(), false, true);
                    break;
            }
        }
    }

    /**
     * Stores a type from 0 to 2 and sets both auto start flags to match it: type 2 turns both on,
     * 1 turns only crossing auto start on, 0 turns both off. Types 1 and 2 then check battery
     * optimization. Any other id other than -1 is not stored and leaves the flags alone. Speed
     * averaging is reset only when the result differs from the previous type.
     */
    private void onRouteMonitoringTypeResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int type = output.getId();
        if (type != -1) {
            int routeMonitoringTypeOld = mPPref.routeMonitoringType();
            if (type == 0 || type == 1 || type == 2) {
                mPPref.routeMonitoringType(type);
            }
            switch (type) {
                case 2:
                    mPPref.routeMonitoringAutoStartEnabled(true);
                    mPPref.routeMonitoringCrossingAutoStartEnabled(true);
                    checkBatteryOptimization();
                    break;
                case 1:
                    mPPref.routeMonitoringAutoStartEnabled(false);
                    mPPref.routeMonitoringCrossingAutoStartEnabled(true);
                    checkBatteryOptimization();
                    break;
                case 0:
                    mPPref.routeMonitoringAutoStartEnabled(false);
                    mPPref.routeMonitoringCrossingAutoStartEnabled(false);
                    break;
                default:
                    break;
            }
            if (routeMonitoringTypeOld != type) {
                LocationService.sendResetSpeedAveragingCommand(this);
            }
        }
    }

    private void onRouteMonitoringSettingsResult(Intent data, int resultCode) {

    }

    /**
     * Stores the chosen algorithm id unless the dialog returned -1; the dependent closed roads
     * button updates on the next refresh.
     */
    private void onPrecomputedAlgoResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int viapoints = output.getId();
        if (viapoints != -1) {
            mPPref.navigationPrecomputedAlgo(viapoints);
        }
    }

    /**
     * Button 1 is the yes item of showReallyGoogleDialog; the navigation value comes from the
     * param id that dialog was built with, not from the button id.
     */
    private void onReallyGoogleResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int button = output.getId();
        if (button == 1) {
            mPPref.navigation(output.getParamId());
        }
    }

    /**
     * Shows the prompt only when the app is not already ignoring battery optimization; its answer
     * returns under request code 10.
     */
    private void checkBatteryOptimization() {
        if (!UtilsKt.isIgnoringBatteryOptimization(this)) {
            Intent optimization = new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.settings_route_monitoring_battery_optimization)
                    .addInputItem(1, R.string.perm_grant_permission)
                    .addInputItem(2, R.string.cancel)
                    .build();
            ActivityUtils.startActivityForResult(BasicSettingsActivity.this, optimization, 10);
        }
    }

    /**
     * Only button 1, the grant item, opens the battery optimization screen through UtilsKt; cancel
     * or -1 does nothing.
     */
    private void onBatteryOptimizationResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int button = output.getId();
        if (button == 1) {
            UtilsKt.showBatteryOptimization(this);
        }
    }

    /**
     * The param id rides along in the dialog so the result handler knows which navigation value
     * was being confirmed.
     */
    private void showReallyGoogleDialog(int paramId) {
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.settings_dialog_really_google_title)
                .addInputItem(1, R.string.yes)
                .addInputItem(2, R.string.no)
                .setParamId(paramId)
                .setLastItemAsCancel()
                .build();
        ActivityUtils.startActivityForResult(BasicSettingsActivity.this, intent, 2);
    }

    private String getPrintConnectionValue() {
        int value = mPPref.printConnectionType();
        if (value == 1) {
            return "Wi-Fi";
        }
        return "Bluetooth";
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Sends mSettingsOld to the server only when the local preference asks for settings from the
     * server; otherwise does nothing.
     */
    private void updateRemoteSetting() {
        boolean getFromServer = mLPref.getSettingsFromServer();
        if (getFromServer) {
            mWebService.setWdFleetSett(-1, mSettingsOld);
        }
    }

    /**
     * Shared exit path for the back press and the bar's back button. Settings are pushed first,
     * then SettingsActivity is started with the current lock state under "locked" so it reopens
     * with that state, and this activity is finished.
     */
    private void cancel() {
        updateRemoteSetting();
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(v);
        }
    }

    @StringRes
    private int getNavigationResIdValue(int value) {
        switch (value) {
            case 2:
                return R.string.settings_value_navigation_brilabex;
            case 1:
                return R.string.settings_value_navigation_google_intent;
            default:
                return R.string.settings_value_navigation_not_found;
        }
    }

    @StringRes
    private int getPrecomputedAlgoResId(int value) {
        switch (value) {
            case 0:
                return R.string.precomputed_route_algorithm_magnetic_routing;
            case 1:
                return R.string.precomputed_route_algorithm_map_matching;
            default:
                return R.string.precomputed_route_algorithm_magnetic_routing;
        }
    }

    @StringRes
    private int getSpeedMonitoringTypeResIdValue(int value) {
        switch (value) {
            case 0:
                return R.string.settings_route_monitoring_type_manual;
            case 1:
                return R.string.settings_route_monitoring_type_semi_automatic;
            default:
                return R.string.settings_route_monitoring_type_automatic;
        }
    }

    @StringRes
    private int getViaPointsResIdValue(int value) {
        switch (value) {
            case 1:
                return R.string.settings_value_viapoints_yes;
            case 0:
                return R.string.settings_value_viapoints_no;
            default:
                return R.string.settings_value_viapoints_copy;
        }
    }
}
