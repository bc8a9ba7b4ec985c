/*
 * Lists the car costs stored locally for the active car and keeps that list in step with the
 * database and the web service. onCreate injects dependencies, configures the top bar and starts a
 * database subscription; the first emission of that subscription triggers one web refresh. Between
 * onStart and onStop, a broadcast receiver handles web results: it reloads the list or shows a
 * message dialog. Tapping an item opens one of two dialogs, resend/delete (request code 0) or edit
 * (request code 1), and the user's choice returns through onActivityResult.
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

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityCarCostListBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarCostsListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.adapters.CarCostsAdapter;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class CarCostsListActivity extends BaseActivityDisposable implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    DatabaseRequests mRequestsDb;

    private ActivityCarCostListBinding mBinding;

    private CarCostsAdapter mAdapter;

    /**
     * Stays false until the first database emission. That emission sets it and starts the single
     * automatic web refresh, so later emissions and subscription restarts only rebuild the list.
     */
    private boolean mFirstRefresh;

    /**
     * For action 14, a result of -101 shows an indefinite snackbar; any other value restarts the
     * subscription, including -100, which is what a missing extra reads as. For action 12, the
     * result code is mapped to a message, and that message is shown in a dialog with one OK
     * button.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The progress indicator is stopped for every broadcast received, whichever action or
            // result it carries.
            Utils.stopProgress(mBinding.progress);
            String action = intent.getAction();
            if ("cz.ralranor.wdfleet.intent.14".equals(action)) {
                int result = intent.getIntExtra("webservice_result_code", -100);
                if (result == -101) {
                    SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.car_cost_offline_get);
                } else {
                    startSubscription();
                }
            } else if ("cz.ralranor.wdfleet.intent.12".equals(action)) {
                int result = intent.getIntExtra("webservice_result_code", -100);
                // 0 means no message. A missing extra (-100) or an unlisted code leaves it at 0,
                // so no dialog appears. For example, result -3 selects the book-locked text, which
                // then opens a one-button dialog.
                int resourceTextResId = 0;
                if (result != -100) {
                    switch (result) {
                        case -1:
                            resourceTextResId = R.string.car_cost_result_no_edit_rights;
                            break;
                        case -2:
                            resourceTextResId = R.string.car_cost_result_no_write_rights;
                            break;
                        case -3:
                            resourceTextResId = R.string.car_cost_result_book_locked;
                            break;
                        case -4:
                            resourceTextResId = R.string.car_cost_result_item_exists;
                            break;
                        case -101:
                            resourceTextResId = R.string.car_cost_offline_set;
                            break;
                    }
                }
                if (resourceTextResId != 0) {
                    Intent dialogIntent = new DialogSimpleSelectActivity.Builder(CarCostsListActivity.this, mPPref)
                            .setMessage(resourceTextResId).addSingleInputItem(R.string.ok).build();
                    ActivityUtils.startActivity(CarCostsListActivity.this, dialogIntent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so the injected fields, including the inherited
        // mPPref, are already set while the base onCreate runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_car_cost_list);
        // When the adapter is empty, the list shows this view instead. Its text alternates between
        // the loading message (set in refresh) and the empty message (set by the subscription).
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);
        // If the bar fragment is absent, no context buttons are wired, and onClick never receives
        // their ids. Button 1 (plus icon) opens AddCarCostsActivity; button 2 (refresh icon) calls
        // refresh.
        MainBarFragment fragment = ((MainBarFragment)getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment));
        if (fragment != null) {
            fragment.setBackIconIfIsSourceCreatedFromBrilabex();
            fragment.setSubjectButtonSelected(16);
            fragment.setContext1Visible(true);
            fragment.setContext1ImageResource(R.drawable.ic_plus);
            fragment.setContext2Visible(true);
            fragment.setContext2ImageResource(R.drawable.ic_refresh);
            fragment.setContextButtonsListener(this);
            fragment.init();
        }
        // The receiver also calls this method. Each call hands a new Disposable to
        // addSubscription, which disposes the previous one first, so only one query stays active.
        startSubscription();
        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Subscribe to stream, if data changes, refresh to the list.
     */
    private void startSubscription() {
        mPPref.showOnlyManualCarCosts();
        // The active car id is read once, when the subscription starts. The query runs on the io
        // scheduler and its results are delivered on the main thread. AutoDispose ends the
        // subscription at ON_DESTROY, and the base class also disposes it in onDestroy.
        addSubscription(
                mMainDb.carCostDao().getAllForCar(mLPref.activeCarId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(() -> Timber.v("Query car cost was disposed."))
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                carCostEntities -> {
                                    // Every emission builds a new adapter rather than updating the
                                    // old one. As a result, mAdapter always matches what the list
                                    // shows, and onItemClick relies on that.
                                    ArrayList<CarCostsListItem> items = new ArrayList<>(carCostEntities);
                                    mAdapter = new CarCostsAdapter(CarCostsListActivity.this, items);
                                    mBinding.list.setAdapter(mAdapter);
                                    if (items.size() == 0) {
                                        mBinding.empty.setText(R.string.car_cost_list_empty);
                                    }
                                    // Only the first emission calls refresh, after the local data
                                    // is already on screen. The flag is never reset, so restarts
                                    // triggered by the receiver do not loop into another web
                                    // request.
                                    if (!mFirstRefresh) {
                                        mFirstRefresh = true;
                                        refresh();
                                    }
                                },
                                throwable -> {
                                    Timber.w(throwable, "Cannot get car costs");
                                    // Before the first successful emission there is no adapter
                                    // yet, so there is nothing to clear.
                                    if (mAdapter != null) {
                                        mAdapter.swapItems(null);
                                    }
                                },
                                () -> Timber.v("Query car cists was completed.")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Shows the loading text, asks the web service for the active car's costs and starts the
     * progress indicator. The receiver stops the progress when any broadcast arrives.
     */
    private void refresh() {
        mBinding.empty.setText(R.string.car_cost_list_loading);
        mWebService.getCarCosts(mLPref.activeCarId(), -1, -2);
        Utils.startProgress(mBinding.progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mReceiver != null) {
            // One receiver is registered under two filters. The single unregisterReceiver call in
            // onStop removes both, and broadcasts sent while the activity is stopped are not
            // received.
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.14"));
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.12"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onStop() {
        if (mReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered. The exception is
                // only logged, so onStop still reaches super.onStop.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    @Override
    public void onClick(final View v) {
        switch(v.getId()) {
            case R.id.context_1_bar_button:
                // Adding a cost replaces this screen rather than stacking on top of it.
                ActivityUtils.finishAndStartActivity(this, AddCarCostsActivity.class);
                break;
            case R.id.context_2_bar_button:
                refresh();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back always leads to MenuActivity, not to whichever screen came before.
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }

    /**
     * Option 0 resends and option 1 deletes. The cost id travels as the param id and comes back
     * under "bundle_param_id" together with request code 0.
     */
    private void showRepeatSendDialog(int id) {
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.car_cost_repeat_send_dialog_title)
                .addInputItem(0, R.string.car_cost_repeat_send_dialog_input_send)
                .addInputItem(1, R.string.car_cost_repeat_send_dialog_input_delete).setParamId(id).build();
        ActivityUtils.startActivityForResult(this, intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data no dialog output can be read, so the result is only logged and
        // ignored.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }
        if (requestCode == 0) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            // For request code 0, only result code 101 is acted on. For request code 1 (below),
            // the result code is not checked; only option 1 (yes) matters.
            if (resultCode == 101) {
                int carCostId = output.getBundle().getInt("bundle_param_id");
                if (output.getId() == 0) {
                    repeatSend(carCostId);
                } else if (output.getId() == 1) {
                    deleteCarCost(carCostId);
                }
            }
        } else if (requestCode == 1) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            if (output.getId() == 1) {
                int carCostId = output.getBundle().getInt("bundle_param_id");
                // Bundle.getInt returns 0 when the key is absent, so a zero id is treated as
                // missing and nothing opens.
                if (carCostId != 0) {
                    Intent intent = new Intent(this, AddCarCostsActivity.class);
                    intent.putExtra("param_id_cost", carCostId);
                    ActivityUtils.finishAndStartActivity(this, intent);
                }
            }
        }
    }

    private void deleteCarCost(int carItemId) {
        // Removes the cost from the local database only; no web request is made here.
        mMainDb.carCostDao().deleteCarCostWithId(carItemId);
    }

    private void repeatSend(int carItemId) {
        // Finds the stored offline request whose tag is this cost id and whose action is 12, then
        // sends it again. If no such request exists, nothing happens and no progress is shown.
        Integer requestId = mRequestsDb.requestDao().getByTagAndAction(carItemId, 12);
        if (requestId != null) {
            Utils.startProgress(mBinding.progress);
            mWebService.sendOfflineRequest(requestId);
        }
    }

    /**
     * Yes returns id 1, and No (id 2) is marked as the cancel item. Only a Yes with a nonzero
     * param id opens AddCarCostsActivity in edit mode.
     */
    private void showEditDialog(int id) {
        Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.car_cost_dialog_edit_text)
                .addInputItem(1, R.string.yes).addInputItem(2, R.string.no)
                .setLastItemAsCancel().setParamId(id).build();
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // getItem may return null; in that case the tap is ignored.
        CarCostsListItem item = mAdapter.getItem(position);
        if (item != null) {

            // A cost whose mIdCost is zero or negative gets the resend/delete dialog. Any other
            // cost is editable only when its mSource equals the source string compared here; for
            // every other source, the tap does nothing.
            if (item.mIdCost <= 0) {
                showRepeatSendDialog(item.mId);
            } else {
                if ("ru\u010dn\u011b".equals(item.mSource)) {
                    showEditDialog(item.mId);
                }
            }
        }
    }
}
