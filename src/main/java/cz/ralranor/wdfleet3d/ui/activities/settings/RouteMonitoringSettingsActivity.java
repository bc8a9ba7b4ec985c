/*
 * Builds a settings screen where the user chooses which AETR item route monitoring records for
 * ride stops, idle stops and ride rests, and how ride rests are handled. onCreate injects the
 * database, starts an asynchronous query that fills two code-keyed maps of selectable items, and
 * builds the button list. refreshButtonsValues reads the current choices from mPPref and enables
 * the buttons only when the route monitoring type is nonzero. A click opens a
 * DialogSimpleSelectActivity, using the button's type as the request code, and onActivityResult
 * maps the chosen id back to an item or a ride-rest type and stores it in mPPref. The AETR pickers
 * can only list what the query has already delivered, so a click before its first emission adds no
 * items to the dialog.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.RxUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RouteMonitoringSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

    /**
     * The request codes double as button types, because the constants below alias them, so a
     * button's type is passed straight through as the request code and renumbering one changes
     * both.
     */
    private static final int REQ_ROUTE_MONITORING_RIDE_STOP_NV = 1; // this is USED to call activate dialog!
    private static final int REQ_ROUTE_MONITORING_RIDE_STOP_EMPTY = 2; // this is USED to call activate dialog!
    private static final int REQ_ROUTE_MONITORING_IDLE_STOP_NV = 3; // this is USED to call activate dialog!
    private static final int REQ_ROUTE_MONITORING_IDLE_STOP_EMPTY = 4; // this is USED to call activate dialog!
    private static final int REQ_ROUTE_MONITORING_TYPE_RIDE_REST = 5; // this is USED to call activate dialog!
    private static final int REQ_ROUTE_MONITORING_RIDE_REST = 6; // this is USED to call activate dialog!

    private static final int ROUTE_MONITORING_RIDE_STOP_NV = REQ_ROUTE_MONITORING_RIDE_STOP_NV;
    private static final int ROUTE_MONITORING_RIDE_STOP_EMPTY = REQ_ROUTE_MONITORING_RIDE_STOP_EMPTY;
    private static final int ROUTE_MONITORING_IDLE_STOP_NV = REQ_ROUTE_MONITORING_IDLE_STOP_NV;
    private static final int ROUTE_MONITORING_IDLE_STOP_EMPTY = REQ_ROUTE_MONITORING_IDLE_STOP_EMPTY;
    private static final int ROUTE_MONITORING_TYPE_RIDE_REST = REQ_ROUTE_MONITORING_TYPE_RIDE_REST;
    private static final int ROUTE_MONITORING_RIDE_REST = REQ_ROUTE_MONITORING_RIDE_REST;
    /**
     * Has no request-code twin because the tacho option toggles a boolean preference instead of
     * opening a dialog.
     */
    private static final int ROUTE_MONITORING_AETR_BY_TACHO = 7;

    /**
     * Holds query items whose code is above 500, keyed by code; SparseArrayCompat keeps its keys
     * sorted, so the dialog lists these entries in ascending code order.
     */
    private final SparseArrayCompat mAetrCustomItemsByCode = new SparseArrayCompat<>();
    /**
     * Holds query items with code 500 or below whose type is in the allowed standard type list,
     * keyed by code.
     */
    private final SparseArrayCompat mAetrStandardItemsByCode = new SparseArrayCompat<>();


    @Inject
    DatabaseMain mMainDb;

    private SettingsButton mRouteMonitoringAetrRideStopNvButton;
    private SettingsButton mRouteMonitoringAetrRideStopEmptyButton;
    private SettingsButton mRouteMonitoringAetrIdleStopNvButton;
    private SettingsButton mRouteMonitoringAetrIdleStopEmptyButton;

    private SettingsButton mRouteMonitoringTypeRideRestButton;
    // ROUTE_MONITORING_RIDE_REST
    private SettingsButton mRouteMonitoringAetrRideRestButton;

    private SettingsButton mRouteMonitoringAetrByTachoButton;
    private SettingsAdapter mAdapter;

    /**
     * Becomes true once a query emission has filled both maps, and is reset each time a new query
     * starts.
     */
    private boolean mAetrLoadedFromDb = false;
    /**
     * Holds the one live query subscription; addSubscription disposes the previous one before
     * replacing it.
     */
    private Disposable mSubscription;

    /**
     * The list order is the display order, with SettingsGap rows as separators, and each button's
     * type is the value onItemClick switches on. This must run after setContentView, because it
     * looks up R.id.list, and each field is assigned inside add() so refreshButtonsValues can use
     * it at the end.
     */
    private void initList() {
        ArrayList buttons = new ArrayList<>();
        buttons.add(mRouteMonitoringAetrRideStopNvButton = new SettingsButton(ROUTE_MONITORING_RIDE_STOP_NV)
                .setTitleResId(R.string.settings_route_monitoring_ride_aetr_nv)
                .setIcon(R.drawable.ic_aetr_nv)
                .setDescriptionResId(R.string.settings_route_monitoring_ride_aetr_nv_desc)
                .setSecure(true));
        buttons.add(mRouteMonitoringAetrRideStopEmptyButton = new SettingsButton(ROUTE_MONITORING_RIDE_STOP_EMPTY)
                .setTitleResId(R.string.settings_route_monitoring_ride_aetr_empty)
                .setIcon(R.drawable.ic_aetr_na)
                .setDescriptionResId(R.string.settings_route_monitoring_ride_aetr_empty_desc)
                .setSecure(true));
        buttons.add(mRouteMonitoringAetrIdleStopNvButton = new SettingsButton(ROUTE_MONITORING_IDLE_STOP_NV)
                .setTitleResId(R.string.settings_route_monitoring_idle_aetr_nv)
                .setIcon(R.drawable.ic_aetr_nv)
                .setDescriptionResId(R.string.settings_route_monitoring_idle_aetr_nv_desc)
                .setSecure(true));
        buttons.add(mRouteMonitoringAetrIdleStopEmptyButton = new SettingsButton(ROUTE_MONITORING_IDLE_STOP_EMPTY)
                .setTitleResId(R.string.settings_route_monitoring_idle_aetr_empty)
                .setIcon(R.drawable.ic_aetr_na)
                .setDescriptionResId(R.string.settings_route_monitoring_idle_aetr_empty_desc)
                .setSecure(true));

        buttons.add(new SettingsGap());

        buttons.add(mRouteMonitoringTypeRideRestButton = new SettingsButton(ROUTE_MONITORING_TYPE_RIDE_REST)
                .setTitleResId(R.string.settings_route_monitoring_type_ride_rest)
                .setIcon(R.drawable.ic_aetr_prestavka_leave)
                .setDescriptionResId(R.string.settings_route_monitoring_type_ride_rest_desc)
                .setSecure(true));
        buttons.add(mRouteMonitoringAetrRideRestButton = new SettingsButton(ROUTE_MONITORING_RIDE_REST)
                .setTitleResId(R.string.settings_route_monitoring_ride_rest_aetr)
                .setIcon(R.drawable.ic_aetr_prestavka_leave)
                .setDescriptionResId(R.string.settings_route_monitoring_ride_rest_aetr_desc)
                .setSecure(true));

        buttons.add(new SettingsGap());

        // Linked by setPrefFunc to the routeMonitoringAetrByTacho getter, the same preference that
        // onRouteMonitoringAetrByTachoClick toggles.
        mRouteMonitoringAetrByTachoButton = new SettingsButton(ROUTE_MONITORING_AETR_BY_TACHO)
                .setTitleResId(R.string.settings_route_monitoring_aetr_by_tacho)
                .setIcon(R.drawable.ic_aetr_tacho)
                .setDescriptionResId(R.string.settings_route_monitoring_aetr_by_tacho_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::routeMonitoringAetrByTacho);

        ListView listView = findViewById(R.id.list);

        listView.setAdapter(mAdapter = new SettingsAdapter(this, buttons));
        listView.setOnItemClickListener(this);

        // Fills in values right away, so the list has them before onResume refreshes again.
        refreshButtonsValues();
    }

    @Override
    protected void refreshButtonsValues() {
        int routeMonitoringType = mPPref.routeMonitoringType();
        // A route monitoring type of 0 means off and disables every option; any other value, for
        // example 2, enables them.
        boolean on = routeMonitoringType != 0;

        showAetr(mRouteMonitoringAetrRideStopNvButton, mPPref.routeMonitoringAetrRideStopNv(), on);
        showAetr(mRouteMonitoringAetrRideStopEmptyButton, mPPref.routeMonitoringAetrRideStopEmpty(), on);
        showAetr(mRouteMonitoringAetrIdleStopNvButton, mPPref.routeMonitoringAetrIdleStopNv(), on);
        showAetr(mRouteMonitoringAetrIdleStopEmptyButton, mPPref.routeMonitoringAetrIdleStopEmpty(), on);

        // The ride-rest type is 0, 1 or 2, the same ids the ride-rest dialog offers.
        int rideRestType = mPPref.routeMonitoringTypeRideRest();

        mRouteMonitoringTypeRideRestButton.setValue(getString(getRideRestTitleRes(rideRestType)));
        mRouteMonitoringTypeRideRestButton.setEnabled(on);

        // the AETR item for the rest is used only with the concrete ride rest type
        showAetr(mRouteMonitoringAetrRideRestButton, mPPref.routeMonitoringAetrRideRest(),
                on && rideRestType == 1);

        // The tacho button follows only the on/off state, not the ride-rest type.
        mRouteMonitoringAetrByTachoButton.setEnabled(on);

        // Any lock state other than 2 locks the adapter, and onItemClick then ignores clicks on
        // locked items.
        mAdapter.setLocked(mLockState != 2);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null item shows as an empty value. The button stays visible when disabled, so an item
     * stored while enabled still shows.
     */
    private void showAetr(SettingsButton button, AetrItem item, boolean on) {
        button.setValue(item == null ? "" : UtilsKt.titleText(item, this));
        button.setEnabled(on);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mMainDb and the other injected fields are set
        // before the superclass's setup uses them.
        FleetApp.getComponent(this).inject(this);

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);

        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_bar_fragment);

        if (barFragment != null) {
            barFragment.setSubjectButtonSelected(23);
            barFragment.setBackButtonImageResource(R.drawable.ic_back);
            barFragment.setBackButtonListener(this);
            barFragment.init();
        }

        // Runs after the bar fragment is set up, so the lock icon reflects the current lock state.
        setMainBarLockIcon();

        // The query is started before the list is built. Its results arrive later on the main
        // thread and only fill the maps; they do not refresh the buttons.
        createSubscription();

        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Runs the AETR item query on the IO scheduler and handles each emission on the main thread.
     * AutoDispose ends it at ON_DESTROY, and mSubscription also tracks it. Every emission rebuilds
     * both maps from scratch.
     */
    private void createSubscription() {
        mAetrLoadedFromDb = false;
        addSubscription(mMainDb.mobileMessageDao().getAetrItemsO(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query mobile messages was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(messageItems -> {
                    // Both maps are cleared first, so a code dropped from the latest emission does
                    // not linger from an earlier one.
                    mAetrCustomItemsByCode.clear();
                    mAetrStandardItemsByCode.clear();
                    // The allowed standard types are those that mPPref enables plus the fixed
                    // standard ones.
                    final ArrayList types = Utils.initializeStandardAetrTypes(mPPref);
                    Utils.addStandardFixedAetrTypes(types);
                    Collections.sort(types);

                    for (Object item : (List) messageItems) {
                        AetrItem aetrItem = (AetrItem) item;

                        int code = aetrItem.getCode();
                        // Codes above 500 always go to the custom map. For example, code 501 is
                        // kept whatever its type, while code 500 is kept in the standard map only
                        // if its type is allowed, and is dropped otherwise.
                        if (code > 500) {
                            mAetrCustomItemsByCode.append(code, aetrItem);
                        } else {
                            if (types.contains(aetrItem.getType())) {
                                mAetrStandardItemsByCode.append(code, aetrItem);
                            }
                        }
                    }
                    mAetrLoadedFromDb = true;
                }, throwable -> Timber.w((Throwable) throwable, "Can't query mobile messages"),
                        () -> {
                            Timber.v("Query mobile messages was completed.");
                        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume when a dialog closes, so this refresh
        // shows a value that was just chosen.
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
        // Drops the tracked reference after AutoDispose has also ended the query at ON_DESTROY.
        disposeSubscription();
    }

    /**
     * Only SettingsButton rows respond, so gap rows are ignored. A button must pass three checks
     * in order: enabled, clickable and not locked by the adapter.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof SettingsButton) {

            SettingsButton button = (SettingsButton) object;
            if (!button.isEnabled()) {
                return;
            }

            // click only should be blocked
            if (!button.isClickable()) {
                return;
            }

            if (mAdapter.isItemLocked(button)) {
                return;
            }

            // AETR buttons pass their own type, which equals their request code, so the result can
            // later be routed back to the matching preference.
            switch (button.getType()) {
                case ROUTE_MONITORING_RIDE_STOP_NV:
                    onRouteMonitoringAetrClick(ROUTE_MONITORING_RIDE_STOP_NV);
                    break;

                case ROUTE_MONITORING_RIDE_STOP_EMPTY:
                    onRouteMonitoringAetrClick(ROUTE_MONITORING_RIDE_STOP_EMPTY);
                    break;

                case ROUTE_MONITORING_IDLE_STOP_NV:
                    onRouteMonitoringAetrClick(ROUTE_MONITORING_IDLE_STOP_NV);
                    break;

                case ROUTE_MONITORING_IDLE_STOP_EMPTY:
                    onRouteMonitoringAetrClick(ROUTE_MONITORING_IDLE_STOP_EMPTY);
                    break;

                case ROUTE_MONITORING_TYPE_RIDE_REST:
                    onRouteMonitoringRideRestClick();
                    break;

                case ROUTE_MONITORING_RIDE_REST:
                    onRouteMonitoringAetrClick(ROUTE_MONITORING_RIDE_REST);
                    break;

                case ROUTE_MONITORING_AETR_BY_TACHO:
                    onRouteMonitoringAetrByTachoClick();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Offers exactly ids 0, 1 and 2, each titled through getRideRestTitleRes. These are the only
     * ids that onRouteMonitoringRideRestTypeResult stores.
     */
    private void onRouteMonitoringRideRestClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.settings_route_monitoring_type_ride_rest);

        builder.addInputItem(0, getRideRestTitleRes(0));
        builder.addInputItem(1, getRideRestTitleRes(1));
        builder.addInputItem(2, getRideRestTitleRes(2));

        ActivityUtils.startActivityForResult(this, builder.build(), REQ_ROUTE_MONITORING_TYPE_RIDE_REST);
    }

    /**
     * The superclass helper togglePreference receives both the getter and a setter; the setter
     * casts the new value to Boolean.
     */
    private void onRouteMonitoringAetrByTachoClick() {
        togglePreference(mPPref::routeMonitoringAetrByTacho,
                value -> mPPref.routeMonitoringAetrByTacho((Boolean) value));
    }

    /**
     * Reads the current selection for this request code before building the dialog, so the
     * matching entry can be marked. Standard items are listed before custom ones, each group in
     * ascending code order, and every entry's id is its AETR code.
     */
    private void onRouteMonitoringAetrClick(final int requestCode) {
        final AetrItem aetrItem = getRouteMonitoringAetr(requestCode);
        LocalizationUtils.setLanguage(this, mPPref);
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.settings_dialog_hide_standard_activities_title);

        for (int i = 0; i < mAetrStandardItemsByCode.size(); i++) {
            int key = mAetrStandardItemsByCode.keyAt(i);
            AetrItem messageItem = (AetrItem) mAetrStandardItemsByCode.get(key);
            if (messageItem != null) {
                createAetrItem(builder, aetrItem, messageItem);
            }
        }
        for (int i = 0; i < mAetrCustomItemsByCode.size(); i++) {
            int key = mAetrCustomItemsByCode.keyAt(i);
            AetrItem messageItem = (AetrItem) mAetrCustomItemsByCode.get(key);
            if (messageItem != null) {
                createAetrItem(builder, aetrItem, messageItem);
            }
        }

        ActivityUtils.startActivityForResult(this, builder.build(), requestCode);
    }

    /**
     * Uses the item's code as the entry id and marks the entry when that code equals the current
     * selection. For example, a stored item with code 12 preselects entry 12, and a null current
     * item marks no entry.
     */
    private void createAetrItem(DialogSimpleSelectActivity.Builder builder, final AetrItem aetrItem, AetrItem messageItem) {
        builder.addInputItem(messageItem.getCode(), UtilsKt.titleText(messageItem, this),
                aetrItem != null && messageItem.getCode() == aetrItem.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of an Intent decides whether a result is applied; the result code is
        // logged but not checked.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        // The five AETR request codes share one handler, and the request code tells it which
        // preference to write.
        switch (requestCode) {
            case REQ_ROUTE_MONITORING_RIDE_STOP_NV:
            case REQ_ROUTE_MONITORING_RIDE_STOP_EMPTY:
            case REQ_ROUTE_MONITORING_IDLE_STOP_NV:
            case REQ_ROUTE_MONITORING_IDLE_STOP_EMPTY:
            case REQ_ROUTE_MONITORING_RIDE_REST:
                onRouteMonitoringAetrResult(data, requestCode);
                break;

            case REQ_ROUTE_MONITORING_TYPE_RIDE_REST:
                onRouteMonitoringRideRestTypeResult(data);
                break;

            default:
                break;
        }
    }

    /**
     * An id of -1 means nothing was picked. Only ids 0 to 2 are stored, and any other id is
     * ignored. The button shows the new value when onResume refreshes.
     */
    private void onRouteMonitoringRideRestTypeResult(final Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int selectedId = output.getId();
        if (selectedId != -1) {
            switch (selectedId) {
                case 0:
                case 1:
                case 2:
                    mPPref.routeMonitoringTypeRideRest(selectedId);
                    break;
            }
        }
    }

    /**
     * Looks up the chosen code in the standard map first, then in the custom map. The 500 split
     * means at most one map can hold a given code. A code found in neither map, for example after
     * a new emission dropped it, leaves the preference unchanged.
     */
    private void onRouteMonitoringAetrResult(Intent data, final int requestCode) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        if (output.getId() != -1) {
            final int selectedId = output.getId();
            AetrItem aetrItem = (AetrItem) mAetrStandardItemsByCode.get(selectedId);
            if (aetrItem == null) {
                aetrItem = (AetrItem) mAetrCustomItemsByCode.get(selectedId);
            }
            if (aetrItem != null) {
                setRouteMonitoringAetr(requestCode, aetrItem);
            }
        }
    }

    /**
     * Stores the whole AetrItem under the preference for the request code; any other code, such as
     * the ride-rest type code 5, writes nothing.
     */
    private void setRouteMonitoringAetr(int reqCode, AetrItem aetrItem) {
        switch (reqCode) {
            case REQ_ROUTE_MONITORING_RIDE_STOP_NV: {
                mPPref.routeMonitoringAetrRideStopNv(aetrItem);
                break;
            }
            case REQ_ROUTE_MONITORING_RIDE_STOP_EMPTY: {
                mPPref.routeMonitoringAetrRideStopEmpty(aetrItem);
                break;
            }
            case REQ_ROUTE_MONITORING_IDLE_STOP_NV: {
                mPPref.routeMonitoringAetrIdleStopNv(aetrItem);
                break;
            }
            case REQ_ROUTE_MONITORING_IDLE_STOP_EMPTY: {
                mPPref.routeMonitoringAetrIdleStopEmpty(aetrItem);
                break;
            }
            case REQ_ROUTE_MONITORING_RIDE_REST: {
                mPPref.routeMonitoringAetrRideRest(aetrItem);
                break;
            }
        }
    }

    /**
     * Returns null for codes without an AETR preference, such as 5 or 7, so the dialog then marks
     * no entry.
     */
    private AetrItem getRouteMonitoringAetr(int reqCode) {
        switch (reqCode) {
            case REQ_ROUTE_MONITORING_RIDE_STOP_NV: {
                return mPPref.routeMonitoringAetrRideStopNv();
            }
            case REQ_ROUTE_MONITORING_RIDE_STOP_EMPTY: {
                return mPPref.routeMonitoringAetrRideStopEmpty();
            }
            case REQ_ROUTE_MONITORING_IDLE_STOP_NV: {
                return mPPref.routeMonitoringAetrIdleStopNv();
            }
            case REQ_ROUTE_MONITORING_IDLE_STOP_EMPTY: {
                return mPPref.routeMonitoringAetrIdleStopEmpty();
            }
            case REQ_ROUTE_MONITORING_RIDE_REST: {
                return mPPref.routeMonitoringAetrRideRest();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        // The bar fragment sends its back button here through setBackButtonListener(this).
        if (v.getId() == R.id.back_bar_button) {
            onBackPressed();
        } else {
            super.onClick(v); // other buttons are handled by superclass
        }
    }


    /**
     * Disposes the previous subscription before keeping the new one, so a second
     * createSubscription call cannot leave two queries filling the same maps.
     */
    protected final void addSubscription(Disposable subscription) {
        disposeSubscription();
        mSubscription = subscription;
    }

    private void disposeSubscription() {
        RxUtils.dispose(mSubscription);
        mSubscription = null;
    }


    /**
     * Maps a stored ride-rest type to its title resource: 0 is before/after, 1 is concrete and 2
     * is last. Both the button value and the dialog entries use it.
     */
    private int getRideRestTitleRes(int rideRestType) {
        switch (rideRestType) {
            case 0:
                return R.string.settings_route_monitoring_ride_rest_type_before_after;
            case 1:
                return R.string.settings_route_monitoring_ride_rest_type_conrete;
            case 2:
                return R.string.settings_route_monitoring_ride_rest_type_last;

            default:
                return 0;
        }
    }

}
