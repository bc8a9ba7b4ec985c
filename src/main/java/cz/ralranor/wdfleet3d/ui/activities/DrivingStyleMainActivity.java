/*
 * Displays live vehicle readings that BleServiceLe posts over EventBus, and sets the bar's connect
 * button from the connection state. onCreate injects dependencies, binds the layout, sizes the
 * progress bars, registers for events and then sends a command to the service. Each value event
 * runs every setter: a row is filled, or hidden when its reading is -1, and then the flag rows are
 * shown or hidden by the bits stored for the current device. State events update that device id
 * and the connect button. Back and the bar's back button both lead through cancel to MenuActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleMainBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.time.ZonedDateTime;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DrivingStyleMainActivity extends BaseLocalizedActivity implements View.OnClickListener {

    /**
     * Bound in onCreate by setContentView; every setter reads its views through it, so none of
     * them may run before the content view is set.
     */
    private ActivityDrivingStyleMainBinding mBinding;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    private MainBarFragment mMainBar;

    /**
     * Limits copied from preferences at the end of onCreate; until then they stay -1, which
     * setProgress treats as no limit, so the exceeded bars cannot appear.
     */
    private int mMaxSpeed = -1;
    private int mMaxRev = -1;

    /**
     * Id taken from the latest state event; while it is -1, initRowsVisibility skips the database
     * lookup and hides every flag row.
     */
    private long mCurrentDeviceId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills mLPref, mWebService and mMainDb first, so they are set before anything else in
        // this method runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_driving_style_main);
        initComponents();
        // Registered before obtainState, so the subscriber methods are already in place when the
        // command goes to the service.
        EventBus.getDefault().register(this);
        obtainState();
        mMaxSpeed = mPPref.speedRestriction();
        mMaxRev = mPPref.revRestriction();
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
        EventBus.getDefault().unregister(this);
        logLifecycle(getClass(), "OnDestroy");
    }

    private void initComponents() {
        // Only when the fragment is found are both its back and context clicks routed to onClick,
        // and the first context slot is shown with the connect icon.
        mMainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mMainBar != null) {
            mMainBar.setBackIconIfIsSourceCreatedFromBrilabex();
            mMainBar.setSubjectButtonSelected(18);
            mMainBar.setBackButtonListener(this);
            mMainBar.setContextButtonsListener(this);
            mMainBar.setContext1Visible(true);
            mMainBar.setContext1ImageResource(R.drawable.ic_ble_connect);
        }

        // progress bars leave 20 % headroom above the configured restriction
        int maxSpeed = (int) (mPPref.speedRestriction() * 1.2);
        // With a restriction of 100 both speed bars get a max of 120; the int cast drops any
        // fraction, so a restriction of 3 gives a max of 3.
        mBinding.speedProgress.setMax(maxSpeed);
        mBinding.speedExceededProgress.setMax(maxSpeed);

        int maxRev = (int) (mPPref.revRestriction() * 1.2);
        mBinding.revProgress.setMax(maxRev);
        mBinding.revExceededProgress.setMax(maxRev);

        // No device is known yet, so this first pass hides all flag rows and shows the empty view.
        initRowsVisibility();
    }

    /**
     * 0 disables the connect button, 1 enables it with the normal icon and 2 enables it with the
     * selected icon; any other value leaves it unchanged.
     */
    private void setBarButtonsState(int state) {
        SectionButton context1 = mMainBar.getSlotContext1Button();
        if (context1 != null) {
            switch (state) {
                case 0:
                    context1.setEnabled(false);
                    context1.setBackgroundResource(R.drawable.ic_ble_connect_disabled);
                    break;
                case 1:
                    context1.setEnabled(true);
                    context1.setBackgroundResource(R.drawable.ic_ble_connect);
                    break;
                case 2:
                    context1.setEnabled(true);
                    context1.setBackgroundResource(R.drawable.ic_ble_connect_selected);
                    break;
            }
        }
    }

    private void setFuelConsumedText(BleServiceLe.BleValueEvent event) {
        final long consumedFuel = event.getConsumedFuel();
        // A value of -1 hides the whole fuel-consumed row.
        if (consumedFuel != -1L) {
            mBinding.fuelConsumedRoot.setVisibility(View.VISIBLE);
            // Divides the raw count by 1000 and keeps two decimals, e.g. 12340 gives "12.34".
            // The scaled value is exact in decimal, so a tie such as 12.345 rounds to the even
            // digit.
            BigDecimal bigDecimal = BigDecimal.valueOf(consumedFuel, 3).setScale(2, RoundingMode.HALF_EVEN);
            mBinding.fuelConsumedValue.setText(String.format("%s %s", bigDecimal.toString(), getString(R.string.driving_style_fuel_litres)));
        } else {
            mBinding.fuelConsumedRoot.setVisibility(View.GONE);
        }
    }

    /**
     * An amount of -1 hides the row and clears its text. Otherwise unit 1 appends the litres
     * string, unit 2 appends "%" and any other unit appends nothing after the space.
     */
    private void setFuelAmountText(BleServiceLe.BleValueEvent event) {
        final double fuelAmount = event.getFuelAmount();
        final int unit = event.getFuelAmountUnit();

        if (fuelAmount == -1.0) {
            mBinding.fuelAmountRoot.setVisibility(View.GONE);
            mBinding.fuelAmountValue.setText("");
        } else {
            mBinding.fuelAmountRoot.setVisibility(View.VISIBLE);
            String unitString = "";
            if (unit == 1) {
                unitString = getString(R.string.driving_style_fuel_litres);
            } else if (unit == 2) {
                unitString = "%";
            }
            String value = getString(R.string.format_fuel, event.getFuelAmount()) + getString(R.string.common_space) + unitString;
            mBinding.fuelAmountValue.setText(value);
        }
    }

    /**
     * -1 hides the row and skips the bar. 255 clears the text and sets the bar to 0. 254 shows ">
     * 254" and sets the bar to 255, which is above any restriction lower than 255, so the exceeded
     * bar appears.
     */
    private void setSpeed(BleServiceLe.BleValueEvent event) {
        int speed = event.getSpeed();
        if (speed == -1) {
            mBinding.speedRoot.setVisibility(View.GONE);
        } else {
            mBinding.speedRoot.setVisibility(View.VISIBLE);
        }

        if (speed == 255) {
            mBinding.speedValue.setText("");
            speed = 0;
        } else if (speed == 254) {
            // 254 is shown as "above 254"
            String value = "> 254 " + getString(R.string.driving_style_speed_kmh);
            mBinding.speedValue.setText(value);
            speed = 255;
        } else {
            String value = speed + getString(R.string.common_space) + getString(R.string.driving_style_speed_kmh);
            mBinding.speedValue.setText(value);
        }

        if (speed != -1) {
            setProgress(1, speed);
        }
    }

    /**
     * -1 hides the rev row, sets ignition to "no" and skips the bar. Any other value shows the rev
     * count, sets ignition to "yes" and updates the rev bars.
     */
    private void setRev(BleServiceLe.BleValueEvent event) {
        int rev = event.getRev();

        Timber.d("set rev: %d", rev);

        if (rev == -1) {
            mBinding.revRoot.setVisibility(View.GONE);
            mBinding.igniteValue.setText(R.string.no);
        } else {
            mBinding.revRoot.setVisibility(View.VISIBLE);
            mBinding.revValue.setText(String.format("%d %s", rev, getString(R.string.driving_style_rev_unit)));
            mBinding.igniteValue.setText(R.string.yes);
        }

        if (rev != -1) {
            setProgress(2, rev);
        }
    }

    /**
     * @param type 1 for speed, 2 for rev
     */
    private synchronized void setProgress(int type, int value) {
        // A value above a set limit goes on the exceeded bar and hides the normal bar; otherwise
        // the normal bar is shown instead. For example, limit 100 and speed 110 shows the exceeded
        // bar at 110 of 120. A type other than 1 or 2 changes nothing.
        if (type == 1) {
            if (mMaxSpeed != -1 && value > mMaxSpeed) {
                mBinding.speedExceededProgress.setProgress(value);
                mBinding.speedExceededProgress.setVisibility(View.VISIBLE);
                mBinding.speedProgress.setVisibility(View.GONE);
            } else {
                mBinding.speedProgress.setProgress(value);
                mBinding.speedProgress.setVisibility(View.VISIBLE);
                mBinding.speedExceededProgress.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (mMaxRev != -1 && value > mMaxRev) {
                mBinding.revExceededProgress.setProgress(value);
                mBinding.revExceededProgress.setVisibility(View.VISIBLE);
                mBinding.revProgress.setVisibility(View.GONE);
            } else {
                mBinding.revProgress.setProgress(value);
                mBinding.revProgress.setVisibility(View.VISIBLE);
                mBinding.revExceededProgress.setVisibility(View.GONE);
            }
            mBinding.revProgress.setProgress(value);
        }
    }

    private void setTime(BleServiceLe.BleValueEvent event) {
        // The event time is in seconds. It is scaled to milliseconds, read as GMT and then shown
        // in Prague time.
        ZonedDateTime start = TimeUtils.ofMillis(event.getTime() * 1000L, TimeUtils.ZONE_ID_GMT);
        start = start.withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE);
        // A result in 1970, such as a zero time, shows the waiting-for-GPS text instead of a date.
        if (start.getYear() == 1970) {
            mBinding.timeValue.setText(R.string.driving_style_waiting_for_gps);
        } else {
            mBinding.timeValue.setText(start.format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
        }
    }

    private void setPedals(BleServiceLe.BleValueEvent event) {
        // The brake is a plain yes/no flag. For the accelerator, unit 1 shows yes only for the
        // value 1, and unit 2 shows a percentage such as "35 %". Any other unit leaves the
        // previous text.
        mBinding.pedalBrakeValue.setText(event.isPedalBrake() ? R.string.yes : R.string.no);

        int pedalUnit = event.getPedalAcceleratorUnit();
        if (pedalUnit == 1) {
            mBinding.pedalAcceleratorValue.setText((event.getPedalAccelerator() == 1) ? R.string.yes : R.string.no);
        } else if (pedalUnit == 2) {
            mBinding.pedalAcceleratorValue.setText(String.format("%d %%", event.getPedalAccelerator()));
        }
    }

    private void setDistance(BleServiceLe.BleValueEvent event) {
        long distance = event.getDistance();
        Timber.d("set distance: %d", distance);
        // -1 hides the distance row; any other value is shown as a whole number with the distance
        // unit.
        if (distance == -1L) {
            mBinding.distanceRoot.setVisibility(View.GONE);
        } else {
            mBinding.distanceRoot.setVisibility(View.VISIBLE);
            mBinding.distanceValue.setText(String.format("%d %s", distance, getString(R.string.driving_style_distance_unit)));
        }
    }

    private void setCruiseControl(BleServiceLe.BleValueEvent event) {
        mBinding.cruiseControlValue.setText(event.isCruiseControl() ? R.string.yes : R.string.no);
    }

    private void setAdBlue(BleServiceLe.BleValueEvent event) {
        double adBlue = event.getAdBlue();
        Timber.d("set ad blue, value is %f", adBlue);
        // -1 hides the row. Otherwise the double's exact binary value is rounded to two places,
        // e.g. 45.678 shows "45.68 %".
        if (adBlue == -1.0) {
            mBinding.adblueRoot.setVisibility(View.GONE);
        } else {
            mBinding.adblueRoot.setVisibility(View.VISIBLE);
            BigDecimal bigDecimal = new BigDecimal(adBlue).setScale(2, RoundingMode.HALF_EVEN);
            mBinding.adblueValue.setText(String.format("%s %%", bigDecimal.toString()));
        }
    }

    private void setConsumption(BleServiceLe.BleValueEvent event) {
        Timber.d("set consumption, value is %f", event.getConsumption());
        // This row is hidden on every event; the value is only logged.
        mBinding.consumptionRoot.setVisibility(View.GONE);
    }

    private void setCooling(BleServiceLe.BleValueEvent event) {
        long cooling = event.getCooling();
        Timber.d("set cooling, value is %d", cooling);
        // -1 hides the row; otherwise the unit string follows the number with no space, e.g. 5
        // gives "5" plus that string.
        if (cooling == -1L) {
            mBinding.coolingRoot.setVisibility(View.GONE);
        } else {
            mBinding.coolingRoot.setVisibility(View.VISIBLE);
            mBinding.coolingValue.setText(String.format("%d%s", cooling, getString(R.string.driving_style_cooling_unit)));
        }
    }

    /**
     * Called on the main thread because it changes views. initRowsVisibility runs after all
     * setters, and it alone sets whether the ignition, pedal and cruise-control rows are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleServiceLe.BleValueEvent event) {
        setTime(event);
        setFuelConsumedText(event);
        setFuelAmountText(event);
        setSpeed(event);
        setRev(event);
        setPedals(event);
        setDistance(event);
        setCruiseControl(event);
        setCooling(event);
        setAdBlue(event);
        setConsumption(event);

        initRowsVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleServiceLe.BleStateEvent event) {
        Timber.d("received event %d", event.getState());
        // The id is stored before the rows are recomputed, so the bit lookup uses the device named
        // in this event.
        mCurrentDeviceId = event.getCurrentDeviceId();
        setState(event.getState());
        initRowsVisibility();
    }

    private void setState(int state) {
        // Only state 8 selects the connect button; every other state shows it enabled and
        // unselected.
        if (state != 8) {
            setBarButtonsState(1);
        } else {
            setBarButtonsState(2);
        }
    }

    private int getCurrentDeviceReceivedBits() {
        // A device with no stored bits maps to -1, which hides every flag row.
        Integer bits = mMainDb.deviceDao().getBits(mCurrentDeviceId);
        return (bits != null) ? bits : -1;
    }

    /**
     * Returns whether the row is now shown; when receivedBiBits is -1 the bit test is skipped and
     * the row is hidden.
     */
    private boolean initRow(int receivedBiBits, int definitionBits, RelativeLayout root) {
        boolean value = false;
        if (receivedBiBits != -1) {
            value = BleServiceLe.getBleReceivedBit(receivedBiBits, definitionBits);
        }

        root.setVisibility(value ? View.VISIBLE : View.GONE);
        return value;
    }

    private void initRowsVisibility() {
        int receivedBits = -1;
        if (mCurrentDeviceId != -1) {
            receivedBits = getCurrentDeviceReceivedBits();
        }
        // data layout is shown when at least one row is visible
        boolean anyVisible = initRow(receivedBits, 3, mBinding.igniteRoot);
        // The non-short-circuit | makes every initRow call run, so each row's visibility is set
        // even after an earlier row is already shown.
        anyVisible = anyVisible | initRow(receivedBits, 0, mBinding.pedalAcceleratorRoot);
        anyVisible = anyVisible | initRow(receivedBits, 1, mBinding.pedalBrakeRoot);
        anyVisible = initRow(receivedBits, 7, mBinding.cruiseControlRoot) | anyVisible;

        if (anyVisible) {
            mBinding.dataLayout.setVisibility(View.VISIBLE);
            mBinding.empty.setVisibility(View.GONE);
        } else {
            mBinding.dataLayout.setVisibility(View.GONE);
            mBinding.empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the bar's back button and first context button are handled; clicks from other views
        // are ignored.
        int id = view.getId();
        if (id == R.id.back_bar_button) {
            cancel();
        } else if (id == R.id.context_1_bar_button) {
            onSearchClick();
        }
    }

    private void onSearchClick() {
        // The context button leaves this screen for DrivingStyleDevicesActivity through
        // finishAndStartActivity.
        ActivityUtils.finishAndStartActivity(this, DrivingStyleDevicesActivity.class);
    }

    private void obtainState() {
        // Sends command 1 to the BLE service; the result is reported back only through events.
        sendCommandToService(1);
    }

    private void sendCommandToService(int command) {
        // Without BLE support no service is started. State 4 is applied instead, which leaves the
        // connect button enabled and unselected.
        if (Utils.isBleSupportedInSdk()) {
            BleServiceLe.startForegroundService(this, command);
        } else {
            Timber.w("API is lower than 18. BLE not supported!");
            setState(4);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the bar's back button.
        cancel();
    }

    private void cancel() {
        // Unregisters before switching to MenuActivity, so no further events update this screen
        // while it closes.
        EventBus.getDefault().unregister(this);
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }
}
