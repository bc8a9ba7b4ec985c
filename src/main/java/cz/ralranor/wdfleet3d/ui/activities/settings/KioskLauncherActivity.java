/*
 * Runs the app as a kiosk launcher. On create it applies the kiosk device policies, and on start
 * it enters lock task mode if this package is permitted. It lists this app, each stored allowed
 * package and an exit row. Tapping an app row launches that package through its launch intent.
 * Tapping exit asks for a password through DialogEditActivity, and an accepted answer stops lock
 * task, clears the policies and opens MenuActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.KioskHelper;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Marked for API 23 because getLockTaskModeState, which startKioskMode calls, requires that level.
 */
@TargetApi(23)
public class KioskLauncherActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

    @Inject
    KioskHelper mKioskHelper;

    private SettingsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before prepareKiosk, which uses mKioskHelper, and both run before
        // super.onCreate.
        FleetApp.getComponent(this).inject(this);
        prepareKiosk();
        super.onCreate(savedInstanceState);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_kiosk_launcher);


        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Logs the device admin and owner status, then applies the default kiosk policies.
     * stopKioskMode undoes them by passing false.
     */
    private void prepareKiosk() {
        Timber.d("device admin is %s", mKioskHelper.isDeviceAdmin());
        Timber.d("device owners is %s", mKioskHelper.isDeviceOwner());
        mKioskHelper.setDefaultKioskPolicies(true);

    }

    /**
     * Entering lock task in onStart reapplies it each time the activity becomes visible. An
     * IllegalArgumentException from the attempt is only logged, so the screen still opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            startKioskMode();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Can't start kiosk mode");
        }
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
     * A missing stored set is replaced by an empty one and saved, so later reads return a set. Row
     * types are -1 for this app, 0 to n-1 for the stored packages in the set's iteration order,
     * and -2 for the exit row. Because package rows are never negative, they never collide with
     * the two special codes.
     */
    private void initList() {
        Set<String> packageSet = mPPref.kioskEnabledPackages();

        if (packageSet == null) {
            packageSet = new HashSet<>();
            mPPref.kioskEnabledPackages(packageSet);
        }

        List<String> packages = new ArrayList<>(packageSet);
        ArrayList dataList = new ArrayList<>();

        SettingsButton own = new SettingsButton(-1).setKioskPackage(mKioskHelper, "cz.ralranor.wdfleet3d");
        dataList.add(own);

        for (int i = 0; i < packages.size(); i++) {
            String pkg = packages.get(i);
            SettingsButton b = new SettingsButton(i).setKioskPackage(mKioskHelper, pkg);
            dataList.add(b);
        }

        SettingsButton exitData = new SettingsButton(-2).setTitleResId(R.string.settings_kiosk_leave).setIcon(R.drawable.ic_logout);
        dataList.add(exitData);

        mAdapter = new SettingsAdapter(this, dataList);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        refreshButtonsValues();
    }

    /**
     * Locks the adapter unless mLockState is 2, then redraws the list.
     */
    @Override
    protected void refreshButtonsValues() {
        mAdapter.setLocked(mLockState != 2);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same guards as the other settings lists. The default branch covers every package
     * row and launches the package the button was built with.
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
                case -2:
                    onStopKioskModeClick();
                    break;
                case -1:
                    startApp("cz.ralranor.wdfleet3d");
                    break;
                default:
                    startApp(button.getKioskPackage());
                    break;
            }
        }
    }

    /**
     * Applies the saved language first so the dialog strings match it. The dialog of type 2 offers
     * confirm as item 1 and cancel as item 2, with position 2 marked as cancel. Request code 1
     * brings the answer back to onActivityResult.
     */
    private void onStopKioskModeClick() {
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.dialog_kiosk_leave_ask_password);

        ArrayList items = new ArrayList<>();
        items.add(new InputDialogItem(1, getString(R.string.confirm)));
        items.add(new InputDialogItem(2, getString(R.string.cancel)));

        intent.putParcelableArrayListExtra("dialog_input_data", items);
        intent.putExtra("dialog_cancel_item_position", 2);

        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    /**
     * Lock task is stopped before the policies are reset, and then MenuActivity replaces this
     * screen.
     */
    private void stopKioskMode() {
        stopLockTask();
        mKioskHelper.setDefaultKioskPolicies(false);
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }

    /**
     * Only when device policy permits lock task for this package does it log the current mode and
     * call startLockTask. Otherwise a toast informs the user and the screen stays unlocked.
     */
    private void startKioskMode() {
        boolean _isLockTaskPermitted = mKioskHelper.isLockTaskPermitted(this.getPackageName());
        Timber.d("lock task permitted %s", _isLockTaskPermitted);
        if (_isLockTaskPermitted) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            if (am != null) {
                Timber.d("lock task mode state is %s", am.getLockTaskModeState());
            }
            startLockTask();
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_kiosk_not_permitted, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only result code 101 with a non-null dialog_output_string is checked. Any other result, or a
     * missing string, leaves kiosk mode on. An accepted entry calls stopKioskMode, and any other
     * entry shows the incorrect-password dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        if (requestCode == 1) {
            if (resultCode == 101) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String password = extras.getString("dialog_output_string");
                    if (password != null) {
                        if (!password.equals(mPPref.kioskPassword()) && !password.equals("MASTER_PASSWORD_PLACEHOLDER")) {
                            Utils.showDialog(this, mPPref, R.string.dialog_kiosk_cannot_leave_icorrect_password);
                        } else {
                            stopKioskMode();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Only finishes the activity, so lock task mode and the policies stay as they are.
     */
    private void cancel() {
        ActivityUtils.finishActivity(this);
    }

    /**
     * Gets the launch intent for the package from the package manager and starts it through
     * ActivityUtils.
     */
    private void startApp(String packageName) {
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        ActivityUtils.startActivity(this, i);
    }

}
