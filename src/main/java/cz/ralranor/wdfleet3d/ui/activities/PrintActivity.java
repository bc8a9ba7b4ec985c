/*
 * Drives a printer settings list in one of three screens picked by the print_screen extra: 1
 * manages the printer connection, 2 prints one stop and finishes its stop action, and 3 prints
 * temperatures over a chosen time range. Button clicks become commands sent by starting
 * PrintService, and the service's state comes back as a PrintStateEvent over EventBus. Each state
 * runs setState and initList, which update every row and rebuild the list adapter. A screen's init
 * adds its items first and then calls obtainState, which subscribes and asks for the current
 * state. Range and sensor dialogs return through onActivityResult into mTempFrom, mTempTo and
 * mTempSensorsMask. On screen 3 a refresh requests temperatures from the web service, and a
 * broadcast later stops the progress and redraws the count.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import static cz.ralranor.wdfleet3d.utils.TimeUtils.API_DATE_TIME_FORMATTER;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.READABLE_DATE_FORMATTER;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.READABLE_TIME_FORMATTER;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.ZONE_ID_PRAGUE;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.getNowLocalDateTime;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.getNowLocalDateTimeMillis;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.getStartOfDay;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.ofMillis;
import static cz.ralranor.wdfleet3d.utils.TimeUtils.tzprg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.epson.epsonio.DeviceInfo;
import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivitySettingsBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteNameStart;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseActivityCompositeDisposable;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.components.SettingsItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogDateActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogTimeActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * List items are SettingsButton objects identified by the integer passed to their constructor, and
 * onItemClick dispatches on that type, so a new button needs an unused type and a matching case
 * there. The activity is both the list's item listener and the click listener for the bar's back
 * and context buttons.
 */
public class PrintActivity extends BaseActivityCompositeDisposable
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes for the dialogs started for result; onActivityResult routes each returned
     * Intent by these values, so they must stay distinct. REQUEST_PERMISSION_BLUETOOTH_STATE, also
     * 1, belongs to the permission request, which arrives in onRequestPermissionsResult instead.
     */
    private static final int REQUEST_FROM_DATE = 1;
    private static final int REQUEST_FROM_TIME = 2;
    private static final int REQUEST_TO_DATE = 3;
    private static final int REQUEST_TO_TIME = 4;
    private static final int REQUEST_TEMP_SENSORS = 5;
    private static final int REQUEST_TEMP_NOT_PRINTED = 6;
    private static final int REQUEST_STOP_NOT_PRINTED = 7;
    private static final int REQUEST_SELECT_PRINTER = 8;

    /**
     * Set by initUi; refreshConfigButtons, initList and the receiver read its progress view and
     * list, so none of them may run before initUi.
     */
    private ActivitySettingsBinding mBinding;

    /**
     * Filled by the injection call at the start of onCreate, before super.onCreate and before any
     * method here reads them.
     */
    @Inject
    LoggedPref mLPref;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    WebService mWebService;

    /**
     * prevent to call double activity
     */
    private boolean mBackToPrintDialog;

    /**
     * id of stop_action which is called PrintActivity for it
     */
    private int mStopActionId;

    /**
     * id of stop to which stop_action belongs
     */
    private int mStopId;

    /**
     * print state from service
     */
    private int mState = PrintService.PrintStateEvent.STATE_READY;

    /**
     * actual devices found while findning and passed with state from service
     */
    private ArrayList mDeviceNames;
    /**
     * button - connection state
     */
    private SettingsButton mStateItem;
    /**
     * button - find printer
     */
    private SettingsButton mFindItem;
    /**
     * button - connect to found printer
     */
    private SettingsButton mConnectItem;
    /**
     * button - disconnect - visible only when connected
     */
    private SettingsButton mDisconnectItem;
    /**
     * button - print temperatures
     */
    private SettingsButton mTempPrintItem;
    /**
     * button - print stop
     */
    private SettingsButton mStopPrintItem;

    /**
     * button - download temperatures
     */
    private SettingsButton mTempDownloadItem;
    /**
     * button - text with count of downloaded temperature
     */
    private SettingsButton mTempValuesItem;
    /**
     * button - ask do action, do action, return
     */
    private SettingsButton mTempDoAction;
    /**
     * button - ask do action, do action, return
     */
    private SettingsButton mStopDoAction;

    /**
     * button - start date
     */
    private SettingsButton mTempFromDateItem;
    /**
     * button - end date
     */
    private SettingsButton mTempToDateItem;
    /**
     * button - start time
     */
    private SettingsButton mTempFromTimeItem;
    /**
     * button - end time
     */
    private SettingsButton mTempToTimeItem;
    /**
     * button - active temp sensors
     */
    private SettingsButton mTempSensorsItem;

    /**
     * items for enable/disable - buttons which are for print
     */
    private final ArrayList mPrintItems = new ArrayList<>();
    /**
     * list items for the settings list
     */
    private final ArrayList mItems = new ArrayList<>();
    /**
     * actual settings page
     */
    private int mPrintScreen = 1;
    /**
     * Bit mask of sensors to show and print: 1 is t1, 2 is t2, 4 is t3, 8 is t4, 0x10 is t5 and
     * 0x20 is t6. onCreate replaces this default with the stored mask. Example: 5 means t1 and t3.
     */
    private int mTempSensorsMask = 1;
    /**
     * Route name shown on screen 3 and sent with a temperature print; it stays null when no route
     * with a first start is found for the stop.
     */
    private String mRouteName;
    /**
     * Start of the temperature range in epoch milliseconds; -1 means not yet chosen, and
     * addTempOtherItems also treats 0 as unset.
     */
    private long mTempFrom = -1;
    /**
     * End of the range in epoch milliseconds, -1 until chosen. It is restored from saved state but
     * never stored in preferences, so a fresh screen derives it from the start.
     */
    private long mTempTo = -1;

    /**
     * True until the first PrintStateEvent has been handled, which limits auto-connect to that
     * first event.
     */
    private boolean initializing = true;
    /**
     * Set when the launching intent asks to try the last printer again.
     */
    private boolean isFirstPrintActivity;
    /**
     * Refreshed by checkBluetoothPermission; while false, the config screen adds a button that
     * requests the permission.
     */
    private boolean mHasBluetoothPermissions = true;
    /**
     * Set when the user is sent to the app settings page, so onResume knows to check the
     * permission again once they return.
     */
    private boolean mNeedCheckBluetoothPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so the injected fields are already set when super.onCreate and
        // everything after it run.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // The display stays on as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // print_screen picks the page: 1 printer connection, 2 stop print, 3 temperature print; a
        // missing extra means 1, and a missing stop action id becomes -1.
        mPrintScreen = intent.getIntExtra("print_screen", 1);
        mStopActionId = intent.getIntExtra("print_stop_action_id", -1);
        mBackToPrintDialog = intent.getBooleanExtra("back_to_print_dialog", false);

        // Restored range values replace the -1 defaults. The screen init fills only values still
        // at -1 (or 0 for the start), so a restored range survives recreation.
        if (savedInstanceState != null) {
            mTempFrom = savedInstanceState.getLong("state_time_from");
            mTempTo = savedInstanceState.getLong("state_time_to");
        }
        // The sensor mask is read from preferences on every creation, where onResultSensors stores
        // each new choice.
        mTempSensorsMask = mPPref.tempSensorsMask();
        // getExtras() is checked first, so an intent without extras counts as not asking for
        // auto-connect.
        this.isFirstPrintActivity = getIntent().getExtras() != null && getIntent().getBooleanExtra("try_connect_last_device", false);

        // The permission flag must be known before initUi, because initConfigButtons decides from
        // it whether to add the permission button.
        checkBluetoothPermission();
        initUi();

        logLifecycle(this.getClass(), "OnCreate");

        // Car details are requested only when an active car is set, that is, when the id is not
        // -1.
        int carId = mLPref.activeCarId();
        if (carId != -1) {
            mWebService.getCarDetail(carId, -1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(this.getClass(), "OnPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver stops the progress and redraws the list on this action. It is registered
        // only between onStart and onStop, so a broadcast sent while stopped is not received.
        if (mReceiver != null) {
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.29"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        logLifecycle(this.getClass(), "OnResume");
        // Runs on every resume but acts only after showBluetoothPermission has sent the user to
        // the app settings.
        checkBluetoothPermissionFromSettings();
    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus subscription made in obtainState.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        logLifecycle(this.getClass(), "OnDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("state_time_from", mTempFrom);
        outState.putLong("state_time_to", mTempTo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is REQUEST_PERMISSION_BLUETOOTH_STATE. On a grant the activity is
        // recreated, so initConfigButtons runs again without the permission button; a denial
        // leaves the screen unchanged.
        if (requestCode == 1) {
            checkBluetoothPermission();
            if (mHasBluetoothPermissions) {
                recreate();
            }
        }
    }

    /**
     * Sets STATE_READY first so the list renders as disconnected before the service replies. It
     * then subscribes and only afterwards asks the service for its state, so the reply event cannot
     * arrive unheard. It is called once per onCreate from the screen init; registering the same
     * subscriber twice makes EventBus throw.
     */
    private void obtainState() {

        setState(PrintService.PrintStateEvent.STATE_READY);

        EventBus.getDefault().register(this);
        sendCommand(PrintService.ACTION_REFRESH);

    }

    @Override
    protected void onStop() {
        if (mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; such a failure is only logged, and the stop continues.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    /**
     * Delivered on the main thread because setState rebuilds the list views. Each event replaces
     * the device list, so resolveConnectClick and onResultSelectPrinter index into the latest
     * search result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintService.PrintStateEvent event) {
        Timber.d("received event with state %d", event.getState());
        mDeviceNames = event.getDeviceNames();
        setState(event.getState());

        // Auto-connect happens only on the first state event after creation, only when launched
        // with try_connect_last_device, and only if not already connected (STATE_CONNECTED).
        // initializing is cleared below, so later events never reconnect.
        if (initializing && this.isFirstPrintActivity && mState != PrintService.PrintStateEvent.STATE_CONNECTED) {
            //automatically connect to last printer
            String lastPrinter = mPPref.lastPrinter();
            // A null or empty value means no printer name is stored, so there is nothing to
            // reconnect to.
            if (lastPrinter != null && !"".equals(lastPrinter)) {
                // ACTION_DISCONNECT_DEVICE is the command the disconnect button sends. It drops
                // any current connection before connecting to the stored printer.
                sendCommand(PrintService.ACTION_DISCONNECT_DEVICE);
                sendConnectCommand(lastPrinter);

                // The progress runs while connecting; refreshConfigButtons stops it when a later
                // state such as STATE_CONNECTED arrives, because STATE_CONNECTING leaves it
                // running.
                Utils.startProgress(mBinding.progress);
            }

        }
        initializing = false;
    }

    /**
     * Every state change redraws the whole list with initList(true), which on screen 3 also starts
     * a new temperature download.
     */
    private void setState(int state) {
        Timber.d("set state %d", state);
        mState = state;
        initList(true);
    }

    private void initUi() {

        // The shared settings layout supplies the list, the progress view and the bar fragment
        // used by this activity.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

        MainBarFragment mainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBarFragment != null) {
            mainBarFragment.setBackIconIfIsSourceCreatedFromBrilabex();
            // Marks bar subject 19 as selected and routes the bar's back and context buttons to
            // onClick.
            mainBarFragment.setSubjectButtonSelected(19);
            mainBarFragment.setBackButtonListener(this);
            mainBarFragment.setContextButtonsListener(this);

            // Only the temperature screen shows the first context button, which onClick maps to
            // the temperature list.
            if (mPrintScreen == 3) {
                mainBarFragment.setContext1Visible(true);
                mainBarFragment.setContext1ImageResource(R.drawable.ic_print_temp_data_state);
            }
        }

        SectionButton backButton = mBinding.getRoot().findViewById(R.id.back_bar_button);
        backButton.setOnClickListener(this);
        // initScreen fills mItems and, once its items exist, calls obtainState, which draws the
        // list for the first time.
        initScreen();
    }

    /**
     * Rebuilds the adapter over mItems after updating button values and states. initStates is
     * passed on to refreshTempButtons and decides whether screen 3 starts a new download; the
     * receiver passes false, so a finished download does not trigger another one.
     */
    private void initList(boolean initStates) {

        // Runs on every screen: it sets the state row and, where they exist, the config buttons,
        // and returns the connection-only answer for enabling print buttons.
        boolean enablePrintButtons = refreshConfigButtons();

        // Screens 1 and 2 decide enabling from the connection alone; only screen 3 replaces this
        // with the database check.
        Observable observable = Observable.just(enablePrintButtons);
        if (mPrintScreen == 3) {
            observable = refreshTempButtons(enablePrintButtons, initStates);
        } else if (mPrintScreen == 2) {
            resolveStopPrintedHighlight();
        }

        // On screen 3 the print buttons wait for the database count of temperatures in the range.
        // If that query fails, they fall back to the state-only decision. The list's subscription
        // replaces the last one, which would otherwise answer each temperature change with its
        // older state.
        addSubscription(R.id.list, observable.subscribe(enable -> {
            setupSettingsPrint((boolean) enable);
        }, r -> setupSettingsPrint(enablePrintButtons)));


        // A new adapter is built on each refresh, so the scroll offset is read from the old views
        // first and restored after setAdapter.
        SettingsAdapter adapter = new SettingsAdapter(this, mItems);
        // keep the scroll position when the list is refreshed
        int lastFirst = mBinding.list.getFirstVisiblePosition();
        View firstVisibleChild = mBinding.list.getChildAt(0);
        // An empty list has no child view, so the offset defaults to 0.
        int topOfFirst = firstVisibleChild != null ? firstVisibleChild.getTop() : 0;
        mBinding.list.setAdapter(adapter);
        mBinding.list.setSelectionFromTop(lastFirst, topOfFirst);
        mBinding.list.setOnItemClickListener(this);
    }

    /**
     * Enables or disables every item in mPrintItems together; the instanceof check skips any item
     * that is not a button.
     */
    private void setupSettingsPrint(boolean enable) {
        for (SettingsItem printItem : (ArrayList<SettingsItem>) mPrintItems) {
            if (printItem instanceof SettingsButton) {
                ((SettingsButton) printItem).setEnabled(enable);
            }
        }
    }

    /**
     * The state row and its gap come first on every screen. An unknown screen number adds only
     * these and never calls obtainState, so no state subscription is made.
     */
    private void initScreen() {
        initStateButton();
        switch (mPrintScreen) {
            case 1:
                initConfigButtons();
                break;
            case 2:
                initPrintStopButtonsFromAction();
                break;
            case 3:
                initPrintTempButtons();
                break;
        }
    }

    private void initPrintStopButtonsFromAction() {

        // Looks up the stop that owns the stop action. With no match, the screen keeps only the
        // state row and obtainState is never called.
        Integer stopId = mMainDb.stopActionDao().getStopIdByIdStopAction(mStopActionId);
        if (stopId != null) {
            mStopId = stopId;
            initPrintStopButtonFromStop();
        }


    }

    private void initPrintStopButtonFromStop() {
        // Nothing is added when the stop has no destination; otherwise the destination row, the
        // print button and the finish button are added and the state subscription starts.
        String destination = mMainDb.stopDao().getStopDestinationByIdStop(mStopId);
        if (destination != null) {

            SettingsButton destinationItem = new SettingsButton(6);
            destinationItem.setCanHasValue(true);
            // The destination row is display only and ignores clicks.
            destinationItem.setClickable(false);
            destinationItem.setTitle(getString(R.string.print_stop_destination));
            destinationItem.setIcon(R.drawable.ic_print_stop_destination);
            destinationItem.setValue(destination);

            mItems.add(destinationItem);


            // Type 8 prints the stop. Being in mPrintItems, it is enabled only when connected, and
            // resolveStopPrintedHighlight moves the highlight to the finish button once the stop
            // has a print timestamp.
            mStopPrintItem = new SettingsButton(8);
            mStopPrintItem.setCanHasValue(false);
            mStopPrintItem.setShouldHideWhenDisabled(true);
            mStopPrintItem.setHighlighted(true);
            mStopPrintItem.setTitle(getString(R.string.print_stop_print_confirm));
            mStopPrintItem.setIcon(R.drawable.ic_print_stop_print);
            mPrintItems.add(mStopPrintItem);

            mItems.add(mStopPrintItem);


            // Type 7 finishes the stop action; onStopDoAction asks for confirmation first while
            // the stop is still unprinted.
            mStopDoAction = new SettingsButton(7);

            mStopDoAction.setCanHasValue(false);
            mStopDoAction.setClickable(true);
            mStopDoAction.setTitle(getString(R.string.print_stop_do_action));
            mStopDoAction.setIcon(R.drawable.ic_print_do_action);

            mItems.add(mStopDoAction);

            obtainState();

        }
    }

    /**
     * Keeps the name for the temperature print and shows it as a read-only row followed by a gap.
     */
    private void addTempRouteItem(String routeName) {
        SettingsButton routeNameItem = new SettingsButton(11);

        routeNameItem.setTitle(getString(R.string.print_route));
        routeNameItem.setClickable(false);
        routeNameItem.setIcon(R.drawable.ic_active_route);

        mRouteName = routeName;
        routeNameItem.setValue(routeName);

        mItems.add(routeNameItem);
        mItems.add(new SettingsGap());


    }

    /**
     * Type 12 finishes the stop action from the temperature screen. It exists only when a route
     * with a first start was found, which is why resolveTempPrintedHighlight checks it for null.
     */
    private void addTempDoActionItem() {
        mItems.add(new SettingsGap());

        mTempDoAction = new SettingsButton(12);
        mTempDoAction.setCanHasValue(false);
        mTempDoAction.setClickable(true);
        mTempDoAction.setTitleResId(R.string.print_temp_do_action);
        mTempDoAction.setIcon(R.drawable.ic_print_do_action);
        mItems.add(mTempDoAction);
    }

    /**
     * Fills missing range ends, then adds the range, sensor, data and print rows. The start falls
     * back to the stored start, or to the start of today when none is stored (-1). The end, when
     * unset, becomes one day after the start: a start at 08:00 gives an end at 08:00 the next day,
     * in the zone tzprg() returns.
     */
    private void addTempOtherItems() {
        if (mTempFrom == -1 || mTempFrom == 0) {

            long savedFrom = mPPref.savedPrintTempFrom();

            if (savedFrom == -1L) {
                mTempFrom = getStartOfDay(getNowLocalDateTime()).toInstant().toEpochMilli();
            } else {
                // The stored value goes through ofMillis in the zone tzprg() returns and back to
                // epoch milliseconds.
                mTempFrom = ofMillis(savedFrom, tzprg()).toInstant().toEpochMilli();
            }

        }

        if (mTempTo == -1) {
            if (mTempFrom != -1) {
                // One calendar day is added in that zone, so across a clock change the range can
                // be 23 or 25 hours rather than 24.
                mTempTo = (ofMillis(mTempFrom, tzprg()).plusDays(1)).toInstant().toEpochMilli();
            } else {
                mTempTo = getNowLocalDateTimeMillis();
            }
        }

        // Types 13 to 16 open the date and time dialogs for the range; refreshTempTimeButtons
        // fills their values, not this method.
        mTempFromDateItem = new SettingsButton(13);
        mTempFromDateItem.setClickable(true);
        mTempFromDateItem.setTitleResId(R.string.print_temp_date_from);
        mTempFromDateItem.setIcon(R.drawable.ic_print_temp_date_from);
        mItems.add(mTempFromDateItem);

        mTempFromTimeItem = new SettingsButton(14);
        mTempFromTimeItem.setClickable(true);
        mTempFromTimeItem.setTitleResId(R.string.print_temp_time_from);
        mTempFromTimeItem.setIcon(R.drawable.ic_print_temp_time_from);
        mItems.add(mTempFromTimeItem);

        mTempToDateItem = new SettingsButton(15);
        mTempToDateItem.setClickable(true);
        mTempToDateItem.setTitleResId(R.string.print_temp_date_to);
        mTempToDateItem.setIcon(R.drawable.ic_print_temp_date_to);
        mItems.add(mTempToDateItem);

        mTempToTimeItem = new SettingsButton(16);
        mTempToTimeItem.setClickable(true);
        mTempToTimeItem.setTitleResId(R.string.print_temp_time_to);
        mTempToTimeItem.setIcon(R.drawable.ic_print_temp_time_to);
        mItems.add(mTempToTimeItem);

        mItems.add(new SettingsGap());

        // Type 17 opens the sensor dialog; refreshTempSensorButton writes its value.
        mTempSensorsItem = new SettingsButton(17);
        mTempSensorsItem.setTitleResId(R.string.print_temp_enabled_sensors);
        mTempSensorsItem.setIcon(R.drawable.ic_print_temp_sensors);
        mItems.add(mTempSensorsItem);

        mItems.add(new SettingsGap());

        // Type 9 is a read-only count of the temperatures stored for the range, set from the
        // database query in refreshTempButtons.
        mTempValuesItem = new SettingsButton(9);
        mTempValuesItem.setTitleResId(R.string.print_temp_values_count);
        mTempValuesItem.setIcon(R.drawable.ic_print_temp_data_state);
        mTempValuesItem.setClickable(false);
        mItems.add(mTempValuesItem);

        // Type 19 downloads the range again; downloadTemperaturesData acts only while the print
        // button is clickable and both ends are nonzero.
        mTempDownloadItem = new SettingsButton(19);
        mTempDownloadItem.setTitleResId(R.string.print_temp_download_again);
        mTempDownloadItem.setIcon(R.drawable.ic_print_temp_data_state);
        mItems.add(mTempDownloadItem);

        // Type 20 opens the temperature list for the current range and sensor mask.
        SettingsButton showTempItem = new SettingsButton(20);
        showTempItem.setTitleResId(R.string.print_temp_show);
        showTempItem.setIcon(R.drawable.ic_print_temp_data_state);
        mItems.add(showTempItem);

        mItems.add(new SettingsGap());

        // Type 10 prints temperatures. Being in mPrintItems, it is enabled only when connected and
        // at least one temperature lies in the range.
        mTempPrintItem = new SettingsButton(10);
        mTempPrintItem.setTitleResId(R.string.print_temp_print_confirm);
        mTempPrintItem.setIcon(R.drawable.ic_print_temp_print);
        mTempPrintItem.setShouldHideWhenDisabled(true);
        mPrintItems.add(mTempPrintItem);
        mItems.add(mTempPrintItem);

    }

    /**
     * When a stop, its route and the route's first start are all found, the route row and the
     * finish button are added, and the start defaults to the route's first start unless a restored
     * value exists. In every other case only the range rows are shown.
     */
    private void initPrintTempButtons() {
        Integer stopId = mMainDb.stopActionDao().getStopIdByIdStopAction(mStopActionId);
        boolean hasFirstStart = false;
        if (stopId != null) {
            mStopId = stopId;

            Integer routeId = mMainDb.stopDao().getIdRouteForIdStop(mStopId);
            if (routeId != null) {
                RouteNameStart routeNameStart = mMainDb.routeDao().getRouteFirstStart(routeId);
                if (routeNameStart != null) {

                    addTempRouteItem(routeNameStart.mName);
                    // Only an unset start takes the route's first start; a value restored from
                    // saved state is kept.
                    if (mTempFrom == -1) {
                        mTempFrom = routeNameStart.mFirstStart;
                    }
                    addTempOtherItems();
                    addTempDoActionItem();


                    hasFirstStart = true;
                }
            }
        }
        if (!hasFirstStart) {
            addTempOtherItems();
        }

        // Called on both paths once all temperature items exist, since the first state event
        // redraws them.
        obtainState();
    }

    /**
     * The order of mItems is the order on screen: the optional permission button, then find,
     * connect, disconnect, temperature screen and test page.
     */
    private void initConfigButtons() {
        if (!mHasBluetoothPermissions) {
            // Type 21 appears only while the Bluetooth permission is missing; after a grant the
            // activity is recreated without it.
            mRequestPermissionItem = new SettingsButton(21).setTitleResId(R.string.perm_grant_permission).setIcon(R.drawable.ic_print_connect).setCanHasValue(false).setShouldHideWhenDisabled(true);
            mItems.add(mRequestPermissionItem);
            mItems.add(new SettingsGap());
        }

        mFindItem = new SettingsButton(2).setTitleResId(R.string.print_find_printer).setIcon(R.drawable.ic_print_find).setCanHasValue(false).setShouldHideWhenDisabled(true);
        mItems.add(mFindItem);

        mConnectItem = new SettingsButton(4).setTitleResId(R.string.print_connect_to_printer).setIcon(R.drawable.ic_print_connect).setCanHasValue(true).setShouldHideWhenDisabled(true);
        mItems.add(mConnectItem);

        mDisconnectItem = new SettingsButton(5).setTitleResId(R.string.print_disconnect_from_printer).setIcon(R.drawable.ic_print_disconnect).setCanHasValue(false).setShouldHideWhenDisabled(true);
        mItems.add(mDisconnectItem);

        // Type 18 opens the temperature screen (screen 3) without a stop; it is in mPrintItems, so
        // it is enabled only when connected.
        SettingsButton printTempItem = new SettingsButton(18)
                .setTitleResId(R.string.settings_print_temp)
                .setIcon(R.drawable.ic_print_temp_print)
                .setCanHasValue(false)
                .setShouldHideWhenDisabled(true);
        mPrintItems.add(printTempItem);
        mItems.add(printTempItem);

        // Type 3 prints a test page and, like the other print items, is enabled only when
        // connected.
        final SettingsButton testPageItem = new SettingsButton(3).setTitleResId(R.string.print_print_test_page).setIcon(R.drawable.ic_print_test_page).setCanHasValue(false).setShouldHideWhenDisabled(true);
        mPrintItems.add(testPageItem);
        mItems.add(testPageItem);

        obtainState();
    }

    /**
     * Type 1 shows the connection state. On screens 2 and 3 it gets a hint and becomes clickable,
     * opening screen 1; on screen 1 it is display only.
     */
    private void initStateButton() {
        mStateItem = new SettingsButton(1).setTitleResId(R.string.print_connection_state).setIcon(R.drawable.ic_print_state).setClickable(false);
        if (mPrintScreen != 1) {
            mStateItem.setDescriptionResId(R.string.print_use_for_open_settings);
            mStateItem.setClickable(true);
        }
        mItems.add(mStateItem);

        mItems.add(new SettingsGap());
    }

    /**
     * The find, connect and disconnect buttons exist only on screen 1, so on other screens these
     * calls receive null and are skipped.
     */
    private void checkAndSetEnabled(SettingsButton item, boolean enabled) {
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /**
     * Returns the printer name when it is present and non-empty, otherwise the device name; used
     * for display and for the choice dialog.
     */
    private String getPrinterName(DeviceInfo deviceInfo) {
        return deviceInfo.getPrinterName() != null && !"".equals(deviceInfo.getPrinterName()) ?
                deviceInfo.getPrinterName() : deviceInfo.getDeviceName();
    }

    /**
     * Returns whether print buttons may be enabled, which happens only in STATE_CONNECTED. The null
     * checks exist because only the config screen creates the find, connect and disconnect items.
     */
    private boolean refreshConfigButtons() {
        boolean enablePrintButtons = true;

        switch (mState) {
            case PrintService.PrintStateEvent.STATE_READY:
                // Disconnected: only searching is offered.
                Utils.stopProgress(mBinding.progress);

                mStateItem.setValue(getString(R.string.print_state_disconnected));
                checkAndSetEnabled(mFindItem, true);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, false);
                enablePrintButtons = false;
                break;

            // STATE_PERMISSION_DENIED marks the permission item as an error and then deliberately
            // falls through to the same display as STATE_FIND_FAILED.
            case PrintService.PrintStateEvent.STATE_PERMISSION_DENIED:
                if (mRequestPermissionItem != null) {
                    mRequestPermissionItem.setError(true);
                }

            case PrintService.PrintStateEvent.STATE_FIND_FAILED:

                Utils.stopProgress(mBinding.progress);

                mStateItem.setValue(getString(R.string.print_state_cant_start_find));
                checkAndSetEnabled(mFindItem, true);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, false);
                enablePrintButtons = false;
                break;

            // Searching: the progress runs and every config button is disabled until a result
            // state arrives.
            case PrintService.PrintStateEvent.STATE_STARTED_FIND_PRINTER:
                Utils.startProgress(mBinding.progress);

                mStateItem.setValue(getString(R.string.print_state_finding));
                checkAndSetEnabled(mFindItem, false);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, false);
                enablePrintButtons = false;
                break;

            case PrintService.PrintStateEvent.STATE_NOT_FOUND:
                Utils.stopProgress(mBinding.progress);

                mStateItem.setValue(getString(R.string.print_state_no_printers));
                checkAndSetEnabled(mFindItem, true);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, false);
                enablePrintButtons = false;
                break;
            case PrintService.PrintStateEvent.STATE_FOUND_DEVICE:
                Utils.stopProgress(mBinding.progress);
                mStateItem.setValue(getString(R.string.print_state_found_printer));
                checkAndSetEnabled(mFindItem, true);
                checkAndSetEnabled(mConnectItem, true);
                checkAndSetEnabled(mDisconnectItem, false);

                // With one device its name is shown, with several a generic text; an empty or null
                // list leaves the connect value as it was.
                if (mConnectItem != null) {
                    if (mDeviceNames != null) {
                        if (mDeviceNames.size() > 0) {
                            if (mDeviceNames.size() == 1) {
                                mConnectItem.setValue(getPrinterName((DeviceInfo) mDeviceNames.get(0)));
                            } else {
                                mConnectItem.setValue(getString(R.string.print_state_more_printers));
                            }
                        }
                    }
                }
                enablePrintButtons = false;
                break;
            // The progress is left as it is here; on auto-connect it was started in
            // onEventMainThread.
            case PrintService.PrintStateEvent.STATE_CONNECTING:
                mStateItem.setValue(getString(R.string.print_state_connecting));
                checkAndSetEnabled(mFindItem, false);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, false);
                enablePrintButtons = false;
                break;
            // The only case that leaves enablePrintButtons true; only disconnect is offered.
            case PrintService.PrintStateEvent.STATE_CONNECTED:
                Utils.stopProgress(mBinding.progress);
                mStateItem.setValue(getString(R.string.print_state_connected));
                checkAndSetEnabled(mFindItem, false);
                checkAndSetEnabled(mConnectItem, false);
                checkAndSetEnabled(mDisconnectItem, true);
                break;
            // Unknown states disable printing and leave the rows as they were.
            default:
                enablePrintButtons = false;
                break;
        }
        refreshButtonsByConfigScreen();
        return enablePrintButtons;
    }

    /**
     * Highlights the next step. On screen 1 it highlights find in STATE_READY or STATE_NOT_FOUND,
     * connect in STATE_FOUND_DEVICE, and nothing otherwise. On the other screens the state row,
     * which opens screen 1, is highlighted whenever the printer is not connected.
     */
    private void refreshButtonsByConfigScreen() {
        if (mPrintScreen == 1) {
            if (mFindItem != null) {
                mFindItem.setHighlighted(false);
            }
            if (mStateItem != null) {
                mStateItem.setHighlighted(false);
            }
            if (mConnectItem != null) {
                mConnectItem.setHighlighted(false);
            }

            switch (mState) {
                case PrintService.PrintStateEvent.STATE_READY:
                case PrintService.PrintStateEvent.STATE_NOT_FOUND:
                    if (mFindItem != null) {
                        mFindItem.setHighlighted(true);
                    }
                    break;
                case PrintService.PrintStateEvent.STATE_FOUND_DEVICE:
                    if (mConnectItem != null) {
                        mConnectItem.setHighlighted(true);
                    }
                    break;

            }
        } else {
            if (mFindItem != null) {
                mFindItem.setHighlighted(false);
            }
            if (mStateItem != null) {
                mStateItem.setHighlighted(false);
            }
            if (mConnectItem != null) {
                mConnectItem.setHighlighted(false);
            }
            if (mState != PrintService.PrintStateEvent.STATE_CONNECTED) {
                if (mStateItem != null) {
                    mStateItem.setHighlighted(true);
                }
            }

        }
    }

    /**
     * Returns the stop print timestamp on screen 2 or the temperature print timestamp on screen 3.
     * 0 means not printed, which is also the result for a null value and for screen 1.
     */
    private long getPrintedTimestamp() {
        switch (mPrintScreen) {
            case 2:
                Long printedTimestamp = mMainDb.stopDao().getPrintStop(mStopId);
                if (printedTimestamp != null) {
                    return printedTimestamp;
                }
                break;
            case 3:
                Long printedTimestampTemp = mMainDb.stopDao().getPrintTemp(mStopId);
                if (printedTimestampTemp != null) {
                    return printedTimestampTemp;
                }
                break;
        }
        return 0;
    }

    /**
     * While the stop is unprinted, the print button carries the highlight; afterwards the finish
     * button does.
     */
    private void resolveStopPrintedHighlight() {
        if (getPrintedTimestamp() == 0) {
            mStopPrintItem.setHighlighted(true);
            mStopDoAction.setHighlighted(false);
        } else {
            mStopPrintItem.setHighlighted(false);
            mStopDoAction.setHighlighted(true);
        }

    }

    /**
     * Updates the range, sensor and highlight rows at once, then returns an Observable that counts
     * the temperatures in the range and combines that count with the connection answer. Connected
     * with 12 rows gives true and shows 12; connected with no rows gives false and shows the
     * no-values text; disconnected always gives false.
     */
    private Observable refreshTempButtons(boolean enablePrintButtons, boolean initStates) {
        refreshTempTimeButtons(initStates);
        refreshTempSensorButton();

        resolveTempPrintedHighlight();

        return mMainDb.temperatureDao().getTemperaturesInRange(mTempFrom, mTempTo).map(temperatures -> {
            boolean enable = enablePrintButtons;
            List temperatureList = (List) temperatures;
            if (temperatureList != null && temperatureList.size() > 0) {
                // &= true keeps the connection answer unchanged, while &= false below forces
                // false.
                enable &= true;
                mTempValuesItem.setValue(Integer.toString(temperatureList.size()));
                mTempDownloadItem.setDescriptionResId(R.string.print_tap_to_repeat_download_values);
                mTempDownloadItem.setClickable(true);
            } else {
                enable &= false;
                mTempValuesItem.setValue(getString(R.string.print_downloaded_no_values));
                mTempDownloadItem.setDescriptionResId(R.string.print_tap_to_download_values);
                mTempDownloadItem.setClickable(true);
            }
            return enable;
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Lists the names of the set bits in order. For example, mask 0x23 (1 + 2 + 0x20) shows t1,
     * t2, t6, and mask 0 shows an empty value.
     */
    private void refreshTempSensorButton() {
        ArrayList<String> sensors = new ArrayList<>();
        if ((mTempSensorsMask & 1) == 1) {
            sensors.add("t1");
        }
        if ((mTempSensorsMask & 2) == 2) {
            sensors.add("t2");
        }
        if ((mTempSensorsMask & 4) == 4) {
            sensors.add("t3");
        }
        if ((mTempSensorsMask & 8) == 8) {
            sensors.add("t4");
        }
        if ((mTempSensorsMask & 0x10) == 0x10) {
            sensors.add("t5");
        }
        if ((mTempSensorsMask & 0x20) == 0x20) {
            sensors.add("t6");
        }
        mTempSensorsItem.setValue(Joiner.on(", ").join(sensors));
    }

    /**
     * Writes both range ends as date and time in the zone tzprg() returns; when downloadData is
     * true, it also requests the temperatures from the server.
     */
    private void refreshTempTimeButtons(boolean downloadData) {
        final ZonedDateTime start = ofMillis(mTempFrom, tzprg());
        final ZonedDateTime end = ofMillis(mTempTo, tzprg());

        mTempFromDateItem.setValue(start.format(READABLE_DATE_FORMATTER));
        mTempFromTimeItem.setValue(start.format(READABLE_TIME_FORMATTER));
        mTempToDateItem.setValue(end.format(READABLE_DATE_FORMATTER));
        mTempToTimeItem.setValue(end.format(READABLE_TIME_FORMATTER));
        if (downloadData) {
            downloadTemperaturesData();
        }
    }


    /**
     * The print button is created only on screen 3, so the first guard limits downloads to that
     * screen; neither end may be 0. The range is formatted for the API and requested for the
     * active car, and the progress started here is stopped by mReceiver.
     */
    private void downloadTemperaturesData() {
        if (mTempPrintItem != null && mTempPrintItem.isClickable() && mTempFrom != 0 && mTempTo != 0) {
            String start = ofMillis(mTempFrom, tzprg()).format(API_DATE_TIME_FORMATTER);
            String end = ofMillis(mTempTo, tzprg()).format(API_DATE_TIME_FORMATTER);
            int carId = mLPref.activeCarId();
            Utils.startProgress(mBinding.progress);
            mWebService.getTemperature(carId, start, end, -1);
        }
    }

    /**
     * Opens the list for the current range and sensor mask; it is reached from type 20 and from
     * the bar's context button.
     */
    private void showTemperatures() {
        TemperaturesListActivity.showActivityTemperatures(this, mTempFrom, mTempTo, mTempSensorsMask);
    }

    /**
     * Applies the same rule as resolveStopPrintedHighlight to the temperature buttons, with null
     * checks because the finish button exists only when a route was found.
     */
    private void resolveTempPrintedHighlight() {
        if (getPrintedTimestamp() == 0) {
            if (mTempPrintItem != null) {
                mTempPrintItem.setHighlighted(true);
            }
            if (mTempDoAction != null) {
                mTempDoAction.setHighlighted(false);
            }

        } else {
            if (mTempPrintItem != null) {
                mTempPrintItem.setHighlighted(false);
            }
            if (mTempDoAction != null) {
                mTempDoAction.setHighlighted(true);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored unless the item is an enabled, clickable button that the adapter has
        // not locked.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;

            if (!button.isEnabled()) {
                return;
            }

            if (!button.isClickable()) {
                return;
            }

            if (((SettingsAdapter) parent.getAdapter()).isItemLocked(button)) {
                return;
            }

            switch (button.getType()) {
                case 2:
                    sendCommand(PrintService.ACTION_START_FIND);
                    break;
                case 4:
                    resolveConnectClick();
                    break;
                case 5:
                    sendCommand(PrintService.ACTION_DISCONNECT_DEVICE);
                    break;
                case 3:
                    sendPrintCommand(PrintService.TYPE_TEST_PAGE);
                    break;
                case 8:
                    sendPrintCommand(PrintService.TYPE_STOP);
                    break;
                case 7:
                    onStopDoAction();
                    break;
                case 10:
                    sendPrintCommand(PrintService.TYPE_TEMPERATURES);
                    break;
                case 12:
                    onTempDoAction();
                    break;
                case 13:
                    onFromDateClick();
                    break;
                case 15:
                    onToDateClick();
                    break;
                case 14:
                    onFromTimeClick();
                    break;
                case 16:
                    onToTimeClick();
                    break;
                case 17:
                    onTempSensorsClick();
                    break;
                case 20:
                    showTemperatures();
                    break;
                case 19:
                    downloadTemperaturesData();
                    break;
                // On screens 2 and 3 the state row opens screen 1 on top of this one;
                // back_to_print_dialog makes that copy simply finish when closed.
                case 1:
                    if (mPrintScreen != 1) {
                        Intent intent = new Intent(this, PrintActivity.class);
                        intent.putExtra("back_to_print_dialog", true);
                        ActivityUtils.startActivity(this, intent);
                    }
                    break;
                case 18:
                    // Starts screen 3 without a stop action id, so that copy has mStopActionId -1.
                    final Intent intent = new Intent(this, PrintActivity.class);
                    intent.putExtra("print_screen", 3);
                    ActivityUtils.startActivity(this, intent);
                    break;
                case 21: {
                    showBluetoothPermission();
                    break;
                }
            }

        }
    }

    /**
     * One device: drop any connection, then connect to it. Several: a choice dialog whose item ids
     * are indices into mDeviceNames, read back by onResultSelectPrinter. No devices: nothing
     * happens.
     */
    private void resolveConnectClick() {
        if (mDeviceNames.size() > 0) {
            if (mDeviceNames.size() == 1) {
                sendCommand(PrintService.ACTION_DISCONNECT_DEVICE);
                sendConnectCommand((DeviceInfo) mDeviceNames.get(0));
            } else {

                final DialogSimpleSelectActivity.Builder dialog = new DialogSimpleSelectActivity.Builder(this, mPPref)
                        .setMessage(R.string.print_choose_printer);
                for (int i = 0; i < mDeviceNames.size(); i++) {
                    dialog.addInputItem(i, getPrinterName((DeviceInfo) mDeviceNames.get(i)));
                }

                ActivityUtils.startActivityForResult(this, dialog.build(), REQUEST_SELECT_PRINTER);
            }
        }

    }

    /**
     * An unprinted stop needs a yes (id 1) in the dialog before doActionStop runs; a printed stop
     * finishes at once.
     */
    private void onStopDoAction() {
        if (getPrintedTimestamp() == 0) {
            ActivityUtils.startActivityForResult(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.print_stop_not_printed_really_do)
                    .addInputItem(2, R.string.no)
                    .addInputItem(1, R.string.yes)
                    .build(), REQUEST_STOP_NOT_PRINTED);
        } else {
            doActionStop();
        }
    }

    /**
     * Finishes with result 1 when printed and 2 when not, returning the stop action id so the
     * caller can tell which action this was.
     */
    private void doActionStop() {
        int result;
        if (getPrintedTimestamp() == 0) {
            result = 2;
        } else {
            result = 1;
        }

        Intent data = new Intent();
        data.putExtra("print_stop_action_id", mStopActionId);
        ActivityUtils.finishActivity(this, result, data);
    }

    private void onTempDoAction() {
        if (getPrintedTimestamp() == 0) {
            ActivityUtils.startActivityForResult(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.print_temp_not_printed_really_do)
                    .addInputItem(2, R.string.no)
                    .addInputItem(1, R.string.yes)
                    .build(), REQUEST_TEMP_NOT_PRINTED);
        } else {
            doActionTemp();
        }
    }


    /**
     * Gives the same results as doActionStop, but on screen 3 the timestamp read is the
     * temperature print time.
     */
    private void doActionTemp() {
        int result;
        if (getPrintedTimestamp() == 0) {
            result = 2;
        } else {
            result = 1;
        }

        Intent data = new Intent();
        data.putExtra("print_stop_action_id", mStopActionId);
        ActivityUtils.finishActivity(this, result, data);
    }

    /**
     * Dialog item ids 1 to 6 stand for t1 to t6, each preset from its bit of the mask;
     * onResultSensors maps the ids back to bits.
     */
    private void onTempSensorsClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        final Intent intent = new Intent(this, DialogMultipleSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_dialog_accessories);
        ArrayList<InputDialogItem> items = new ArrayList<>();

        items.add(new InputDialogItem(1, "t1", (mTempSensorsMask & 1) == 1));
        items.add(new InputDialogItem(2, "t2", (mTempSensorsMask & 2) == 2));
        items.add(new InputDialogItem(3, "t3", (mTempSensorsMask & 4) == 4));
        items.add(new InputDialogItem(4, "t4", (mTempSensorsMask & 8) == 8));
        items.add(new InputDialogItem(5, "t5", (mTempSensorsMask & 0x10) == 0x10));
        items.add(new InputDialogItem(6, "t6", (mTempSensorsMask & 0x20) == 0x20));

        intent.putParcelableArrayListExtra("dialog_input_data", items);
        ActivityUtils.startActivityForResult(this, intent, REQUEST_TEMP_SENSORS);
    }

    /**
     * Applies the stored language, then presets the date dialog with the start's year, month (1 to
     * 12) and day in the zone tzprg() returns.
     */
    private void onFromDateClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        final Intent intent = new Intent(this, DialogDateActivity.class);
        final ZonedDateTime previousFrom = ofMillis(mTempFrom, tzprg());
        intent.putExtra("dialog_date_year", previousFrom.getYear());
        intent.putExtra("dialog_date_month", previousFrom.getMonthValue());
        intent.putExtra("dialog_date_day", previousFrom.getDayOfMonth());

        ActivityUtils.startActivityForResult(this, intent, REQUEST_FROM_DATE);
    }

    private void onToDateClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        final Intent intent = new Intent(this, DialogDateActivity.class);
        final ZonedDateTime previousTo = ofMillis(mTempTo, tzprg());

        intent.putExtra("dialog_date_year", previousTo.getYear());
        intent.putExtra("dialog_date_month", previousTo.getMonthValue());
        intent.putExtra("dialog_date_day", previousTo.getDayOfMonth());

        ActivityUtils.startActivityForResult(this, intent, REQUEST_TO_DATE);
    }

    /**
     * Reads hour and minute in ZONE_ID_PRAGUE, while onResultFromTime rebuilds the time in the
     * zone tzprg() returns.
     */
    private void onFromTimeClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        final ZonedDateTime actualTimestamp = ofMillis(mTempFrom, ZONE_ID_PRAGUE);
        final Intent intent = new Intent(this, DialogTimeActivity.class);
        intent.putExtra("dialog_time_hours", actualTimestamp.getHour());
        intent.putExtra("dialog_time_minutes", actualTimestamp.getMinute());
        ActivityUtils.startActivityForResult(this, intent, REQUEST_FROM_TIME);
    }

    private void onToTimeClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        final ZonedDateTime actualTimestamp = ofMillis(mTempTo, ZONE_ID_PRAGUE);
        final Intent intent = new Intent(this, DialogTimeActivity.class);
        intent.putExtra("dialog_time_hours", actualTimestamp.getHour());
        intent.putExtra("dialog_time_minutes", actualTimestamp.getMinute());
        ActivityUtils.startActivityForResult(this, intent, REQUEST_TO_TIME);
    }


    /**
     * The service receives ACTION_PRINT with the subject: TYPE_TEST_PAGE, TYPE_STOP or
     * TYPE_TEMPERATURES. addSpecificExtra adds the data each subject needs.
     */
    private void sendPrintCommand(int printSubject) {
        Bundle params = new Bundle();
        params.putInt(PrintService.KEY_PRINT_SUBJECT, printSubject);
        addSpecificExtra(printSubject, params);

        PrintService.startForegroundService(getApplicationContext(), PrintService.ACTION_PRINT, params);
    }

    /**
     * A stop print carries the stop id. A temperature print carries the stop id, the range, the
     * route name (null without a route) and the sensor mask. A test page carries nothing extra.
     */
    private void addSpecificExtra(int printSubject, Bundle params) {
        switch (printSubject) {
            case PrintService.TYPE_STOP:
                params.putInt(PrintService.KEY_PRINT_STOP_STOP_ID, mStopId);
                break;
            case PrintService.TYPE_TEMPERATURES:
                params.putInt(PrintService.KEY_PRINT_TEMP_STOP_ID, mStopId);
                params.putLong(PrintService.KEY_PRINT_FROM_TIMESTAMP, mTempFrom);
                params.putLong(PrintService.KEY_PRINT_TO_TIMESTAMP, mTempTo);
                params.putString("print_temp_route_name", mRouteName);
                params.putInt(PrintService.KEY_PRINT_SENSORS, mTempSensorsMask);
                break;
        }
    }


    /**
     * Each command starts PrintService with just an action; any state change comes back as a
     * PrintStateEvent.
     */
    private void sendCommand(int command) {
        PrintService.startForegroundService(getApplicationContext(), command);
    }

    /**
     * Stores the device name as the last printer before connecting; auto-connect later reads this
     * value.
     */
    private void sendConnectCommand(DeviceInfo deviceInfo) {
        mPPref.lastPrinter(deviceInfo.getDeviceName());

        Bundle params = new Bundle();
        params.putString(PrintService.KEY_DEVICE_NAME, deviceInfo.getDeviceName());
        PrintService.startForegroundService(getApplicationContext(), PrintService.ACTION_CONNECT_DEVICE, params);
    }

    /**
     * Works like the DeviceInfo overload but takes a known name, as used by auto-connect and by
     * the choice dialog.
     */
    private void sendConnectCommand(String deviceName) {
        mPPref.lastPrinter(deviceName);

        Bundle params = new Bundle();
        params.putString(PrintService.KEY_DEVICE_NAME, deviceName);
        PrintService.startForegroundService(getApplicationContext(), PrintService.ACTION_CONNECT_DEVICE, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bar_button:
            case R.id.back_bar_layout:
                close();
                break;
            case R.id.context_1_bar_button:
                showTemperatures();
                break;
        }
    }

    /**
     * Screen 2 finishes with result 3 and the stop action id. Screen 3 starts the menu and then
     * also finishes with result 3. A screen 1 opened with back_to_print_dialog simply finishes,
     * while a plain screen 1 replaces itself with the menu.
     */
    private void close() {
        if (mBackToPrintDialog || mPrintScreen == 2 || mPrintScreen == 3) {
            if (mPrintScreen == 2) {
                Intent data = new Intent();
                data.putExtra("print_stop_action_id", mStopActionId);
                ActivityUtils.finishActivity(this, 3, data);
            } else if (mPrintScreen == 3) {
                ActivityUtils.startActivity(this, MenuActivity.getIntent(this, true));
                Intent data = new Intent();
                data.putExtra("print_stop_action_id", mStopActionId);
                ActivityUtils.finishActivity(this, 3, data);
            } else {
                ActivityUtils.finishActivity(this);
            }
        } else if (mPrintScreen == 1) {
            ActivityUtils.finishAndStartActivity(this, new Intent(this, MenuActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * whatWasChanged is 0 for the start and 1 for the end, and the result says whether the change
     * may be saved. Over the two-day limit, a new start moves the end instead of failing, while a
     * new end shows a dialog and returns false. Within the limit, a start after the end is
     * refused.
     */
    private boolean validateTempChange(ZonedDateTime start, ZonedDateTime end, int whatWasChanged) {
        // interval may be at most two days long
        final boolean isLteTwoDays = TimeUtils.numSecondsFrom(start, end) <= 172800L;
        if (!isLteTwoDays) {
            if (whatWasChanged == 0) { // changed start
                final ZonedDateTime previousTo = ofMillis(mTempTo, tzprg());
                final long startDay = start.toLocalDate().toEpochDay();
                // Example: with a new start on the 10th at 14:00 and an old end on the 15th at
                // 08:00, the day gap is 5, so the end becomes the 10th at 08:00 plus one day, the
                // 11th at 08:00, an 18-hour range.
                final long previousToDay = previousTo.toLocalDate().toEpochDay();

                //  move dateTo to the day after the new start day, keeping its time
                mTempTo = previousTo
                        .minusDays(previousToDay - startDay)
                        .plusDays(1)
                        .toInstant()
                        .toEpochMilli();

                // Tells the user the end was moved; the text is a fixed string, not a resource.
                Toast.makeText(getApplicationContext(), "pozor zmena data do", Toast.LENGTH_SHORT).show();

                // The adjusted end is already in mTempTo, and the caller stores the new start.
                return true; // success
            }
            // attempt to set too long interval - show error message and don't save
            ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.print_temp_limit_exceeded)
                    .addSingleInputItem(R.string.ok)
                    .build());
            return false;

        }

        // The order check runs only once the length check has passed.
        final boolean isFutureToPast = !TimeUtils.lteq(start, end);
        if (isFutureToPast) {
            // attempt to move start date/time beyond end date/time - show error message and don't save
            ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.print_temp_from_must_be_before_to)
                    .addSingleInputItem(R.string.ok)
                    .build());
            return false;

        }
        return true; //valid change - return success
    }

    private void onResultFromDate(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            int year = data.getIntExtra("dialog_date_year", -1);
            int month = data.getIntExtra("dialog_date_month", -1);
            int day = data.getIntExtra("dialog_date_day", -1);

            final ZonedDateTime from = ofMillis(mTempFrom, tzprg());
            // Keeps the start's hour and minute, takes the chosen date and zeroes the seconds, in
            // the zone tzprg() returns.
            final long newFrom = ZonedDateTime.of(year, month + 1, day, from.getHour(), from.getMinute(), 0, 0, tzprg()).toInstant().toEpochMilli();

            // validate change
            final ZonedDateTime start = ofMillis(newFrom, tzprg());
            final ZonedDateTime end = ofMillis(mTempTo, tzprg());
            final boolean isValidChange = validateTempChange(start, end, 0);

            //set values if changed
            if (isValidChange) {
                mTempFrom = newFrom;

                // Only a valid new start is stored in preferences, where addTempOtherItems reads
                // it when a later screen opens without a start.
                mPPref.savedPrintTempFrom(newFrom);
            }
        }

    }

    private void onResultToDate(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int year = data.getIntExtra("dialog_date_year", -1);
            int month = data.getIntExtra("dialog_date_month", -1);
            int day = data.getIntExtra("dialog_date_day", -1);

            final ZonedDateTime to = ofMillis(mTempTo, tzprg());
            // Keeps the end's hour and minute; a valid new end lives only in memory and in saved
            // state.
            final long newTo = ZonedDateTime.of(year, month + 1, day, to.getHour(), to.getMinute(), 0, 0, tzprg()).toInstant().toEpochMilli();

            // validate change
            final ZonedDateTime start = ofMillis(mTempFrom, tzprg());
            final ZonedDateTime end = ofMillis(newTo, tzprg());
            final boolean isValidChange = validateTempChange(start, end, 1);

            //set values if changed
            if (isValidChange) {
                mTempTo = newTo;
            }
        }

    }

    private void onResultFromTime(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int hour = data.getIntExtra("dialog_time_hours", -1);
            int minute = data.getIntExtra("dialog_time_minutes", -1);

            final ZonedDateTime from = ofMillis(mTempFrom, tzprg());
            // Keeps the start's date and replaces only its hour and minute.
            final long newFrom = ZonedDateTime.of(from.getYear(), from.getMonthValue(), from.getDayOfMonth(), hour, minute, 0, 0, tzprg()).toInstant().toEpochMilli();

            // validate change
            final ZonedDateTime start = ofMillis(newFrom, tzprg());
            final ZonedDateTime end = ofMillis(mTempTo, tzprg());
            final boolean isValidChange = validateTempChange(start, end, 0);

            //set values if changed
            if (isValidChange) {
                mTempFrom = newFrom;

                mPPref.savedPrintTempFrom(newFrom);
            }
        }
    }

    private void onResultToTime(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int hour = data.getIntExtra("dialog_time_hours", -1);
            int minute = data.getIntExtra("dialog_time_minutes", -1);

            final ZonedDateTime to = ofMillis(mTempTo, tzprg());
            // Keeps the end's date and replaces only its hour and minute; the result is not stored
            // in preferences.
            final long newTo = ZonedDateTime.of(to.getYear(), to.getMonthValue(), to.getDayOfMonth(), hour, minute, 0, 0, tzprg()).toInstant().toEpochMilli();

            // validate change
            final ZonedDateTime start = ofMillis(mTempFrom, tzprg());
            final ZonedDateTime end = ofMillis(newTo, tzprg());
            final boolean isValidChange = validateTempChange(start, end, 1);

            //set values if changed
            if (isValidChange) {
                mTempTo = newTo;
            }
        }
    }

    private void onResultSensors(int resultCode, Intent data) {
        // Only result code 101 applies a selection. The mask is rebuilt from zero, so unselected
        // sensors are cleared; for example, ids 1 and 3 selected give 1 | 4 = 5, which is also
        // stored.
        if (resultCode == 101) {
            int sensorMask = 0;
            ArrayList<InputDialogItem> inputData = (ArrayList<InputDialogItem>) data.getSerializableExtra("dialog_output_serializable");
            for (InputDialogItem item : inputData) {
                if (item.mSelected) {
                    switch (item.mId) {
                        case 1:
                            sensorMask |= 1;
                            break;
                        case 2:
                            sensorMask |= 2;
                            break;
                        case 3:
                            sensorMask |= 4;
                            break;
                        case 4:
                            sensorMask |= 8;
                            break;
                        case 5:
                            sensorMask |= 0x10;
                            break;
                        case 6:
                            sensorMask |= 0x20;
                            break;
                    }
                }
            }
            mTempSensorsMask = sensorMask;
            mPPref.tempSensorsMask(sensorMask);
        }
    }

    /**
     * Only id 1, the yes item, finishes the action; any other id leaves the screen open.
     */
    private void onResultTempNotPrinted(int resultCode, Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        switch (output.getId()) {
            case 1:
                doActionTemp();
                break;
            default:
                //nothing to do - return to PrintActivity
                break;
        }
    }

    private void onResultStopNotPrinted(int resultCode, Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        // Only id 1, the yes item, finishes the stop action; any other id leaves the screen open.
        switch (output.getId()) {
            case 1:
                doActionStop();
                break;
            default:
                //nothing to do - return to PrintActivity
                break;
        }
    }

    /**
     * The output id is the index given to the dialog in resolveConnectClick; the current
     * connection is dropped before connecting.
     */
    private void onResultSelectPrinter(int resultCode, Intent data) {
        if (resultCode == 101) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            sendCommand(PrintService.ACTION_DISCONNECT_DEVICE);
            sendConnectCommand(((DeviceInfo) mDeviceNames.get(output.getId())).getDeviceName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null data skips every handler, but the list is still redrawn below.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_FROM_DATE:
                    onResultFromDate(resultCode, data);
                    break;
                case REQUEST_FROM_TIME:
                    onResultFromTime(resultCode, data);
                    break;
                case REQUEST_TO_DATE:
                    onResultToDate(resultCode, data);
                    break;
                case REQUEST_TO_TIME:
                    onResultToTime(resultCode, data);
                    break;
                case REQUEST_TEMP_SENSORS:
                    onResultSensors(resultCode, data);
                    break;
                case REQUEST_TEMP_NOT_PRINTED:
                    onResultTempNotPrinted(resultCode, data);
                    break;
                case REQUEST_STOP_NOT_PRINTED:
                    onResultStopNotPrinted(resultCode, data);
                    break;
                case REQUEST_SELECT_PRINTER:
                    onResultSelectPrinter(resultCode, data);
                    break;
            }
        } else {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
        }
        // Runs after every returned dialog, so on screen 3 each return, whether or not the value
        // changed, also starts a new download for the current range.
        initList(true);
    }


    /**
     * Handles the broadcast registered in onStart: it stops the progress and redraws with
     * initList(false), refreshing the count from the database without requesting another download.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("cz.ralranor.wdfleet.intent.29".equals(intent.getAction())) {

                Utils.stopProgress(mBinding.progress);
                initList(false); // do not download temperatures again
            }

        }

    };

    // handle permission request dialog and app settings-set permission dialog
    private static final int REQUEST_PERMISSION_BLUETOOTH_STATE = 1;

    /**
     * Created only on screen 1 while the permission is missing; refreshConfigButtons marks it as
     * an error in STATE_PERMISSION_DENIED.
     */
    private SettingsButton mRequestPermissionItem;

    /**
     * The ask counter goes up on each tap while the permission is denied and resets to 0 once it
     * is granted. The system dialog is used while canRequestPermission allows it and fewer than 3
     * asks were counted before this tap; after that the app settings open. Counts 0, 1 and 2 may
     * show the dialog; at 3 the settings open.
     */
    private void showBluetoothPermission() {
        checkBluetoothPermission();
        int count = mPPref.permissionBluetoothAskedCount();
        boolean canAskPermission = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_BLUETOOTH, count);

        boolean canAskPermissionCountOK = count < 3;

        canAskPermission = canAskPermission && canAskPermissionCountOK;

        if (mHasBluetoothPermissions) {
            mPPref.permissionBluetoothAskedCount(0);
        } else {
            mPPref.permissionBluetoothAskedCount(mPPref.permissionBluetoothAskedCount() + 1);

            if (canAskPermission) {
                PermissionsUtils.askForBluetoothPermission(this, REQUEST_PERMISSION_BLUETOOTH_STATE);
            } else {
                // onResume checks again on return and recreates the activity if the permission was
                // granted there.
                mNeedCheckBluetoothPermissions = true;
                PermissionsUtils.openApplicationSettings(this);
            }
        }
    }

    /**
     * The flag is cleared first, so each return from the settings triggers a single check.
     */
    private void checkBluetoothPermissionFromSettings() {
        if (mNeedCheckBluetoothPermissions) {
            mNeedCheckBluetoothPermissions = false;
            if (!mHasBluetoothPermissions) {
                checkBluetoothPermission();
                if (mHasBluetoothPermissions) {
                    recreate();
                }
            }
        }
    }

    /**
     * Only reads the permission state; callers decide whether to recreate.
     */
    private void checkBluetoothPermission() {
        mHasBluetoothPermissions = PermissionsUtils.hasPermissions(getApplicationContext(), PermissionsUtils.PERMISSION_BLUETOOTH);
    }
}
