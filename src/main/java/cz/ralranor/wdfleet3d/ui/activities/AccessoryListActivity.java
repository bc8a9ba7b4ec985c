/*
 * Shows the containers or trailers of the active car from the local database and lets the driver
 * pick one, returning to AccessoryChooseTypeActivity. onCreate selects the DAO by accessory_type,
 * maps its rows to AccessoryListItem and subscribes on the main thread. The first emission creates
 * the adapter and triggers a single refresh through WebService; later emissions only swap items. A
 * broadcast receiver, registered only between onStart and onStop, ends the progress indicator and
 * reports an offline result. Choosing an item writes the last-selected preferences and passes the
 * previous choice on; back leaves without a choice.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityAccessoryListBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.AccessoryListItem;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ContainerLite;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TrailerLite;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.adapters.AccessoryListAdapter;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Lists the containers (accessory_type 1) or trailers (accessory_type 2) of the active car. A tap
 * stores the choice and returns to AccessoryChooseTypeActivity, which then offers to attach it and to
 * detach the one chosen before.
 */
public class AccessoryListActivity extends BaseActivityDisposable implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ActivityAccessoryListBinding mBinding;
    private AccessoryListAdapter mAdapter;
    /**
     * Equal to 2 means trailers; any other value, including the default 1, means containers.
     */
    private int mAccessoryType;
    /**
     * Passed through unchanged to AccessoryChooseTypeActivity on every exit path.
     */
    private boolean mBackToQuickSettings;
    /**
     * Set on the first list emission, so the portal is queried at most once per activity instance;
     * later emissions caused by the portal's new rows do not refresh again.
     */
    private boolean mFirstRefresh;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so mLPref, mWebService and mMainDb are set before
        // any lifecycle code runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_accessory_list);

        Intent intent = getIntent();
        mAccessoryType = intent.getIntExtra("accessory_type", 1);
        mBackToQuickSettings = intent.getBooleanExtra("dialog_back_to_quick_settings", false);

        // The empty view stays visible while the adapter has no rows, including before the first
        // emission.
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);

        MainBarFragment mainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBar != null) {
            mainBar.setBackButtonListener(this);
            mainBar.setContext2Visible(true);
            mainBar.setContext2ImageResource(R.drawable.ic_refresh);
            mainBar.setContextButtonsListener(this);
            mainBar.setSubjectButtonSelected(20);
            mainBar.init();
        }

        // Containers come as ContainerLite, trailers as TrailerLite; both are shown as name and identifier.
        Observable<List<AccessoryListItem>> items = mAccessoryType == 2
                ? mMainDb.trailerDao().getAllForCar(mLPref.activeCarId()).map(trailers -> {
                    List<AccessoryListItem> list = new ArrayList<>();
                    for (TrailerLite trailer : trailers) {
                        list.add(toItem(trailer.getMIdentify(), trailer.getMName()));
                    }
                    return list;
                })
                : mMainDb.containerDao().getAllForCar(mLPref.activeCarId()).map(containers -> {
                    List<AccessoryListItem> list = new ArrayList<>();
                    for (ContainerLite container : containers) {
                        list.add(toItem(container.mIdentify, container.mName));
                    }
                    return list;
                });
        addSubscription(items
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The adapter is created from the first emission and then only fed copies, so
                    // it never holds the list the mapping produced.
                    if (mAdapter == null) {
                        mAdapter = new AccessoryListAdapter(this, new ArrayList<>(list));
                        mBinding.list.setAdapter(mAdapter);
                    } else {
                        mAdapter.swapItems(new ArrayList<>(list));
                    }
                    // The list from the portal is asked for once, after the stored one is shown.
                    if (!mFirstRefresh) {
                        mFirstRefresh = true;
                        refresh();
                    }
                }, e -> Timber.w(e, "Can't query accessories")));

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Copies only identifier and name; the row's other fields are not shown here.
     */
    private static AccessoryListItem toItem(String identify, String name) {
        AccessoryListItem item = new AccessoryListItem();
        item.mIdentify = identify;
        item.mName = name;
        return item;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is not exported, so only broadcasts from this app reach it.
        IntentFilter filter = new IntentFilter("cz.ralranor.wdfleet.intent.15");
        filter.addAction("cz.ralranor.wdfleet.intent.16");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        // unregisterReceiver throws when the receiver is not registered; catching the exception
        // keeps onStop reaching super.onStop.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Timber.w(e, "receiver not unregistered");
        }
        super.onStop();
    }

    private void refresh() {
        // The progress indicator runs until mReceiver hears the web service result.
        Utils.startProgress(mBinding.progress);
        if (mAccessoryType == 2) {
            mWebService.getTrailer(-1, -2);
        } else {
            mWebService.getContainer(-1, -2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes straight into the adapter's current items.
        selectAccessory(mAdapter.getItem(position));
    }

    /**
     * Stores the chosen accessory with state 0 (neither attached nor detached yet) and hands the one
     * chosen before to AccessoryChooseTypeActivity, which offers to detach it.
     */
    private void selectAccessory(AccessoryListItem item) {
        boolean trailer = mAccessoryType == 2;
        String oldIdentify = trailer ? mLPref.accessoriesLastSelectedTrailer() : mLPref.accessoriesLastSelectedContainer();
        String oldName = trailer ? mLPref.accessoriesLastSelectedTrailerName() : mLPref.accessoriesLastSelectedContainerName();
        int oldState = trailer ? mLPref.accessoriesTrailerLastState() : mLPref.accessoriesContainerLastState();

        Intent intent = new Intent(this, AccessoryChooseTypeActivity.class);
        intent.putExtra("dialog_back_to_quick_settings", mBackToQuickSettings);
        intent.putExtra("accessory_type_changed", mAccessoryType);
        // Preferences change and the detach extras are added only when the identifier or the name
        // differs from the stored choice. For example, with "A1"/"Box" stored, tapping "A1"/"Box"
        // again keeps the saved state and sends no old accessory.
        if (!Objects.equals(oldIdentify, item.mIdentify) || !Objects.equals(oldName, item.mName)) {
            intent.putExtra("old_accessory_identifier_for_detaching", oldIdentify);
            intent.putExtra("old_accessory_name_for_detaching", oldName);
            intent.putExtra("old_accessory_state_for_detaching", oldState);
            if (trailer) {
                mLPref.accessoriesLastSelectedTrailer(item.mIdentify);
                mLPref.accessoriesLastSelectedTrailerName(item.mName);
                mLPref.accessoriesTrailerLastState(0);
            } else {
                mLPref.accessoriesLastSelectedContainer(item.mIdentify);
                mLPref.accessoriesLastSelectedContainerName(item.mName);
                mLPref.accessoriesContainerLastState(0);
            }
        }
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void back() {
        Intent intent = new Intent(this, AccessoryChooseTypeActivity.class);
        intent.putExtra("dialog_back_to_quick_settings", mBackToQuickSettings);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        // The refresh context button reloads from the portal; every other click, which is the
        // bar's back button, leaves like onBackPressed.
        if (v.getId() == R.id.context_2_bar_button) {
            refresh();
        } else {
            back();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored list is observed, so new rows from the portal show up on their own.
            Utils.stopProgress(mBinding.progress);
            // A missing extra defaults to -100, so only an explicit -101 shows the offline
            // snackbar.
            if (intent.getIntExtra("webservice_result_code", -100) == -101) {
                SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.accessories_offline_get);
            }
        }
    };
}
