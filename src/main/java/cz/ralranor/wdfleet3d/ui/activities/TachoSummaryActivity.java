/*
 * Shows a tachograph summary for one of two driver slots. onCreate picks the driver id from
 * preferences and asks the web service to download data. The broadcast receiver, registered
 * between onStart and onStop, reacts to the result by querying the local database. The query maps
 * the stored row to a summary, and setData hands it to helpers that fill the bound views, start
 * the address loader and estimate distances from a per-driver speed kept in preferences. The top
 * bar switches driver, opens the graph screen or refreshes, and the speed dialog saves a new speed
 * and re-runs the query.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityTachoSummaryBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.activities.model.TachoSummary;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.GeocoderLoader;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;

import javax.inject.Inject;

import timber.log.Timber;

public class TachoSummaryActivity extends BaseActivityDisposable implements LoaderManager.LoaderCallbacks, View.OnClickListener {


    /**
     * These fields are package-visible rather than private so that the injector class in the same
     * package can assign them directly.
     */
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    LoggedPref mLPref;
    /**
     * Stays null when no driver is selected, because the layout is bound only in the branch that
     * has a driver id.
     */
    private ActivityTachoSummaryBinding mBinding;
    /**
     * Driver slot taken from the "driver" extra, defaulting to 1; only the value 2 selects the
     * second driver's id, while most other branches treat anything other than 1 as the second
     * slot.
     */
    private int mDriver = 1;
    /**
     * Id passed to both the web service download and the database query; 0 means the chosen slot
     * has no driver.
     */
    private int mIdDriver;
    /**
     * Tied to the activity lifecycle, and given the first chance to consume activity results.
     */
    private LicenseUtils.LicenseObserver mLicenseObserver;
    // Listener po ziskani dat z webservicy
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinner is stopped for any result, so the one started by refreshTachographData
            // ends whether the download worked or not.
            Utils.stopProgress(mBinding.progress);
            // Result code -101 shows the offline snackbar and skips the database read; any other
            // value, including the -100 default when the extra is missing, reads whatever the
            // database now holds.
            int iResult = intent.getIntExtra("webservice_result_code",
                    -100);
            if (iResult != -101) {
                createSubscription();
            } else {
                SnackbarUtils.showIndefinite(findViewById(R.id.root), R.string.tacho_summary_offline_get);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Dagger injection
        FleetApp.getComponent(this).inject(this);
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        super.onCreate(savedInstanceState);
        //Nerusi displej po dobu spinu
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mLicenseObserver =
                new LicenseUtils.LicenseObserver(this, mPPref);
        getLifecycle().addObserver(mLicenseObserver);
        mIdDriver = mLPref.activeDriver1Id();
        // A missing extra keeps slot 1, and the id read just above is then the one used.
        mDriver = getIntent().getIntExtra("driver", 1);
        if (mDriver == 2) {
            mIdDriver = mLPref.activeDriver2Id();
        }
        // With no driver id, no layout is bound and nothing is downloaded; the dialog is started
        // with request code 1, and onActivityResult sends that result back to the menu.
        if (mIdDriver == 0) {
            showTachographMustSelectDriver();
        } else {
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tacho_summary);
            initComponents();

            refreshTachographData();

            logLifecycle(getClass(), "OnCreate");
        }
    }

    private void createSubscription() {
        // The DAO emits an Optional row, and map turns absence into TachoSummary.Empty and
        // presence into a Data wrapper; the work runs on the io scheduler and results arrive on
        // the main thread. The subscription is disposed at ON_DESTROY through AutoDispose and is
        // also passed to addSubscription. Every call creates a new subscription, so each refresh
        // or speed change adds one.
        Disposable subscription = mMainDb.tachographDriverDao().getByIdDriver(mIdDriver)
                .map(tachographDriverOptional -> {
                    TachoSummary tachoSummary = TachoSummary.Empty.INSTANCE;
                    TachographDriver item = tachographDriverOptional.orElse(null);
                    if (item != null) {
                        tachoSummary = new TachoSummary.Data(item);
                    }
                    return tachoSummary;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query tachograph was disposed."))
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(
                        tachoSummary -> {
                            // Data shows the content and fills it; Empty hides the content and
                            // shows the empty text.
                            if (tachoSummary instanceof TachoSummary.Data) {
                                setTachoVisibility(true);
                                setData((TachoSummary.Data) tachoSummary);
                            } else {
                                setTachoVisibility(false);
                            }
                        },
                        throwable -> {
                            Timber.w(throwable, "Can't get tachograph driver");
                            // On error the empty view is shown without its text being set, so it
                            // keeps whatever text it already has.
                            mBinding.empty.setVisibility(View.VISIBLE);
                            mBinding.contentLayout.setVisibility(View.GONE);
                        },
                        () -> Timber.v("Query tachograph drives was completed.")
                );
        addSubscription(subscription);
    }

    private void showTachographMustSelectDriver() {
        int message;
        // Any slot other than 1 gets the message for driver 2.
        if (mDriver == 1) {
            message = R.string.menu_dialog_tachograph_driver_1_not_selected;
        } else {
            message = R.string.menu_dialog_tachograph_driver_2_not_selected;
        }
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(
                this, mPPref)
                .setMessage(message)
                .addSingleInputItem(R.string.close);
        ActivityUtils.startActivityForResult(this, builder.build(), 1);
    }


    /**
     * Switching driver is offered only when the other slot also holds a driver, that is, when its
     * id is non-zero.
     */
    private boolean shouldShowDriversButton() {
        int anotherDriverId;
        if (mDriver == 1) {
            anotherDriverId = mLPref.activeDriver2Id();
        } else {
            anotherDriverId = mLPref.activeDriver1Id();
        }
        return anotherDriverId != 0;
    }

    private void resolveDriverButton(MainBarFragment fragment) {
        if (shouldShowDriversButton()) {
            fragment.setContext1Visible(true);
            fragment.setContext2Visible(true);
            // Only the current slot gets the selected icon; for slot 2, driver 1 shows plain and
            // driver 2 shows selected.
            fragment.setContext1ImageResource(mDriver == 1 ? R.drawable.ic_driver_1_selected : R.drawable.ic_driver_1);
            fragment.setContext2ImageResource(mDriver == 2 ? R.drawable.ic_driver_2_selected : R.drawable.ic_driver_2);
        } else {
            fragment.setContext1Visible(false);
            fragment.setContext2Visible(false);
        }
    }

    private void initComponents() {
        MainBarFragment fragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        // If the bar fragment is not found, no buttons are configured and no click listener is
        // attached.
        if (fragment != null) {
            fragment.setBackIconIfIsSourceCreatedFromBrilabex();

            fragment.setSubjectButtonSelected(21);

            resolveDriverButton(fragment);

            // Button 3 marks this screen and has no branch in onClick; button 4 opens the graph
            // and button 5 refreshes.
            fragment.setContext3Visible(true);
            fragment.setContext3ImageResource(R.drawable.ic_tacho_summary_selected);
            fragment.setContext4Visible(true);
            fragment.setContext4ImageResource(R.drawable.ic_tacho_graph);
            fragment.setContext5Visible(true);
            fragment.setContext5ImageResource(R.drawable.ic_refresh);
            fragment.setContextButtonsListener(this);

            fragment.init();
        }
    }

    private void refreshTachographData() {
        // The spinner is stopped only when the receiver gets a broadcast, because the download
        // result is not returned here but comes back through that broadcast.
        Utils.startProgress(mBinding.progress);
        // Spust stazeni dat z webu
        mWebService.getTachographDriver(mIdDriver,
                -1);
    }

    @Override
    protected void onPause() {
        super.onPause();

        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zaregistruj receiver na vysledky z webservicy
        if (mReceiver != null) {
            IntentFilter u_filter = new IntentFilter("cz.ralranor.wdfleet.intent.23");
            // Registered in onStart and removed in onStop, so broadcasts sent while the screen is
            // stopped are not received.
            registerReceiver(mReceiver, u_filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onStop() {
        // odregistruj se z eventu
        if (mReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException, a RuntimeException, when the
            // receiver is not registered; catching it keeps onStop from crashing.
            try {
                unregisterReceiver(mReceiver);
            } catch (RuntimeException e) {
                // not registered
                Timber.w(e, "mreceiver not unregistered");
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        // Only id 14 yields a loader, a GeocoderLoader built on the application context; any other
        // id returns null.
        switch (id) {
            case 14: {
                loader = new GeocoderLoader(getApplicationContext());
                break;
            }
        }
        return loader;
    }

    private void setTachoVisibility(boolean show) {
        // The empty view is found with findViewById rather than through the binding, and its text
        // is reset on every call.
        TextView empty = findViewById(R.id.empty);
        empty.setText(R.string.tacho_summary_list_empty);
        empty.setVisibility(show ? View.GONE : View.VISIBLE);
        mBinding.contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == 14) {
            // A null result leaves the location text unchanged, and an empty string shows the
            // unknown-location text.
            if (data != null) {
                String address = (String) data;
                if (address.equals("")) {
                    mBinding.location.setText(R.string.location_unknown);
                } else {
                    mBinding.location.setText(address);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (loader.getId() == 14) {
            // On reset the address is dropped and replaced by the unknown-location text.
            mBinding.location.setText(R.string.location_unknown);
        }
    }

    private void setDriverName() {
        String driverName;
        if (mDriver == 1) {
            driverName = mLPref.activeDriver1Name();
        } else {
            driverName = mLPref.activeDriver2Name();
        }
        mBinding.driver.setText(driverName);
    }

    private void setCurrentStatus(int status) {
        int ints;
        // Codes 0 to 3 and 6 each map to their own string; every other value, including 4, 5 or a
        // negative code, shows the bez_dat text.
        switch (status) {
            case 0:
                ints = R.string.tacho_summary_current_status_odpocinek;
                break;

            case 1:
                ints = R.string.tacho_summary_current_status_pohotovost;
                break;

            case 2:
                ints = R.string.tacho_summary_current_status_cinnost;
                break;

            case 3:
                ints = R.string.tacho_summary_current_status_rizeni;
                break;

            case 6:
                ints = R.string.tacho_summary_current_status_chyba;
                break;

            default:
                ints = R.string.tacho_summary_current_status_bez_dat;
                break;
        }
        mBinding.currentStatusName.setText(ints);
    }

    private void setCurrentStatusTimeView(long seconds) {
        // Durations arrive in seconds and are multiplied by 1000 because the formatter takes
        // milliseconds.
        String text = TimeUtils.formatTimePeriodFromEpoch(this, seconds * 1000, 1);
        mBinding.currentStatusTime.setText(text);
    }

    private void setDayTimeDriving(long dayTimeDriving) {
        String formatted = TimeUtils.formatTimePeriodFromEpoch(this, dayTimeDriving * 1000, 1);
        mBinding.dayTimeDriving.setText(formatted);
        // The bar's range and value are in seconds; the description copies both back from the bar,
        // so it receives the value after the bar has clamped it to its range.
        mBinding.dayTimeDrivingProgress.setMax(32400);
        mBinding.dayTimeDrivingProgress.setProgress((int) dayTimeDriving);
        mBinding.dayTimeDrivingProgressDescription
                .setProgressMax(mBinding.dayTimeDrivingProgress.getMax());
        mBinding.dayTimeDrivingProgressDescription
                .setProgressValue(mBinding.dayTimeDrivingProgress.getProgress());

        String progressValueLeft = TimeUtils.formatTimePeriodFromEpoch(this, dayTimeDriving * 1000, 1);
        mBinding.dayTimeDrivingProgressDescription.setLeftValue(progressValueLeft);
        // The right label is the time left up to the bar maximum: with 32400 as the maximum and
        // 3600 driven, it formats 28800 seconds; once driving exceeds the maximum, the difference
        // goes negative.
        long remainTime = (mBinding.dayTimeDrivingProgress.getMax() - dayTimeDriving) * 1000;
        String progressValueRight = TimeUtils.formatTimePeriodFromEpoch(this, remainTime, 1);
        mBinding.dayTimeDrivingProgressDescription.setRightValue(progressValueRight);
        mBinding.dayTimeDrivingProgressDescription.invalidate();
    }

    private void setTimeRemaining10(long timeRemaining) {
        String formatted = TimeUtils.formatTimePeriodFromEpoch(this, timeRemaining * 1000, 1);
        mBinding.timeRemaining10h.setText(formatted);
    }

    private void setRz() {
        String rzName = mLPref.activeCarName();
        mBinding.rz.setText(rzName);
    }

    private void setLocation() {
        // initLoader reuses the existing loader with id 14 if there is one, so later setData calls
        // start no new lookup, and onLoadFinished gets that loader's last result.
        LoaderManager.getInstance(this).initLoader(14, null, this);
    }

    private void setWeekRemaining(long weekTimeDriving, long weekBiTimeDriving, long weekDriveRemainTime) {
        mBinding.weekTimeDriving.setText(TimeUtils.formatTimePeriodFromEpoch(this, weekTimeDriving * 1000, 1));
        mBinding.biWeekTimeDriving.setText(TimeUtils.formatTimePeriodFromEpoch(this, weekBiTimeDriving * 1000, 1));
        mBinding.weekDriveTimeRemain.setText(TimeUtils.formatTimePeriodFromEpoch(this, weekDriveRemainTime * 1000, 1));
        // Unlike the daily bar, the right label uses the server's remaining time rather than the
        // maximum minus the time driven, and the description gets the raw driving value rather
        // than the bar's clamped progress.
        mBinding.weekDriveTimeRemainProgress.setMax(201600);
        mBinding.weekDriveTimeRemainProgress.setProgress((int) weekTimeDriving);
        mBinding.weekDriveTimeRemainProgressDescription
                .setProgressMax(201600);
        mBinding.weekDriveTimeRemainProgressDescription
                .setProgressValue((int) weekTimeDriving);

        String progressValueLeft = TimeUtils.formatTimePeriodFromEpoch(this, weekTimeDriving * 1000, 1);
        mBinding.weekDriveTimeRemainProgressDescription.setLeftValue(progressValueLeft);
        long remainTime = weekDriveRemainTime * 1000;
        String progressValueRight = TimeUtils.formatTimePeriodFromEpoch(this, remainTime, 1);
        mBinding.weekDriveTimeRemainProgressDescription.setRightValue(progressValueRight);
        mBinding.weekDriveTimeRemainProgressDescription.invalidate();
    }

    private void setSummary(TachographDriver tachographDriver) {
        ZonedDateTime dateTime;

        // API times are parsed as GMT and shown in ZONE_ID_PRAGUE; a null week start shows an en
        // dash.
        if (tachographDriver.mWeekStarted != null) {
            dateTime = TimeUtils.parseApiDateTime(tachographDriver.mWeekStarted, TimeUtils.ZONE_ID_GMT).withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE);
            mBinding.weekStarted.setText(dateTime.format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
        } else {
            mBinding.weekStarted.setText("\u2013");
        }
        mBinding.weekDaysDriven.setText(Integer.toString(tachographDriver.mWeekDaysDriven));
        mBinding.lastWeekRest.setText(TimeUtils.formatTimePeriodFromEpoch(this, tachographDriver.mLastWeekRest * 1000, 1));
        // mNextRest is printed as it is with an " h" suffix, without going through the time
        // formatter.
        String format = String.format("%s h", tachographDriver.mNextRest);
        mBinding.nextRest.setText(format);
        mBinding.restOwed.setText(TimeUtils.formatTimePeriodFromEpoch(this, tachographDriver.mRestOwed * 1000, 1));
        // Zero means there is no alignment date and shows an en dash; any other value is treated
        // as seconds, turned into a date through TimeUtils.ofMillis in tzprg.
        if (tachographDriver.mRestOwedAlignTo != 0) {
            mBinding.restOwedAlignTo.setText(TimeUtils.ofMillis(tachographDriver.mRestOwedAlignTo * 1000, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_FORMATTER));
        } else {
            mBinding.restOwedAlignTo.setText("\u2013");
        }
        int mWeekShortBreak = tachographDriver.mWeekShortBreak;
        mBinding.weekShortBreak.setText(Integer.toString(mWeekShortBreak));
        int mWeekLongDrive = tachographDriver.mWeekLongDrive;
        mBinding.weekLongDrive.setText(Integer.toString(mWeekLongDrive));
        // Unlike mWeekStarted, a null rest start here, and likewise for the two-week rest start
        // below, leaves the view's previous text in place.
        if (tachographDriver.mWeekRestStart != null) {
            dateTime = TimeUtils.parseApiDateTime(tachographDriver.mWeekRestStart, TimeUtils.ZONE_ID_GMT).withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE);
            mBinding.weekRestStart.setText(dateTime.format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
        }
        int weekCanDriver = tachographDriver.mWeekCanDrive;
        mBinding.weekCanDrive.setText(TimeUtils.formatTimePeriodFromEpoch(this, weekCanDriver * 1000, 1));

        float currentSpeed;
        if (mDriver == 1) {
            currentSpeed = mLPref.tachographDriver1Speed();
        } else {
            currentSpeed = mLPref.tachographDriver2Speed();
        }

        mBinding.speed.setText(String.format("%s km/h", currentSpeed));
        // The row gets a fixed id so that onClick can recognise a tap on it and open the speed
        // dialog.
        mBinding.speedLayout.setId(R.id.row_two_pane_key);
        mBinding.speedLayout.setOnClickListener(this);
        // For example, 7200 seconds left at 80 km/h gives 7200 / 3600 * 80 = 160.0 km.
        float estimatedDistance = getEstimatedDistance(weekCanDriver, currentSpeed);
        mBinding.estimatedDistance.setText(String.format("%s km", estimatedDistance));

        int twoWeekCanDrive = tachographDriver.mTwoWeekCanDrive;
        String formatted = TimeUtils.formatTimePeriodFromEpoch(this, twoWeekCanDrive * 1000, 1);
        mBinding.twoWeekCanDrive.setText(formatted);
        // The two-week estimate adds the week's remaining time: 7200 + 18000 seconds at 80 km/h
        // gives 25200 / 3600 * 80 = 560.0 km.
        int duration = weekCanDriver + twoWeekCanDrive;
        estimatedDistance = getEstimatedDistance(duration, currentSpeed);
        mBinding.twoWeekEstimatedDistance.setText(String.format("%s km", estimatedDistance));

        if (tachographDriver.mTwoWeekRestStart != null) {
            dateTime = TimeUtils.parseApiDateTime(tachographDriver.mTwoWeekRestStart, TimeUtils.ZONE_ID_GMT).withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE);
            mBinding.twoWeekRestStart.setText(dateTime.format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
        }

    }

    private void setData(TachoSummary.Data tachoSummary) {
        TachographDriver tachographDriver = tachoSummary.getTachographDriver();
        // Name and registration come from preferences rather than from the database row.
        setDriverName();
        setCurrentStatus(tachographDriver.mCurrentStatus);
        setCurrentStatusTimeView(tachographDriver.mCurrentStatusTime);
        setDayTimeDriving(tachographDriver.mDayTimeDriving);
        setTimeRemaining10(tachographDriver.mTimeRemaining10h);
        setRz();
        setLocation();
        setWeekRemaining(tachographDriver.mWeekTimeDriving, tachographDriver.mBiweekTimeDriving, tachographDriver.mWeekDriveTimeRemain);
        setSummary(tachographDriver);
    }

    // Cas v sekundach, rychlost v km/h
    private float getEstimatedDistance(int time, float speed) {
        // Dividing by 3600f converts seconds to hours in float; a speed of 0 gives an estimate of
        // 0.
        return time / 3600f * speed;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id to the speed row, the graph, the two driver buttons and refresh.
        if (view.getId() == R.id.row_two_pane_key) {
            showSpeedDialog();
        } else if (view.getId() == R.id.context_4_bar_button) {
            Intent intent = new Intent(this, TachoGraphActivity.class);
            intent.putExtra("driver", mDriver);
            // The graph screen gets the same slot, and this activity is finished rather than left
            // on the back stack.
            ActivityUtils.finishAndStartActivity(this, intent);
        } else if (view.getId() == R.id.context_1_bar_button) {
            // Tapping the current driver's button does nothing, while the other button restarts
            // this activity for that slot.
            if (mDriver != 1) {
                Intent intent = new Intent(this, TachoSummaryActivity.class);
                intent.putExtra("driver", 1);
                ActivityUtils.finishAndStartActivity(this, intent);
            }
        } else if (view.getId() == R.id.context_2_bar_button) {
            if (mDriver != 2) {
                Intent intent = new Intent(this, TachoSummaryActivity.class);
                intent.putExtra("driver", 2);
                ActivityUtils.finishAndStartActivity(this, intent);
            }
        } else if (view.getId() == R.id.context_5_bar_button) {
            refreshTachographData();
        }
    }

    private void showSpeedDialog() {
        float currentSpeed;
        if (mDriver == 1) {
            currentSpeed = mLPref.tachographDriver1Speed();
        } else {
            currentSpeed = mLPref.tachographDriver2Speed();
        }
        // Request code 2 matches the branch in onActivityResult; input is limited to 0 to 200,
        // with the current value prefilled, for example "80.0".
        ActivityUtils.startActivityForResult(this,
                new DialogNumberActivity.Builder(InputType.TYPE_CLASS_NUMBER)
                        .setHintText(getString(R.string.tacho_summary_speed_dialog))
                        .setInputValue(Float.toString(currentSpeed))
                        .setMinLimit(0)
                        .setMaxLimit(200)
                        .setSuffix("km/h")
                        .build(this, mPPref),
                2);
    }

    private void setSpeedValue(final double value) {
        if (mDriver == 1) {
            mLPref.tachographDriver1Speed((float) value);
        } else {
            mLPref.tachographDriver2Speed((float) value);
        }
        // Re-running the query redraws the summary, so both distance estimates use the new speed.
        createSubscription();
    }

    @Override
    public void onBackPressed() {
        // Back always replaces this screen with the menu instead of returning to the previous one.
        cancel();
    }

    private void cancel() {
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Navratova hodnota po zavreni dialog oknu
        if (requestCode == 1) {
            // Request 1 is the no-driver dialog, and any result from it, even one without data,
            // leads to the menu.
            ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
        } else if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
        } else if (!mLicenseObserver.onActivityResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                case 2: {
                    if (resultCode == RESULT_OK) {
                        // The dialog returns the number as a string extra, which is parsed to
                        // float before being saved.
                        float input = Float.parseFloat(data.getStringExtra("dialog_number_output"));
                        setSpeedValue(input);
                    }
                    break;
                }
            }

        }
    }
}
