/*
 * Shows stored temperature readings for a time range as a list, one row per reading. A caller
 * starts the screen through showActivityTemperatures, which puts the range bounds and a sensor bit
 * mask into intent extras. onCreate injects the database, reads those extras, builds the layout,
 * then queries the temperature DAO. Each loaded Temperature becomes a TemperatureListItem holding
 * a formatted date and a comma-joined string of the sensors the mask selects, and the list is
 * handed to TemperaturesAdapter on the main thread. A failed query and an empty result each write
 * their own message into the list's empty view.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityTemperaturesListBinding;
import cz.ralranor.wdfleet3d.model.TemperatureListItem;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.Temperature;
import cz.ralranor.wdfleet3d.ui.adapters.TemperaturesAdapter;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class TemperaturesListActivity extends BaseActivityDisposable implements View.OnClickListener {

    /**
     * Range bounds taken from the intent, -1 when the extra is absent; loadData passes them
     * unchanged to the DAO query.
     */
    private long mRangeFrom;
    private long mRangeTo;
    /**
     * Bit n selects sensor n+1: 0x01 is t1 and 0x20 is t6. Zero means no sensor was requested.
     */
    private int mSensorsMask;

    private ActivityTemperaturesListBinding mBinding;
    @Inject DatabaseMain mMainDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mMainDb is already set when loadData uses it below.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initData fills the range that loadData queries, and initUI creates
        // mBinding and the empty view that the load callbacks write into.
        initData();
        initUI();
        loadData();
        logLifecycle(getClass(), "OnCreate");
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
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Init processing data
     */
    private void initData() {
        Intent i = getIntent();
        if (i != null) {
            // -1 and 0 are the defaults that the checks below treat as a missing value.
            mRangeFrom = i.getLongExtra(PARAM_RANGE_FROM, -1);
            mRangeTo = i.getLongExtra(PARAM_RANGE_TO, -1);
            mSensorsMask = i.getIntExtra(PARAM_SENSORS_MASK, 0);
        }

        // A missing bound on either side, or a zero mask, leads to close().
        if (mRangeFrom == -1 || mRangeTo == -1) {
            Timber.w("There is no provided range values");
            close();
        }
        if (mSensorsMask == 0) {
            Timber.w("There is no provided sensors mask");
            close();
        }
    }

    /**
     * Load data for dates from DB and parse it, after show it on UI
     */
    private void loadData() {
        // map sits before observeOn, so the items are built on the thread the query emits on and
        // only the finished list is delivered on the main thread. AutoDispose ends the
        // subscription at ON_DESTROY.
        addSubscription(mMainDb.temperatureDao().getTemperaturesInRange(mRangeFrom, mRangeTo)
                .map(this::createTempListItems)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::showTemperature,
                        throwable -> {
                            Timber.e(throwable, "Loading of temperatures in range failed");
                            // On failure no adapter is set, so the list keeps showing the empty
                            // view, now with the error text.
                            TextView tv = findViewById(R.id.empty);
                            tv.setText(R.string.unknown_error);
                        }
                )
        );
    }

    private ArrayList<TemperatureListItem> createTempListItems(List<Temperature> temperatures) {
        // Example: mask 0x05 (binary 101) sets t1show and t3show, so each row lists only t1 and
        // t3.
        boolean t1show = (this.mSensorsMask & 0x01) == 0x01,
                t2show = (this.mSensorsMask & 0x02) == 0x02,
                t3show = (this.mSensorsMask & 0x04) == 0x04,
                t4show = (this.mSensorsMask & 0x08) == 0x08,
                t5show = (this.mSensorsMask & 0x10) == 0x10,
                t6show = (this.mSensorsMask & 0x20) == 0x20;

        ArrayList<TemperatureListItem> temperatureListItems = new ArrayList<>();
        // A single buffer is reused for every reading and cleared before each one is filled.
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < temperatures.size(); i++) {
            TemperatureListItem listItem = new TemperatureListItem();
            Temperature temperature = temperatures.get(i);
            // The timestamp is read as epoch milliseconds and formatted in the zone returned by
            // TimeUtils.tzprg().
            listItem.mDateTime =
                    TimeUtils.ofMillis(temperature.timestamp, TimeUtils.tzprg())
                            .format(TimeUtils.READABLE_DATE_TIME_FORMATTER);
            items.clear();
            if (t1show) items.add("t1: " + getStringForTemp(temperature.getTemperature(1)) + " °C");
            if (t2show) items.add("t2: " + getStringForTemp(temperature.getTemperature(2)) + " °C");
            if (t3show) items.add("t3: " + getStringForTemp(temperature.getTemperature(3)) + " °C");
            if (t4show) items.add("t4: " + getStringForTemp(temperature.getTemperature(4)) + " °C");
            if (t5show) items.add("t5: " + getStringForTemp(temperature.getTemperature(5)) + " °C");
            if (t6show) items.add("t6: " + getStringForTemp(temperature.getTemperature(6)) + " °C");
            // With mask 0x03, a row reads "t1: <value> °C, t2: <value> °C".
            listItem.mValues = Joiner.on(", ").join(items);
            temperatureListItems.add(listItem);
        }
        return temperatureListItems;
    }

    /**
     * Passes the nullable Float and this context on to the shared formatter in PrintService.
     */
    private String getStringForTemp(Float temp) {
        return PrintService.getStringForTemp(this, temp);
    }

    /**
     * Init GUI components and bind Listeners for UI gestures and buttons
     */
    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_temperatures_list);
        // The empty view is shown whenever the list has no items, including before the load
        // finishes.
        mBinding.list.setEmptyView(mBinding.empty);

        MainBarFragment mainBarFragment =
                (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        // The fragment may not be in the layout. When it is, this activity receives its
        // back-button clicks in onClick.
        if (mainBarFragment != null) {
            mainBarFragment.setBackButtonListener(this);
            mainBarFragment.setBackButtonImageResource(R.drawable.ic_back);
        }
    }

    /**
     * Show loaded data on UI
     * @param temp List of string representation of temperatures
     */
    private void showTemperature(ArrayList<TemperatureListItem> temp) {
        TemperaturesAdapter adapter = new TemperaturesAdapter(this, temp);
        mBinding.list.setAdapter(adapter);
        // A query that succeeds with no rows replaces the empty-view text with the list-empty
        // message.
        if (temp.size() == 0) {
            TextView tv = findViewById(R.id.empty);
            tv.setText(R.string.temperatures_list_empty);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bar's back button is handled. Other ids fall through and nothing happens.
        switch (v.getId()) {
            case R.id.back_bar_button:
                close();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same close path as the bar button, without calling super.
        close();
    }

    private void close() {
        ActivityUtils.finishActivity(this);
    }


    /**
     * Extra keys shared by showActivityTemperatures, which writes them, and initData, which reads
     * them.
     */
    @NonNull public static final String PARAM_RANGE_FROM = "PARAM_RANGE_FROM";
    @NonNull public static final String PARAM_RANGE_TO = "PARAM_RANGE_TO";
    @NonNull public static final String PARAM_SENSORS_MASK = "PARAM_SENSORS_MASK";

    /**
     * Show activity with list of temperatures
     *
     * @param context caller Context
     * @param timestampFrom starting time of interval to show list
     * @param timestampTo ending time of interval to show list
     * @param sensorsMask mask of thermometers whose values are shown
     */
    public static void showActivityTemperatures(Context context, long timestampFrom, long timestampTo, int sensorsMask) {
        // The extras written here are the ones initData checks. Passing sensorsMask 0 or a bound
        // of -1 makes the screen call close().
        Intent i = new Intent(context, TemperaturesListActivity.class);
        i.putExtra(TemperaturesListActivity.PARAM_RANGE_FROM, timestampFrom);
        i.putExtra(TemperaturesListActivity.PARAM_RANGE_TO, timestampTo);
        i.putExtra(TemperaturesListActivity.PARAM_SENSORS_MASK, sensorsMask);
        ActivityUtils.startActivity(context, i);
    }
}
