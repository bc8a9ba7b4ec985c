/*
 * Presents the driving-style settings as a list: speed and rev limits that are edited through a
 * number dialog, plus two Bluetooth search toggles. Clicks are routed by each button's type code.
 * Number edits come back through onActivityResult, keyed by request codes 1 and 2. Each saved
 * limit is written to preferences, redrawn, and forwarded to BleServiceLe as a foreground-service
 * command when the SDK supports BLE. refreshButtonsValues is the shared redraw step, called after
 * create, after resume and after every change. Leaving through the back key or the bar button
 * returns to SettingsActivity with the current lock state.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.services.work.BleScanRegistrarWork;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class DrivingStyleSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

    @Inject
    WebService mWebService;

    @Inject
    DatabaseMain mMainDb;

    private SettingsAdapter mAdapter;

    /**
     * Kept so refreshButtonsValues can rewrite the displayed limits. Both buttons are assigned in
     * initList, which must run before any refresh.
     */
    private SettingsButton mSpeedButton;
    private SettingsButton mRevButton;

    /**
     * Builds the rows in display order. The type codes 1 to 4 given here are the same values
     * onItemClick switches on, so changing one means changing both. Rows 3 and 4 bind their
     * displayed state to preference getters through setPrefFunc. Rows 1 and 2 get their text from
     * refreshButtonsValues.
     */
    private void initList() {
        ArrayList dataList = new ArrayList<>();

        mSpeedButton = new SettingsButton(1)
                .setTitleResId(R.string.settings_speed_restriction)
                .setDescriptionResId(R.string.settings_speed_restriction_desc)
                .setIcon(R.drawable.ic_driving_style_speed_restriction)
                .setSecure(true);

        dataList.add(mSpeedButton);

        mRevButton = new SettingsButton(2)
                .setTitleResId(R.string.settings_rev_restriction)
                .setDescriptionResId(R.string.settings_speed_restriction_desc)
                .setIcon(R.drawable.ic_driving_style_rev_restriction)
                .setSecure(true);

        dataList.add(mRevButton);

        // A SettingsGap is not a SettingsButton, so onItemClick ignores taps on it.
        dataList.add(new SettingsGap());

        dataList.add(new SettingsButton(3)
                .setTitleResId(R.string.settings_ble_find_at_start)
                .setDescriptionResId(R.string.settings_ble_find_desc)
                .setIcon(R.drawable.ic_driving_style_find_at_start)
                .setSecure(true)
                .setPrefFunc(mPPref::bleFindAtStart));

        dataList.add(new SettingsButton(4)
                .setTitleResId(R.string.settings_ble_find_periodically)
                .setDescriptionResId(R.string.settings_ble_find_desc)
                .setIcon(R.drawable.ic_driving_style_find_periodically)
                .setSecure(true)
                .setPrefFunc(mPPref::bleFindPeriodically));

        // Needs the layout set by setContentView, so initList is called late in onCreate.
        ListView listView = findViewById(R.id.list);
        mAdapter = new SettingsAdapter(this, dataList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        refreshButtonsValues();
    }

    /**
     * Formats the stored limits as text. For example, a speed of 90 becomes "90 km/h", and a rev
     * limit of 3000 becomes 3000 followed by the localized rev unit. The adapter is locked for
     * every lock state except 2, and isItemLocked then blocks taps on locked rows.
     */
    @Override
    protected void refreshButtonsValues() {
        String speed = mPPref.speedRestriction() + " km/h";
        String rev = mPPref.revRestriction() + " " + getString(R.string.driving_style_rev_unit);

        mSpeedButton.setValue(speed);
        mRevButton.setValue(rev);

        mAdapter.setLocked(mLockState != 2);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mWebService and mMainDb are already set when
        // the base-class setup runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);

        // The bar fragment comes from the inflated layout, so this lookup must follow
        // setContentView. The value 23 selects which subject button shows as selected.
        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (barFragment != null) {
            barFragment.setSubjectButtonSelected(23);
            barFragment.setBackButtonImageResource(R.drawable.ic_back);
            barFragment.setBackButtonListener(this);
            barFragment.init();
        }
        setMainBarLockIcon();

        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();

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
    }

    /**
     * A tap passes only when the row is a SettingsButton that is enabled, clickable and not locked
     * by the adapter. The button's type code then picks the handler. Type 3 toggles its preference
     * in place, while type 4 also has to schedule or cancel background work.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View v, int position, long l) {
        Object o = adapterView.getItemAtPosition(position);

        if (o instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) o;

            if (!button.isEnabled()) return;
            if (!button.isClickable()) return;
            if (mAdapter.isItemLocked(button)) return;

            switch (button.getType()) {
                case 1:
                    onSpeedRestrictionClick();
                    break;

                case 2:
                    onRevRestrictionClick();
                    break;

                case 3:
                    togglePreference(mPPref::bleFindAtStart, mPPref::bleFindAtStart);
                    break;

                case 4:
                    onBleFindPeriodicallyClick();
                    break;
            }
        }
    }

    /**
     * Reads the old value before flipping it, so enabled means the state before the tap. Turning
     * the option on schedules the periodic scan work only when the device DAO returns a non-null
     * connected device. Turning it off always cancels the work.
     */
    private void onBleFindPeriodicallyClick() {
        boolean enabled = mPPref.bleFindPeriodically();
        mPPref.bleFindPeriodically(!enabled);
        refreshButtonsValues();

        if (!enabled) {
            if (mMainDb.deviceDao().isConnected() != null) {
                BleScanRegistrarWork.schedulePeriodicWork(getApplicationContext());
            }
        } else {
            BleScanRegistrarWork.cancelPeriodicWork(getApplicationContext());
        }
    }

    /**
     * Opens the number dialog prefilled with the current speed and accepting 50 to 180 km/h.
     * Request code 1 routes the answer to the speed branch of onActivityResult.
     */
    private void onSpeedRestrictionClick() {
        Intent intent = new DialogNumberActivity.Builder(1)
                .setHintText(getString(R.string.settings_dialog_speed_restriction_title))
                .setValidateLimitText(getString(R.string.settings_speed_restriction_out_of_range))
                .setInputValue(Integer.toString(mPPref.speedRestriction()))
                .setMinLimit(50)
                .setMaxLimit(180)
                .setSuffix("km/h")
                .build(this, mPPref);

        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    /**
     * Opens the number dialog prefilled with the current rev limit and accepting 1000 to 7000.
     * Request code 2 routes the answer to the rev branch of onActivityResult.
     */
    private void onRevRestrictionClick() {
        Intent intent = new DialogNumberActivity.Builder(1)
                .setHintText(getString(R.string.settings_dialog_rev_restriction_title))
                .setValidateLimitText(getString(R.string.settings_rev_restriction_out_of_range))
                .setInputValue(Integer.toString(mPPref.revRestriction()))
                .setMinLimit(1000)
                .setMaxLimit(7000)
                .setSuffix("ot.")
                .build(this, mPPref);

        ActivityUtils.startActivityForResult(this, intent, 2);
    }

    /**
     * A null result intent is only logged, so a dialog that returns no data changes nothing. Both
     * branches read the dialog_number_output string, parse it, store it, redraw, and then forward
     * the value to the service.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra("dialog_number_output");
                int speed = Integer.parseInt(data);
                mPPref.speedRestriction(speed);
                refreshButtonsValues();
                sendSpeedToService(speed);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra("dialog_number_output");
                // round to the nearest ten
                int rev = (int) (Math.round(Integer.parseInt(data) / 10d) * 10L);
                mPPref.revRestriction(rev);
                refreshButtonsValues();
                sendRevToService(rev);
            }
        }
    }

    /**
     * Command 8 carries the new speed limit to BleServiceLe. On an SDK without BLE support only a
     * warning is logged, and the value exists only in preferences.
     */
    private void sendSpeedToService(int speed) {
        if (Utils.isBleSupportedInSdk()) {
            BleServiceLe.startForegroundService(this, 8, speed);
        } else {
            Timber.w("API is lower than 18. BLE not supported!");
        }
    }

    /**
     * Works like sendSpeedToService but sends command 9 with the rev limit.
     */
    private void sendRevToService(int rev) {
        if (Utils.isBleSupportedInSdk()) {
            BleServiceLe.startForegroundService(this, 9, rev);
        } else {
            Timber.w("API is lower than 18. BLE not supported!");
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * When settings come from the server, pushes mSettingsOld with -1 before leaving. It then
     * finishes this screen and reopens SettingsActivity, passing mLockState under "locked" so the
     * lock state carries over.
     */
    private void cancel() {
        if (mLPref.getSettingsFromServer()) {
            mWebService.setWdFleetSett(-1, mSettingsOld);
        }

        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    /**
     * The bar's back button leaves the same way as the system back key. Any other view falls
     * through to the base class.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(view);
        }
    }
}
