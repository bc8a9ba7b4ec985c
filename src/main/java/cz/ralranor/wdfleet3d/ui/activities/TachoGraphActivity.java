/*
 * Shows the tachograph records of driver 1 or driver 2 as one scrollable row per week, and lets
 * the user switch driver, open the summary or refresh. onCreate takes the driver slot from the
 * intent extra and the driver id from LoggedPref. With no id it only shows a notice that leads
 * back to the menu. A database query delivers the records to the main thread, where setData groups
 * them into days and weeks and rebuilds the rows; the first delivery also asks the web service for
 * fresh data. The web service broadcast is received only between onStart and onStop and either
 * reports offline or runs the query again.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityTachoGraphBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.components.TachographRow;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class TachoGraphActivity extends BaseActivityDisposable implements View.OnClickListener {

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;

    /**
     * Request code of the no-driver notice; its result always leads back to the menu.
     */
    private final int REQUEST_NO_DRIVER = 1;
    private ActivityTachoGraphBinding mBinding;
    private LicenseUtils.LicenseObserver mLicenseObserver;
    /**
     * Set to 1 or 2 from the driver extra; any value other than 2 reads driver 1's id.
     */
    private int mDriver = 1;
    private int mIdDriver;
    private Handler mHandler;
    /**
     * False until the first query emission, so the web refresh runs once per activity and not on
     * every database update.
     */
    private boolean mFirstRefresh;
    List mAllData;
    /**
     * TachographRow views built by setData in week order and read by the delayed scroll.
     */
    List mWeekViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Main-looper handler for the delayed scroll in setData; it is emptied in onDestroy.
        mHandler = new Handler(Looper.getMainLooper());

        mLicenseObserver = new LicenseUtils.LicenseObserver(this, mPPref);
        // The license observer follows this activity's lifecycle and also receives results in
        // onActivityResult.
        getLifecycle().addObserver(mLicenseObserver);

        mIdDriver = mLPref.activeDriver1Id();
        mDriver = getIntent().getIntExtra("driver", 1);
        if(mDriver == 2)
            mIdDriver = mLPref.activeDriver2Id();

        // With an id of 0, onCreate stops before the layout is set, so mBinding stays null and no
        // query starts.
        if(mIdDriver == 0){
            showTachographMustSelectDriver();
            return;
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tacho_graph);
        initComponents();

        createSubscription();

        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }


    private void createSubscription() {
        mBinding.empty.setVisibility(View.VISIBLE);
        mBinding.empty.setText(R.string.tacho_summary_list_loading);

        // Reads on the io scheduler, delivers on the main thread and is disposed at ON_DESTROY;
        // each call, including those from the broadcast receiver, adds another subscription.
        Disposable disposable = mMainDb.tachographDriverActDao().getAllByIdDriver(mIdDriver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query tachograph was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tachographDriverActs -> {
                    List<TachographDriverAct> data = tachographDriverActs;

                    // An empty list clears the week rows and shows the empty text; a non-empty
                    // list hides that text and rebuilds all rows.
                    if (data.isEmpty()) {
                        mBinding.llWeeks.removeAllViews();
                        mBinding.empty.setVisibility(View.VISIBLE);
                        mBinding.empty.setText(R.string.tacho_summary_list_empty);
                    }
                    if (data.size() > 0) {
                        mBinding.empty.setVisibility(View.GONE);
                        mBinding.llWeeks.removeAllViews();
                        setData(data);
                    }

                    // Only the first emission starts a web refresh; its broadcast then runs this
                    // query again.
                    if (!mFirstRefresh) {
                        mFirstRefresh = true;
                        refresh();
                    }
                }, throwable -> {
                    Timber.w(throwable, "cant query tachograph");
                    // On error the empty text is shown with the text it last held, which on a
                    // first query is the loading text.
                    mBinding.empty.setVisibility(View.VISIBLE);
                }, () -> Timber.v("Query tachograph was completed."));
        addSubscription(disposable);
    }

    private void showTachographMustSelectDriver() {
        int message;
        if (mDriver == 1)
            message = R.string.menu_dialog_tachograph_driver_1_not_selected;
        else
            message = R.string.menu_dialog_tachograph_driver_2_not_selected;

        ActivityUtils.startActivityForResult(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(message)
                .addSingleInputItem(R.string.close)
                .build(), REQUEST_NO_DRIVER);
    }


    private boolean shouldShowDriversButton() {
        // Switch buttons appear only when the other slot also has a driver: viewing driver 1 while
        // driver 2's id is 0 hides both.
        return (mDriver == 1 ? mLPref.activeDriver2Id() : mLPref.activeDriver1Id()) != 0;
    }

    private void resolveDriverButton(MainBarFragment fragment) {
        if (shouldShowDriversButton()) {
            fragment.setContext1Visible(true);
            fragment.setContext2Visible(true);
            // The current driver's button gets the selected icon.
            fragment.setContext1ImageResource(mDriver == 1 ? R.drawable.ic_driver_1_selected : R.drawable.ic_driver_1);
            fragment.setContext2ImageResource(mDriver == 2 ? R.drawable.ic_driver_2_selected : R.drawable.ic_driver_2);
        } else {
            fragment.setContext1Visible(false);
            fragment.setContext2Visible(false);

        }
    }

    private void initComponents() {
        MainBarFragment fragmentMainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (fragmentMainBar != null) {
            fragmentMainBar.setSubjectButtonSelected(21);
            resolveDriverButton(fragmentMainBar);
            fragmentMainBar.setContext3Visible(true);
            fragmentMainBar.setContext3ImageResource(R.drawable.ic_tacho_summary);
            fragmentMainBar.setContext4Visible(true);
            fragmentMainBar.setContext4ImageResource(R.drawable.ic_tacho_graph_selected);
            fragmentMainBar.setContext5Visible(true);
            fragmentMainBar.setContext5ImageResource(R.drawable.ic_refresh);
            fragmentMainBar.setContextButtonsListener(this);
            fragmentMainBar.init();
        }

        // Driver name comes from LoggedPref; a driver value other than 1 or 2 leaves the text
        // unset.
        if (mDriver == 1) {
            mBinding.driverText.setText(mLPref.activeDriver1Name());
        } else if (mDriver == 2) {
            mBinding.driverText.setText(mLPref.activeDriver2Name());
        }
    }

    private void refresh() {
        // The broadcast receiver stops this progress when the web service answers.
        Utils.startProgress(mBinding.progress);
        mWebService.getTachographDriverAct(mIdDriver, -1);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.stopProgress(mBinding.progress);

            // -101 shows a lasting offline snackbar and keeps the current rows; any other code,
            // including a missing extra read as -100, runs the database query again.
            if (intent.getIntExtra("webservice_result_code", -100) == -101) {
                SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.tacho_summary_offline_get);
            } else {
                createSubscription();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (mReceiver != null) {
            // Registered in onStart and unregistered in onStop, so results that arrive while the
            // activity is stopped are not received.
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.24"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onStop() {
        if (mReceiver != null) {
            try {
                // A failure to unregister is logged and ignored, so onStop still completes.
                unregisterReceiver(mReceiver);
            } catch (Exception ex) {
                Timber.w(ex, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");

        if (mHandler != null) {
            // Drops the pending scroll callback so it cannot run after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The summary opens for the same driver, and this activity finishes.
        if (v.getId() == R.id.context_3_bar_button) {
            // go to summary tacho
            Intent intent = new Intent(this, TachoSummaryActivity.class);
            intent.putExtra("driver", mDriver);
            ActivityUtils.finishAndStartActivity(this, intent);
            return;
        }

        if (v.getId() == R.id.context_1_bar_button) {
            // go to driver 1 tacho
            if (mDriver != 1) {
                Intent intent = new Intent(this, TachoGraphActivity.class);
                intent.putExtra("driver", 1);
                ActivityUtils.finishAndStartActivity(this, intent);
            }
            return;
        }

        if (v.getId() == R.id.context_2_bar_button) {
            // go to driver 2 tacho
            if (mDriver != 2) {
                Intent intent = new Intent(this, TachoGraphActivity.class);
                intent.putExtra("driver", 2);
                ActivityUtils.finishAndStartActivity(this, intent);
            }
            return;
        }

        if (v.getId() == R.id.context_5_bar_button) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // Back always leads to the menu through finishAndStartActivity and not to the previous
        // screen.
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The no-driver notice leads to the menu whatever its result; other results without data
        // are dropped, and the rest go to the license observer.
        if (requestCode == REQUEST_NO_DRIVER) {
            ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
        } else {
            if (data == null) {
                Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                return;
            }

            mLicenseObserver.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Needs a non-empty list, because data.get(0) is read; createSubscription calls it only in
     * that case. Records must arrive grouped by date, because a new day starts only where the date
     * string changes: dates A, A, B, A give three days [A, A], [B], [A].
     */
    private void setData(List<TachographDriverAct> data) {
        List<TachographDriverAct> dayRecords = new ArrayList<>();
        List<List<TachographDriverAct>> daysRecords = new ArrayList<>();
        int colorTopBadge = getResources().getColor(R.color.bg_listitem_top);
        // Divider params for full width and a height of 1 pixel, shared by every divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        daysRecords.add(dayRecords);
        // Starting previous at the first record keeps the first pass from opening an extra empty
        // day.
        TachographDriverAct previous = data.get(0);
        for (int i = 0; i < data.size(); i++) {
            TachographDriverAct act = data.get(i);
            Timber.d(act.toString());
            if (!previous.getMlDate().equalsIgnoreCase(act.getMlDate())) {
                Timber.d(previous.getMlDate());
                dayRecords = new ArrayList<>();
                daysRecords.add(dayRecords);
            }
            dayRecords.add(act);
            previous = act;
        }


        List<List<List<TachographDriverAct>>> items = new ArrayList<>();
        int lastWeek = -1;
        int parentIdx = -1;
        for (List<TachographDriverAct> item : daysRecords) {
            // A day joins the current week while its first record's week number stays the same:
            // days in weeks 10, 10, 11 give two rows.
            int weekNum = TimeUtils.getWeekNumber(item.get(0).getMlDateTime());
            if (weekNum != lastWeek) {
                parentIdx++;
                items.add(new ArrayList<>());
                lastWeek = weekNum;
            }
            items.get(parentIdx).add(item);
        }

        mWeekViews = new ArrayList<>();
        // The first row starts from status 7; each later row starts from the driver status of the
        // previous week's last record.
        int state = 7;
        for (List<List<TachographDriverAct>> weekItems : items) {
            TachographRow row = new TachographRow(this);
            mWeekViews.add(row);
            row.setData(state, weekItems);
            List<TachographDriverAct> nextWeekItems = weekItems.get(weekItems.size() - 1);
            TachographDriverAct last = nextWeekItems.get(nextWeekItems.size() - 1);
            state = last.getDriverStatus();
            // Each week row is followed by a divider.
            mBinding.llWeeks.addView(row);

            View d = new View(TachoGraphActivity.this);
            d.setLayoutParams(params);
            d.setBackgroundColor(colorTopBadge);
            mBinding.llWeeks.addView(d);
        }

        mAllData = data;

        // The 100 ms delay lets the new rows be laid out before their positions are read.
        mHandler.postDelayed(() -> {
            if (mWeekViews.size() == 0)
                return;

            View todayTopRect = null;
            View todayDayRect = null;
            // Stops at the first row that has a today item.
            for (TachographRow row : (List<TachographRow>) mWeekViews) {
                todayDayRect = row.getTodayItem();
                if(todayDayRect != null) {
                    todayTopRect = row;
                    break;
                }

            }
            if (todayDayRect != null) {
                // The target is the item's offset in its row plus the row's offset: a row at top
                // 300 with an item at left 120, top 10 gives (120, 310).
                int left = todayDayRect.getLeft() + todayTopRect.getLeft();
                int top = todayDayRect.getTop() + todayTopRect.getTop();

                // Both scroll views get the same point; without a today item nothing scrolls.
                mBinding.scvVertical.scrollTo(left, top);
                mBinding.scvHorizontal.scrollTo(left, top);
            }

        }, 100);
    }
}
