/*
 * Shows the logged company's cars in a single-choice list and lets the user make one of them the
 * active car. The list comes from a database query started in onCreate, whose first result also
 * starts one web refresh. The results of web requests arrive as broadcasts, which a receiver
 * handles between onStart and onStop. Accepting a car needs internet; it then resets the logged
 * preferences on an IO thread, keeping the login data, stores the new car and leaves. The back
 * class from the launching intent decides where back and confirmation lead.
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
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import javax.inject.Inject;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivitySelectCarBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity;
import cz.ralranor.wdfleet3d.ui.adapters.CarsAdapter;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.HiSoftProgressDialog;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.objectbox.Box;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class SelectCarActivity extends BaseActivityDisposable implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ActivitySelectCarBinding mBinding;
    private MainBarFragment mMainBarFragment;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    DatabaseRequests mRequestsDb;
    @Inject
    DatabaseTankRules mTankRulesDb;
    /**
     * Not used here except to be passed to Utils.logout together with the databases.
     */
    @Inject
    Box mBoxBrilabexRoute;

    private CarsAdapter mAdapter;
    /**
     * Row tapped last, or -1 before any tap, so the first tap can never accept; onItemClick
     * compares each tap with it to detect a repeated tap.
     */
    private int mLastPosition = -1;
    /**
     * Activity class to return to, read from the "back_class" extra and kept across recreation
     * through instance state; null means there is no caller, and back then requires a car choice.
     */
    private Class mBackClass;
    /**
     * Set by the first database emission so the web refresh runs once per activity instance, not
     * on every later emission of the query.
     */
    private boolean mFirstRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must happen first, because the query further down already uses mMainDb and
        // mLPref.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_car);
        // While the adapter has no items the empty view is shown instead of the list; its text
        // switches between the loading and no-cars messages.
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);
        mBinding.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts with no items; each emission of the database query fills it.
        mAdapter = new CarsAdapter(this, null);
        mBinding.list.setAdapter(mAdapter);

        mMainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mMainBarFragment != null) {
            mMainBarFragment.setDisplayButtons(false, true);
            mMainBarFragment.setBackButtonImageResource(R.drawable.ic_webdispecink);
            mMainBarFragment.setBackButtonListener(this);
            mMainBarFragment.setContext1Visible(true);
            mMainBarFragment.setContext1ImageResource(R.drawable.ic_accept);
            mMainBarFragment.setContext2Visible(true);
            mMainBarFragment.setContext2ImageResource(R.drawable.ic_refresh);
            mMainBarFragment.setContextButtonsListener(this);
            // init applies the settings above; refreshBarButton changes the accept button and
            // calls init again.
            mMainBarFragment.init();
        }

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mBackClass null, which back() and confirmCloseDialog() treat
            // as having no caller.
            mBackClass = (Class) intent.getSerializableExtra("back_class");
        }

        // Queries on the IO thread and delivers on the main thread; AutoDispose ends the
        // subscription at ON_DESTROY, and it is also registered with the base class subscriptions.
        addSubscription(mMainDb.carDao().getAllByCompany(mLPref.loggedCompany())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query cars was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(cars -> {
                    ArrayList<CarListItem> items = new ArrayList<>(cars);
                    // An empty result leaves the list as it was and sets the no-cars text on the
                    // empty view.
                    if (items.size() > 0) {
                        populateList(items);
                    } else {
                        mBinding.empty.setText(R.string.select_car_list_empty);
                    }
                    // Only the first emission starts the web refresh.
                    if(!mFirstRefresh) {
                        mFirstRefresh = true;
                        refresh();
                    }
                    refreshBarButton();
                }, e -> {
                    Timber.w(e, "Can't query cars");
                    // A query error clears the list by swapping in null.
                    if(mAdapter != null) {
                        mAdapter.swapItems(null);
                    }
                },
                () -> Timber.v("Query cars was completed.")));
        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mReceiver != null) {
            // The receiver gets web service results only while the activity is started;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.2"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Swaps in the new items and then checks a row. If a row was checked before the swap, the same
     * index is checked again. Otherwise the row whose car id equals the active car id is checked,
     * or the pending car id when the active one is -1. Example: active -1, pending 7 and car ids
     * [3, 7] check row 1.
     */
    private void populateList(ArrayList<CarListItem> items) {
        // 0 remains only when the list is null.
        int currentCheckedPosition = 0;
        if(mBinding.list != null) {
            currentCheckedPosition = mBinding.list.getCheckedItemPosition();
        }
        mAdapter.swapItems(items);
        // No selection (-1) falls through to the stored-car lookup.
        if(currentCheckedPosition >= 0) {
            if(mBinding.list != null) {
                // Re-checks by index; which car that row now holds depends on the new item order.
                mBinding.list.setItemChecked(currentCheckedPosition, true);
            }
        } else {
            // -1 means no car in either preference, and then nothing is checked.
            final int carId = mLPref.activeCarId() != -1 ? mLPref.activeCarId() : mLPref.pendingActiveCarId();
            if(carId != -1) {
                int i = 0;
                for (CarListItem item : items) {
                    if(item.mCarId == carId) {
                        mBinding.list.setItemChecked(i, true);
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // Enables or disables the accept button according to whether a stored car was found.
            refreshBarButton();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a recreated activity still returns to the same caller.
        outState.putSerializable("back_class", mBackClass);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBackClass = (Class) savedInstanceState.getSerializable("back_class");
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. A RuntimeException, such as the one for a
        // receiver that was never registered, is logged instead of crashing onStop.
        if(mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (RuntimeException e) {
                Timber.w(e, "mreceiver not unregistered");
            }
        }
        super.onStop();
    }

    /**
     * Shows the loading text and spinner, then asks for the car list; the receiver stops the
     * spinner when a result broadcast arrives.
     */
    private void refresh() {
        mBinding.empty.setText(R.string.select_car_list_loading);
        Utils.startProgress(mBinding.progress);
        mWebService.getCarsList(-1);
    }

    private void refreshBarButton() {
        if(mBinding.list != null) {
            if(mMainBarFragment != null) {
                // Accept is enabled only while a row is checked; otherwise the disabled image is
                // shown and clicks are ignored.
                final boolean isEnable = mBinding.list.getCheckedItemPosition() != ListView.INVALID_POSITION;
                mMainBarFragment.setContext1ImageResource(isEnable ? R.drawable.ic_accept : R.drawable.ic_accept_disabled);
                mMainBarFragment.setContext1Clickable(isEnable);
                mMainBarFragment.init();
            }
        }
    }

    //region ========== ADAPTER LIST ========
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Each tap updates the accept button and requests the tapped car's detail. A tap on the
        // same row as the previous tap accepts the car. Example: taps on 2 then 2 accept at once;
        // taps on 2, 3, 3 accept on the third tap. mLastPosition is not reset after accepting.
        refreshBarButton();
        if(mBinding.list != null && mAdapter != null && position != -1) {
            final CarListItem carItem = mAdapter.getItem(position);
            if(carItem != null) {
                mWebService.getCarDetail(carItem.mCarId, -1);
            }
        }
        // A second click on the same item accepts the car
        if(position == mLastPosition) {
            acceptCar();
        } else {
            mLastPosition = position;
        }
    }
    //endregion

    //region ========= BARS =========
    @Override
    public void onClick(View view) {
        // context_1 is the accept button, context_2 is refresh and back_bar_button goes back.
        switch (view.getId()) {
            case R.id.context_1_bar_button:
                acceptCar();
                break;
            case R.id.context_2_bar_button:
                refresh();
                break;
            case R.id.back_bar_button:
                back();
                break;
        }
    }
    //endregion

    //region ========== AFTER CAR SELECT ========

    private void deleteObsoleteRequests() {
        // Called only inside the background work in confirm, so it runs on the IO thread.
        mRequestsDb.requestDao().deleteObsoleteByAction(3);
    }

    /**
     * Needs a checked row. If its car differs from the active one, or the active id is 0, a
     * progress dialog shows while background work stops sync, services and jobs, resets
     * preferences and stores the new car; the activity then closes. Example: active 5 and checked
     * 5 only close; checked 8 does the full switch.
     */
    private void confirm() {
        if(mBinding.list != null && mAdapter != null) {
            final int itemPosition = mBinding.list.getCheckedItemPosition();
            if (itemPosition != ListView.INVALID_POSITION) {
                final CarListItem item = mAdapter.getItem(itemPosition);
                final int currentCarId = mLPref.activeCarId();
                if(item != null && (currentCarId == 0 || currentCarId != item.mCarId)) {

                    final HiSoftProgressDialog dialog = new HiSoftProgressDialog(new ContextThemeWrapper(this, Utils.getThemeResId(this, mPPref.nightModes())), 0, false, d -> {});
                    dialog.show();

                    // The whole callable runs on the IO thread; its true result only signals that
                    // it finished.
                    Single.fromCallable(() -> {
                        deleteObsoleteRequests();
                        Utils.stopSyncLongAndShortTermWdf(this);
                        Utils.stopSyncShortTermAll(this);
                        Utils.stopServices(this);
                        Utils.stopJobs(this);

                        // Keep the login data across clearing the preferences
                        final boolean remember = mLPref.rememberLogin();
                        final String company = mLPref.loggedCompany();
                        final String username = mLPref.loggedUsername();
                        final String password = mLPref.loggedPassword();
                        final boolean withAutologin = mLPref.loggedWithAutologin();

                        // Clearing would also wipe the saved login, which is why those values are
                        // read first and written back right after.
                        mLPref.clearPreferences();

                        mLPref.rememberLogin(remember);
                        mLPref.loggedCompany(company);
                        mLPref.loggedUsername(username);
                        mLPref.loggedPassword(password);
                        mLPref.loggedWithAutologin(withAutologin);

                        // The chosen car becomes active and the pending car id is reset to -1, so
                        // populateList no longer falls back to it.
                        mLPref.activeCarId(item.mCarId);
                        mLPref.activeCarName(item.mName);
                        mLPref.pendingActiveCarId(-1);

                        // Reset for the new car, since the preferences now describe a different
                        // vehicle.
                        mLPref.haveDownloadedData(false);
                        return true;
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnDispose(() -> Timber.v("Query change car was disposed."))
                            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(b -> {
                                // The dialog must be closed before leaving the activity.
                                dialog.cancel();
                                confirmCloseDialog();
                            }, e -> {
                                Timber.e(e, "Cannot change car");
                                // On failure only the dialog closes; the user stays on the list
                                // and can try again.
                                dialog.cancel();
                            });
                } else {
                    // Same car as the active one: nothing to reset, just leave.
                    confirmCloseDialog();
                }
            }
        }
    }

    private void confirmCloseDialog() {
        // A QuickSettingsActivity caller is simply returned to; any other case, including no
        // caller, finishes into MenuActivity with the "new_splash" extra.
        if (mBackClass != null && mBackClass.equals(QuickSettingsActivity.class)) {
            ActivityUtils.finishActivity(this);
        } else {
            final Intent intent = new Intent(this, MenuActivity.class);
            intent.putExtra("new_splash", true);
            ActivityUtils.finishAndStartActivity(this, intent);
        }
    }

    private void acceptCar() {
        // A car can be changed only with a connection; without one the user just gets an
        // information dialog.
        if (Utils.isInternetAvailable(getApplicationContext())) {
            confirm();
        } else {
            showNotInternetDialog();
        }
    }

    private void showNotInternetDialog() {
        ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.select_car_no_internet_dialog)
                .addSingleInputItem(R.string.ok)
                .build());
    }
    //endregion

    //region ============ MENU BARS AND BUTTONS =============
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // QuickSettingsActivity is returned to by finishing; any other back class is started as
        // this activity finishes. With no back class the user may not leave without a car, so a
        // dialog is shown.
        if (mBackClass != null) {
            if(mBackClass.equals(QuickSettingsActivity.class)) {
                ActivityUtils.finishActivity(this);
            } else {
                ActivityUtils.finishAndStartActivity(this, mBackClass);
            }
        } else {
            showRequiredCarDialog();
        }
    }

    private void showRequiredCarDialog() {
        // Item ids 1 (OK, also the cancel item), 3 (different user) and 2 (quit) are read back in
        // onActivityResult under request code 1.
        ActivityUtils.startActivityForResult(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.select_car_dialog_car_required)
                .addInputItem(1, R.string.ok)
                .setLastItemAsCancel()
                .addInputItem(3, R.string.select_car_dialog_different_user)
                .addInputItem(2, R.string.quit)
                .build(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Id 3 logs out and id 2 stops the app; id 1 needs no handling and leaves the user on the
        // list.
        if(data != null) {
            switch (requestCode) {
                case 1:
                    final DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
                    switch (output.getId()) {
                        case 3:
                            Utils.logout(this, getApplicationContext(), mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute);
                            break;
                        case 2:
                            Utils.stopAppWithServices(this);
                            break;
                    }
                    break;
            }
        } else {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
        }
    }
    //endregion

    //region ========== BROADCAST RECEIVERS ================
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast stops the spinner started by refresh, whatever its code.
            Utils.stopProgress(mBinding.progress);
            // When the extra is missing the default -100 is used, which matches no case, so
            // nothing more happens.
            final int resultCode = intent.getIntExtra("webservice_result_code", -100);
            switch (resultCode) {
                case -101:
                    SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.select_car_offline_get);
                    break;
                case -104:
                    // The activity logs out first and then shows the dialog asking the user to log
                    // in again.
                    Utils.logout(SelectCarActivity.this, getApplicationContext(), mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute);
                    Utils.showDialog(SelectCarActivity.this, mPPref, R.string.user_not_exist_try_relogin);
                    break;
            }
        }
    };
    //endregion
}
