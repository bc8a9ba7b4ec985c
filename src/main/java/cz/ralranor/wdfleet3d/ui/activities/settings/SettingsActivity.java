/*
 * Builds the settings hub as a list of SettingsButton rows, each tagged with a numeric type, and
 * shows them through a SettingsAdapter. A click on a row passes the adapter's enabled, clickable
 * and lock checks, then is dispatched by type to a sub-screen activity or to logout. The back-bar
 * button and the system back key both return to MenuActivity. The list is rebuilt on every resume.
 * The lock state inherited from BaseSettingsActivity drives which rows the adapter locks and is
 * forwarded to every sub-screen as the "locked" extra.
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
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.objectbox.Box;

import java.util.ArrayList;

import javax.inject.Inject;

public class SettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

    /**
     * A new instance replaces this on every initList call; it is null until the first onResume has
     * run.
     */
    private SettingsAdapter mAdapter;

    /**
     * These four injected dependencies are used only to pass them on to Utils.logout in
     * onLogoutClick.
     */
    @Inject
    WebService mWebService;

    @Inject
    DatabaseMain mMainDb;

    @Inject
    DatabaseTankRules mTankRulesDb;

    @Inject
    Box mBoxBrilabexRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are already set when the
        // base class's onCreate executes.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);
        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (barFragment != null) {
            barFragment.setBackIconIfIsSourceCreatedFromBrilabex();
            barFragment.setSubjectButtonSelected(23);

            barFragment.setBackButtonImageResource(R.drawable.ic_back);
            // Back-bar clicks are delivered to this activity's onClick, which routes them to
            // cancel.
            barFragment.setBackButtonListener(this);
            barFragment.init();
        }

        setMainBarLockIcon();
        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void refreshButtonsValues() {
        // items stay locked unless the lock state is 2
        if (mAdapter != null) {
            mAdapter.setLocked(mLockState != 2);
            // Redraws the visible rows so the new lock flag takes effect without rebuilding the
            // list.
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume keeps the About error mark (push service state) and the
        // username in the logout description current after returning from another screen.
        initList();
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
        // Each SettingsButton's numeric type is the key that onItemClick switches on, and the
        // order of adds here is the display order.
        ArrayList list = new ArrayList<>();

        //LOCAL SETTINGS
        list.add(new SettingsButton(1)
                .setTitleResId(R.string.settings_car_drivers_settings)
                .setDescriptionResId(R.string.settings_car_drivers_settings_desc)
                .setIcon(R.drawable.ic_car_drivers_settings)
                .setCanHasValue(false)
        );
        list.add(new SettingsButton(2)
                .setTitleResId(R.string.settings_basic_settings)
                .setDescriptionResId(R.string.settings_basic_settings_desc)
                .setIcon(R.drawable.ic_basic_settings)
                .setCanHasValue(false)
        );
        list.add(new SettingsButton(3)
                .setTitleResId(R.string.settings_device_settings)
                .setDescriptionResId(R.string.settings_device_settings_desc)
                .setIcon(R.drawable.ic_device_settings)
                .setCanHasValue(false)
        );

        //REMOTE SETTINGS
        list.add(new SettingsButton(4)
                .setTitleResId(R.string.settings_server_settings)
                .setDescriptionResId(R.string.settings_server_settings_desc)
                .setIcon(R.drawable.ic_server_settings)
                .setCanHasValue(false)
        );


        //DIAGNOSTIC
        list.add(new SettingsButton(6)
                .setTitleResId(R.string.settings_diagnostics)
                .setDescriptionResId(R.string.settings_diagnostics_desc)
                .setIcon(R.drawable.ic_diagnostics)
                .setCanHasValue(false)
        );

        // When the push service is not active, the About button is created with its error flag
        // set.
        boolean missingFirebaseRegID = !Utils.isPushServiceActive(getApplicationContext(), mLPref);
        //ABOUT
        list.add(new SettingsButton(7)
                .setTitleResId(R.string.settings_about_settings)
                .setDescriptionResId(R.string.settings_about_settings_desc)
                .setIcon(R.drawable.ic_about)
                .setCanHasValue(false)
                .setError(missingFirebaseRegID)
        );

        //SEPARATOR
        list.add(new SettingsGap());

        //LOGOUT
        String description = getString(R.string.settings_logout_desc, mLPref.loggedUsername());
        // The logout description is a formatted string with the logged-in username from the
        // preferences filled in.
        list.add(new SettingsButton(8)
                .setTitleResId(R.string.settings_logout)
                .setIcon(R.drawable.ic_logout)
                .setDescription(description)
                .setCanHasValue(false)
        );

        ListView listView = findViewById(R.id.list);
        // The adapter stored here is the one refreshButtonsValues later updates; any previous
        // adapter is dropped.
        listView.setAdapter(mAdapter = new SettingsAdapter(this, list));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // SettingsGap entries fail the instanceof check, so clicks on the separator are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SettingsButton) {
            SettingsButton bttn = (SettingsButton) item;
            // A button must be enabled, clickable and not locked by the adapter before its type is
            // dispatched; the first failing check ends the click with no feedback.
            if (!bttn.isEnabled())
                return;
            if (!bttn.isClickable())
                return;
            if (mAdapter.isItemLocked(bttn))
                return;
            // The cases use the same type numbers assigned in initList; a type with no case does
            // nothing.
            switch (bttn.getType()) {
                case 8:
                    onLogoutClick();
                    break;
                case 4:
                    startServerSettings();
                    break;
                case 3:
                    startDeviceSettings();
                    break;
                case 2:
                    startBasicSettings();
                    break;
                case 5:
                    startDrivingStyleSettings();
                    break;
                case 1:
                    startCarDriversSettings();
                    break;
                case 7:
                    startAboutSettings();
                    break;
                case 6:
                    startDiagnosticSettings();
                    break;
            }


        }
    }

    /**
     * Each start method forwards the current lock state as the "locked" extra and hands the intent
     * to ActivityUtils.finishAndStartActivity.
     */
    private void startServerSettings() {
        Intent intent = new Intent(this, ServerSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startDeviceSettings() {
        Intent intent = new Intent(this, DeviceSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startBasicSettings() {
        Intent intent = new Intent(this, BasicSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startDrivingStyleSettings() {
        Intent intent = new Intent(this, DrivingStyleSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startCarDriversSettings() {
        Intent intent = new Intent(this, CarDriversSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startAboutSettings() {
        Intent intent = new Intent(this, AboutSettingsActivity.class);
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void startDiagnosticSettings() {
        Intent intent = new Intent(this, DiagnosticSettingsActivity.class);
        // Diagnostics additionally receives this class under "back_class", stored as a
        // Serializable Class extra.
        intent.putExtra("back_class", getClass());
        intent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    @Override
    public void onClick(View view) {
        // Only the back-bar button is handled here; every other click falls through to the base
        // class handler.
        if (view.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(view);
        }
    }

    /**
     * The back-bar button and the system back key both end up here and go to MenuActivity through
     * ActivityUtils.finishAndStartActivity.
     */
    private void cancel() {
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }

    private void onLogoutClick() {
        // Passes this activity, the application context, the preferences and all four injected
        // dependencies to Utils.logout.
        Utils.logout(this, getApplicationContext(), mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the system back key behaves like the back-bar
        // button.
        cancel();
    }

}
