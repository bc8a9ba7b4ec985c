/*
 * Quick screen for switching the active car, both drivers and accessories, then confirming.
 * onCreate snapshots the car and driver ids from mLPref plus the current settings object. Each row
 * launches its own selection activity, and onResume rereads the driver ids and relabels the rows.
 * After the car changes, the driver and accessory rows are disabled. Confirm writes the drivers
 * back and sends the snapshot settings only when a driver changed, then finishes with RESULT_OK.
 * The back key finishes with RESULT_CANCELED.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.DataLoader;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryChooseTypeActivity;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectDriverActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

public class QuickSettingsActivity extends BaseLocalizedActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Inject
    LoggedPref mLPref;

    @Inject
    WebService mWebService;

    private SettingsButton mCarButton;

    private SettingsButton mDriver1Button;

    private SettingsButton mDriver2Button;

    private SettingsButton mAccessoriesButton;

    private SettingsAdapter mAdapter;

    /**
     * Snapshot from onCreate, compared in refreshButtonsValues (car) and confirm (drivers).
     */
    private int mPreviousCarId;
    private int mPreviousDriver1;
    private int mPreviousDriver2;

    /**
     * Reread from mLPref on every resume; confirm compares these with the snapshot.
     */
    private int mCurrentDriver1;
    private int mCurrentDriver2;

    /**
     * Settings read once in onCreate and sent to the web service only by confirm.
     */
    private WDFleetSettApiModel mSettingOld;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so mLPref and mWebService are set for the base
        // class's onCreate.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_quick_settings);

        // The snapshot must be taken before initList. Its first refresh compares the live car id
        // with mPreviousCarId, and an unset field of 0 would wrongly disable the driver rows.
        mPreviousCarId = mLPref.activeCarId();
        mPreviousDriver1 = mLPref.activeDriver1Id();
        mPreviousDriver2 = mLPref.activeDriver2Id();

        mCurrentDriver1 = mPreviousDriver1;
        mCurrentDriver2 = mPreviousDriver2;

        MainBarFragment mainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBar != null) {
            mainBar.setBackButtonImageResource(R.drawable.ic_back);
            mainBar.setBackButtonListener(this);
            mainBar.init();
        }

        initList();
        logLifecycle(getClass(), "OnCreate");

        // Loaded after the list is built; nothing reads it before confirm.
        mSettingOld = DataLoader.getWDFleetSett(
            mLPref,
            mPPref
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the driver ids on each resume, so returning from a driver selection updates what
        // confirm compares.
        mCurrentDriver1 = mLPref.activeDriver1Id();
        mCurrentDriver2 = mLPref.activeDriver2Id();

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

    private void initList() {
        ArrayList<Object> items = new ArrayList<>();

        // The car row is disabled when the login used autologin, and onItemClick ignores disabled
        // rows.
        mCarButton = new SettingsButton(1).setTitleResId(R.string.settings_car).setIcon(R.drawable.ic_car).setEnabled(!mLPref.loggedWithAutologin());
        items.add(mCarButton);
        items.add(new SettingsGap());
        mDriver1Button = new SettingsButton(2).setTitleResId(R.string.settings_driver_1).setIcon(R.drawable.ic_driver);
        items.add(mDriver1Button);
        mDriver2Button = new SettingsButton(3).setTitleResId(R.string.settings_driver_2).setIcon(R.drawable.ic_driver);
        items.add(mDriver2Button);
        mAccessoriesButton = new SettingsButton(4).setTitleResId(R.string.settings_accessories).setIcon(R.drawable.ic_accessories);
        items.add(mAccessoriesButton);
        items.add(new SettingsGap());
        // Type 5 is the confirm row, shown centered and highlighted.
        items.add(new SettingsButton(5).setTitleResId(R.string.quick_settings_info_text).setIcon(R.drawable.ic_accept).setIsCenteredValue(true).setHighlighted(true));

        ListView listView = findViewById(R.id.list);
        mAdapter = new SettingsAdapter(this, items);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        refreshButtonsValues();
    }

    /**
     * Rows are relabelled from mLPref on each call. Once the live car id differs from the
     * snapshot, the driver and accessory rows are disabled with an explanation. No code here
     * re-enables them, even if the car is switched back.
     */
    private void refreshButtonsValues() {
        int currentCarId = mLPref.activeCarId();
        String carName = mLPref.activeCarName();
        String driver1Name = mLPref.activeDriver1Name();
        String driver2Name = mLPref.activeDriver2Name();

        mCarButton.setValue(carName);
        mDriver1Button.setValue(driver1Name);
        mDriver2Button.setValue(driver2Name);

        mAccessoriesButton.setValue(getQuickSettingsAccessoriesValue(mPPref, mLPref, this));

        if (currentCarId != mPreviousCarId) {
            mDriver1Button.setEnabled(false);
            mDriver1Button.setDescriptionResId(R.string.quick_settings_car_was_changed);
            mDriver2Button.setEnabled(false);
            mDriver2Button.setDescriptionResId(R.string.quick_settings_car_was_changed);
            mAccessoriesButton.setEnabled(false);
            mAccessoriesButton.setDescriptionResId(R.string.quick_settings_car_was_changed);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a multi-line accessory summary with one line per enabled kind, container first, then
     * trailer. A kind with no stored name, or with state 0, adds null, which the joiner drops.
     * State 1 appends the lowercased "on" text to the title, state 2 the "off" text, and any other
     * state leaves the bare title. With both kinds disabled, the result is an empty string.
     */
    public static String getQuickSettingsAccessoriesValue(PersistentPref pPref, LoggedPref lPref, Context ctx) {
        ArrayList<String> values = new ArrayList<>();
        if (pPref.accessoriesContainerEnabled()) {
            String value = null;
            String containerName = lPref.accessoriesLastSelectedContainer();
            String containerCustomName = lPref.accessoriesLastSelectedContainerName();
            // Either the stored name or the custom name is enough; Utils.getAccessoryTitle
            // receives both.
            if (!TextsUtils.isNullOrEmpty(containerName) || !TextsUtils.isNullOrEmpty(containerCustomName)) {
                int state = lPref.accessoriesContainerLastState();
                String title = Utils.getAccessoryTitle(ctx, containerCustomName, containerName);
                // state 0 leaves the value empty, unknown states show the bare title
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        value = title + " " + ctx.getString(R.string.accessories_on).toLowerCase();
                        break;
                    case 2:
                        value = title + " " + ctx.getString(R.string.accessories_off).toLowerCase();
                        break;
                    default:
                        value = title;
                        break;
                }
            }
            values.add(value);
        }
        if (pPref.accessoriesTrailerEnabled()) {
            String value = null;
            String containerName = lPref.accessoriesLastSelectedTrailer();
            String containerCustomName = lPref.accessoriesLastSelectedTrailerName();

            // Same rules as the container branch, applied to the trailer preferences.
            if (!TextsUtils.isNullOrEmpty(containerName) || !TextsUtils.isNullOrEmpty(containerCustomName)) {
                String title = Utils.getAccessoryTitle(ctx, containerCustomName, containerName);
                int state = lPref.accessoriesTrailerLastState();
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        value = title + " " + ctx.getString(R.string.accessories_on).toLowerCase();
                        break;
                    case 2:
                        value = title + " " + ctx.getString(R.string.accessories_off).toLowerCase();
                        break;
                    default:
                        value = title;
                        break;
                }
            }

            values.add(value);
        }
        // skipNulls drops the null entries instead of joining the text "null".
        return Joiner.on("\n").skipNulls().join(values);
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;
            if (!button.isEnabled()) {
                return;
            }

            if (!button.isClickable()) {
                return;
            }

            if (mAdapter.isItemLocked(button)) {
                return;
            }

            switch (button.getType()) {
                case 1:
                    onCarClick();
                    break;
                case 2:
                    onDriverClick();
                    break;
                case 3:
                    onDriver2Click();
                    break;
                case 4:
                    onAccessoriesClick();
                    break;
                case 5:
                    confirm();
                    break;
            }
        }
    }

    /**
     * Acts only if either driver differs from the snapshot. For example, previous 5/0 and current
     * 7/0 make fromDriver1 true, so both ids are written and mSettingOld is sent. A car change
     * alone sends nothing. RESULT_OK is returned in every case.
     */
    private void confirm() {
        boolean fromDriver1 = (mCurrentDriver1 != mPreviousDriver1);
        boolean fromDriver2 = (mCurrentDriver2 != mPreviousDriver2);

        if (fromDriver1 || fromDriver2) {
            mLPref.activeDriver1Id(mCurrentDriver1);
            mLPref.activeDriver2Id(mCurrentDriver2);

            mWebService.setWdFleetSett(-1,
                mSettingOld
            );
        }
        ActivityUtils.finishActivity(this, Activity.RESULT_OK);
    }

    private void onCarClick() {
        Intent intent = new Intent(this, SelectCarActivity.class);
        // Passes this class under "back_class" to the selection screen.
        intent.putExtra("back_class", this.getClass());
        ActivityUtils.startActivity(this, intent);
    }

    private void onDriverClick() {
        Intent intent = new Intent(this, SelectDriverActivity.class);
        // "select_driver_type" tells SelectDriverActivity which driver slot is picked: 1 here, 2
        // in onDriver2Click.
        intent.putExtra("select_driver_type", 1);
        intent.putExtra("back_class", this.getClass());
        ActivityUtils.startActivity(this, intent);
    }

    private void onDriver2Click() {
        Intent intent = new Intent(this, SelectDriverActivity.class);
        intent.putExtra("select_driver_type", 2);
        intent.putExtra("back_class", this.getClass());
        ActivityUtils.startActivity(this, intent);
    }

    private void onAccessoriesClick() {
        Intent intent = new Intent(this, AccessoryChooseTypeActivity.class);
        // Marks the accessory flow as started from quick settings.
        intent.putExtra("dialog_back_to_quick_settings", true);
        ActivityUtils.startActivity(this, intent);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.finishActivity(this, Activity.RESULT_CANCELED);
    }
}
