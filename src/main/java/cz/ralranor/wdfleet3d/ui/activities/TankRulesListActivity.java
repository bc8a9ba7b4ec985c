/*
 * Shows a paged, filterable list of tank rules and lets the user refresh it from the server,
 * change its filters, navigate to a rule or, in add-car-cost mode, pick one. TankRulesViewModel
 * supplies PagingData, which is fed into TankRulesAdapter. Text typed in the search field goes to
 * the ViewModel. Filter-dialog choices are stored in mPPref and followed by refreshFilter. A
 * Boolean from the ViewModel's refresh LiveData makes the adapter reload. Server requests go
 * through WebService, and their outcomes arrive as broadcasts, which are handled only between
 * onStart and onStop. A remote download starts on create when the stored rules are older than 24
 * hours, and also when the refresh button is pressed.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.material.snackbar.Snackbar;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityTankRulesListBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.adapters.TankRulesAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.viewmodel.TankRulesViewModel;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TankRulesListActivity extends BaseActivityDisposable
        implements View.OnClickListener {
    /**
     * 86400000 ms is 24 h (24 × 60 × 60 × 1000), the age after which isTankRulesObsolete asks for
     * a remote download.
     */
    private static final long TANK_RULES_EXPIRATION_PERIOD = 86400000L;
    private TankRulesViewModel viewModel;

    private ActivityTankRulesListBinding mBinding;
    /**
     * Package-private so the members injector can assign it; it is set by the inject call at the
     * top of onCreate.
     */
    LoggedPref mLPref;
    WebService mWebService;
    private Handler mHandler;

    private TankRulesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read once from the "from_add_car_cost" extra; it changes the item-click result, the back
     * icon and what close() does.
     */
    private boolean mFromAddCarCost;

    private Snackbar mSnackbarLocationChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mLPref and mWebService are set before any later step of onCreate
        // reads them.
        FleetApp.getComponent(this).inject(this);

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // A null intent or a missing extra leaves the mode false.
        if (intent != null && intent.getBooleanExtra("from_add_car_cost", false)) {
            mFromAddCarCost = true;
        }

        // This observer gets the first chance at every non-null activity result in
        // onActivityResult.
        mLicenseObserver = new LicenseUtils.LicenseObserver(this, mPPref);
        getLifecycle().addObserver(mLicenseObserver);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tank_rules_list);

        viewModel = new ViewModelProvider(this).get(TankRulesViewModel.class);

        mHandler = new Handler(Looper.getMainLooper());

        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mBinding.list.setLayoutManager(mLayoutManager);

        // Every text change goes straight to the ViewModel; submit returns false so the SearchView
        // keeps its default handling, and closing the view resets the filter to an empty string.
        mBinding.filterEdit.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                viewModel.setTextFilter(newText);
                return true;
            }
        });

        mBinding.filterEdit.setOnCloseListener(() -> {
            viewModel.setTextFilter("");
            return true;
        });

        //keyboard hide when scrolled to end
        mBinding.layoutTextFilter.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                mBinding.layoutTextFilter.post(() -> {
                    // The offset is negative while collapsing, so it equals minus the height only
                    // when the bar is fully collapsed, e.g. height 200 and offset -200 give 200 ==
                    // 200; focus is cleared only if the list has items.
                    if (verticalOffset * -1 == appBarLayout.getHeight() && mAdapter.getItemCount() > 0) {
                        mBinding.filterEdit.clearFocus();
                    }
                }));
        // When the bar fragment is absent, none of the bar buttons are configured and onClick
        // receives only taps on tkm_layout.
        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (barFragment != null) {
            barFragment.setBackIconIfIsSourceCreatedFromBrilabex();
            barFragment.setSubjectButtonSelected(17);

            barFragment.setContext1Visible(true);
            barFragment.setContext1ImageResource(R.drawable.ic_filter);
            barFragment.setContext2Visible(true);
            barFragment.setContext2ImageResource(R.drawable.ic_refresh);
            barFragment.setContextButtonsListener(this);

            barFragment.setBackButtonListener(this);
            if (mFromAddCarCost) {
                barFragment.setBackButtonImageResource(R.drawable.ic_back);
            }

            barFragment.init();
        }

        mBinding.tkmLayout.setOnClickListener(this);
        setTkmValue();

        // In add-car-cost mode a tapped item finishes the activity with RESULT_OK and its mIdRule;
        // otherwise, or for a null item, nothing happens.
        mAdapter = new TankRulesAdapter(this, new TankRulesAdapter.OnClick() {
            @Override
            public void onClickNavigate(NavigationItem item) {
                navigateToRule(item);
            }

            @Override
            public void onClickItem(TankRulesListItem item) {
                if (mFromAddCarCost && item != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("add_car_cost_station_id_rule", item.mIdRule);
                    ActivityUtils.finishActivity(TankRulesListActivity.this, Activity.RESULT_OK, resultIntent);
                }
            }
        }, mFromAddCarCost);
        // The empty label shows only while the adapter has no items. During a remote download
        // (isRefreshingFromRemote) a finished but empty local load still reads as loading, so the
        // empty message does not flash before the server data arrives. The null return satisfies
        // the listener's Unit-returning function type.
        mAdapter.addLoadStateListener(loadState -> {
            Timber.d("loadState %s", loadState);
            if (loadState.getRefresh() instanceof LoadState.NotLoading && mAdapter.getItemCount() == 0) {
                if (isRefreshingFromRemote) {
                    mBinding.empty.setText(R.string.tank_rules_list_loading);
                } else {
                    mBinding.empty.setText(R.string.tank_rules_list_empty);
                }
                mBinding.empty.setVisibility(View.VISIBLE);
            } else if (loadState.getRefresh() instanceof LoadState.Loading && mAdapter.getItemCount() == 0) {
                mBinding.empty.setText(R.string.tank_rules_list_loading);
                mBinding.empty.setVisibility(View.VISIBLE);
            } else {
                mBinding.empty.setVisibility(View.GONE);
            }
            return null;
        });
        mBinding.list.setAdapter(mAdapter);

        mBinding.list.setVisibility(View.VISIBLE);

        // AutoDispose ends the subscription at ON_DESTROY; each PagingData is submitted against
        // the activity lifecycle, and stream errors are only logged.
        viewModel.getTankRules().
                to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(pagingData -> mAdapter.submitData(getLifecycle(), pagingData),
                        error -> Timber.e(error, "Cannot load data"));

        // Both observers are removed explicitly again in onDestroy.
        UtilsKt.reObserve(viewModel.getLiveCurrentLocationChanged(), this, mObserverLocationChanged);
        UtilsKt.reObserve(viewModel.getLiveRefreshAdapter(), this, mObserverRefreshAdapter);

        checkForRefreshRemoteData();

        logLifecycle(TankRulesListActivity.this.getClass(), "OnCreate");
    }


    private boolean mLocationChangedFirstTime = false;
    /**
     * The first location value after observing starts is ignored; every later one shows an
     * indefinite snackbar offering a reload.
     */
    private final Observer<Location> mObserverLocationChanged = location -> {
        //first change - location after viewmodel create
        if (!mLocationChangedFirstTime) {
            mLocationChangedFirstTime = true;
            return;
        }
        showSnackbarLocationChanged();
    };

    private void showSnackbarLocationChanged() {
        // Any earlier snackbar is dismissed first, so at most one is shown and referenced.
        dismissSnackbarLocationChanged();
        mSnackbarLocationChanged = SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.location_chaged_reload)
                .setAction(R.string.reload, v -> refreshFilter(false));
        mSnackbarLocationChanged.show();
    }

    private void dismissSnackbarLocationChanged() {
        if (mSnackbarLocationChanged != null) {
            mSnackbarLocationChanged.dismiss();
        }
        // The field is cleared even if the snackbar was already gone, so a second dismiss is a
        // no-op.
        mSnackbarLocationChanged = null;
    }

    /**
     * Every emission reloads the adapter; a true value also scrolls to the top.
     */
    private final Observer<Boolean> mObserverRefreshAdapter = refreshList -> {
        if (mAdapter != null) {
            mAdapter.refresh();

            //scroll list to beginning
            if (refreshList && mLayoutManager != null) {
                // The 500 ms delay leaves the refreshed data time to load before scrolling;
                // because it runs on mHandler, onPause drops a scroll that is still pending.
                mHandler.postDelayed(() -> mBinding.list.smoothScrollToPosition(0), 500);
            }
        }
    };

    private void refreshFilter(boolean isClicked) {
        viewModel.refreshFilter(isClicked);
    }

    /**
     * Pri prvnim volani stahne data ze serveru, pokud jsou zastarala
     */
    private boolean mFirstRefresh = false;
    /**
     * Set true by refreshRemoteData and cleared only by a tank-rules broadcast; the load-state
     * listener reads it to choose the label.
     */
    private boolean isRefreshingFromRemote;

    /**
     * mFirstRefresh limits the staleness check to one run per activity instance, namely the call
     * from onCreate.
     */
    private void checkForRefreshRemoteData() {
        if (!mFirstRefresh) {
            mFirstRefresh = true;
            if (isTankRulesObsolete()) {
                refreshRemoteData();
            }
        }
    }

    private boolean isTankRulesObsolete() {
        // data starsi nez 24 hod
        return mLPref.tankRulesLastUpdateTimestamp() + TANK_RULES_EXPIRATION_PERIOD < TimeUtils.getNowLocalDateTimeMillis();
    }

    /**
     * Nastavi hodnotu tkm z LPrefs miznici kdyz neni naplneno
     */
    private void setTkmValue() {
        // A value of exactly 0 hides the layout; otherwise the float is printed as-is, e.g. 12.5
        // becomes "12.5 km".
        float mTkm = mLPref.currentTkm2();
        if (mTkm == 0f) {
            mBinding.tkmLayout.setVisibility(View.GONE);
        } else {
            mBinding.tkmLayout.setVisibility(View.VISIBLE);
            mBinding.tkmText.setText(String.format("%s km", mTkm));
        }
    }

    /**
     * All three registered actions stop the progress indicator first. The result code defaults to
     * -100 when the extra is missing, and only -101 takes the snackbar branch.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.stopProgress(mBinding.progress);

            int Result = intent.getIntExtra("webservice_result_code", -100);
            if ("cz.ralranor.wdfleet.intent.13".equals(intent.getAction()) ||
                    "cz.ralranor.wdfleet.intent.35".equals(intent.getAction())) {
                // The remote-loading flag is cleared whatever the result; any code other than -101
                // refreshes the list and then requests a new distance.
                isRefreshingFromRemote = false;
                if (Result == -101) {
                    SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.tank_rules_offline_get_rules);
                } else {
                    refreshFilter(true);
                    refreshTkm();
                }
            } else if ("cz.ralranor.wdfleet.intent.22".equals(intent.getAction())) {
                if (Result == -101) {
                    SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.tank_rules_offline_get_distance);
                } else {
                    // The distance broadcast only re-reads the stored value; refreshTkm does not
                    // update the text itself.
                    setTkmValue();
                }
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();

        if (mReceiver != null) {
            // Registration here is paired with unregistration in onStop, so broadcasts that arrive
            // while the activity is stopped are not handled.
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.13"));
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.35"));
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.22"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        logLifecycle(TankRulesListActivity.this.getClass(), "OnResume");
    }


    @Override
    protected void onStop() {
        if (mReceiver != null) {
            try {
                // A failure to unregister is logged rather than thrown, so onStop always reaches
                // super.onStop.
                unregisterReceiver(mReceiver);
            } catch (Exception ex) {
                Timber.w(ex, "receiver not unregistered");
            }
        }

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        logLifecycle(TankRulesListActivity.this.getClass(), "OnPause");

        if (mHandler != null) {
            // Passing null removes every pending runnable, including the delayed scroll-to-top.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        dismissSnackbarLocationChanged();

        if (mHandler != null) {
            // The handler is nulled after clearing, so later code must null-check it, as onPause
            // does.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mLayoutManager = null;

        // The same observer instances given to reObserve in onCreate are removed here.
        viewModel.getLiveCurrentLocationChanged().removeObserver(mObserverLocationChanged);
        viewModel.getLiveRefreshAdapter().removeObserver(mObserverRefreshAdapter);

        super.onDestroy();

        logLifecycle(TankRulesListActivity.this.getClass(), "OnDestroy");
    }

    /**
     * The outcome arrives as one of the first two broadcasts handled by mReceiver, which stops the
     * progress started here.
     */
    private void refreshRemoteData() {
        isRefreshingFromRemote = true;

        Utils.startProgress(mBinding.progress);

        mBinding.empty.setText(R.string.tank_rules_list_loading);

        mWebService.getTankRules(-1, -2);
    }

    /**
     * Entries -1 and 3 use the five-argument constructor without a stored preference; the others
     * carry their current flags from mPPref. Their ids must match those read back in saveFilter.
     * The dialog is started with request code 1.
     */
    private void openFilter() {
        // The language from mPPref is set before the getString calls that follow.
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogMultipleSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.tank_rules_dialog_filter_title);
        ArrayList<InputDialogItem> list = new ArrayList<>();
        list.add(new InputDialogItem(-1, getString(R.string.tank_rules_type_title), null, false, false));
        list.add(new InputDialogItem(0, getString(R.string.tank_rules_type_do_plna), mPPref.tankRulesFilterToFull()));
        list.add(new InputDialogItem(1, getString(R.string.tank_rules_type_na_dojeti), mPPref.tankRulesFilterToRouteEnd()));
        list.add(new InputDialogItem(2, getString(R.string.tank_rules_type_zakazana), mPPref.tankRulesFilterForbidden()));
        list.add(new InputDialogItem(3, getString(R.string.tank_rules_type), null, false, false));
        list.add(new InputDialogItem(4, getString(R.string.tank_rules_type_gasoline), mPPref.tankRulesFilterGasoline()));
        list.add(new InputDialogItem(5, getString(R.string.tank_rules_type_charging), mPPref.tankRulesFilterCharging()));
        intent.putParcelableArrayListExtra("dialog_input_data", list);
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    private LicenseUtils.LicenseObserver mLicenseObserver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data returns here, before the license observer or the filter handling
        // sees it.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        // If the license observer consumes the result, the request-code switch is skipped.
        if (mLicenseObserver.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Only result code 101 for request 1 saves the filter; any other code leaves the
                // preferences unchanged.
                if (resultCode == 101) {
                    saveFilter(data);
                }
                break;
            default:
                break;
        }
    }

    private void saveFilter(Intent data) {
        // Ids 0, 1, 2, 4 and 5 map to the five filter preferences, and any other id is ignored.
        // The list is refreshed once, after all flags are written.
        ArrayList<InputDialogItem> list = (ArrayList<InputDialogItem>) data.getSerializableExtra("dialog_output_serializable");
        for (InputDialogItem item : list) {
            if (item.mId == 0) {
                mPPref.tankRulesFilterToFull(item.mSelected);
            } else if (item.mId == 1) {
                mPPref.tankRulesFilterToRouteEnd(item.mSelected);
            } else if (item.mId == 2) {
                mPPref.tankRulesFilterForbidden(item.mSelected);
            } else if (item.mId == 4) {
                mPPref.tankRulesFilterGasoline(item.mSelected);
            } else if (item.mId == 5) {
                mPPref.tankRulesFilterCharging(item.mSelected);
            }
        }

        refreshFilter(true);
    }

    @Override
    public void onClick(View v) {
        // The filter and refresh buttons and the back button are wired in onCreate through the bar
        // fragment; tkm_layout is wired directly.
        switch (v.getId()) {
            case R.id.context_1_bar_button:
                openFilter();
                break;
            case R.id.context_2_bar_button:
                refreshRemoteData();
                break;
            case R.id.tkm_layout:
                refreshTkm();
                break;
            case R.id.back_bar_button:
                close();
                break;
        }
    }

    private void navigateToRule(NavigationItem item) {
        // A null item is ignored, so nothing is launched.
        if (item != null) {

            navigateToItem(item);
        }
    }

    private void navigateToItem(NavigationItem item) {
        // Which navigation is launched depends on the stored mPPref.navigation() setting.
        ActivityUtils.launchNavigationActivity(this, mPPref.navigation(), mPPref, item);
    }

    private void refreshTkm() {
        // The progress indicator is stopped by the distance broadcast, which also updates the
        // shown value.
        Utils.startProgress(mBinding.progress);

        mWebService.getCarsIdPosition(mLPref.activeCarId(), -1, -2);
    }

    private void close() {
        // In add-car-cost mode the activity just finishes and returns to its caller; otherwise it
        // finishes and opens MenuActivity.
        if (mFromAddCarCost) {
            ActivityUtils.finishActivity(this);
        } else {
            ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
