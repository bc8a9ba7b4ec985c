/*
 * Builds and runs a list-based debug settings screen. onCreate fills a SettingsAdapter with
 * SettingsButton rows, and each row's integer type routes taps in onItemClick and long taps in
 * onItemLongClick. Dynamic values come from refreshButtonsValues, a loader that geocodes the last
 * fix, and a background Brilabex version lookup. Some taps open dialog activities under request
 * codes 1, 2, 4 and 5, and onActivityResult matches those codes to store the chosen value and
 * refresh the rows. The back bar and the back key both leave through cancel, which returns to the
 * diagnostic settings screen.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.DataLoaderConfig;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.services.LocationService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils;
import cz.ralranor.wdfleet3d.ui.activities.RequestListActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.FileUtils;
import cz.ralranor.wdfleet3d.utils.GeocoderLoader;
import cz.ralranor.wdfleet3d.utils.KioskHelper;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.LocationUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Also receives results for loader id 32, whose geocoded text becomes the last-fix location row.
 */
public class DebugSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<String> {

    /**
     * Created in initList; the button fields below are rows inside it, so changing one of them
     * needs notifyDataSetChanged to show.
     */
    private SettingsAdapter mAdapter;
    private SettingsButton mLastFixLocationButton;
    private SettingsButton mLastFixTimeButton;
    @Nullable
    private SettingsButton mBrilabexButton;
    /**
     * Holds the current Brilabex version load, so it can be disposed before a new load starts and
     * when the activity is destroyed.
     */
    @Nullable
    Disposable mSubscribeBrilabexVersion;
    /**
     * Geocoded last-fix text from loader 32, or null before the load finishes and after a reset.
     */
    private String mLocation;
    private SettingsButton mSettingsChangeApiUrl;
    private SettingsButton mViapointsCountButton;
    private SettingsButton mDisableDeviceOwnerButton;
    private SettingsButton mEnableDeviceOwnerButton;
    private SettingsButton mStartKioskModeButton;
    private SettingsButton mChooseKioskAppsButton;
    /**
     * Activity class received as "back_class" and passed on to every screen this one hands over
     * to, so the navigation chain keeps its return target.
     */
    private Class mBackClass;
    /**
     * Snapshot of installed packages (ResolveInfo items) taken when the kiosk app dialog opens;
     * dialog item ids are indices into this list and are resolved against it when the result
     * returns.
     */
    private ArrayList mKioskAvailableInfos;
    @Inject
    KioskHelper mKioskHelper;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra leaves mBackClass null, and it is forwarded as null.
            mBackClass = (Class) intent.getSerializableExtra("back_class");
        }

        setContentView(R.layout.activity_debug);

        MainBarFragment mainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);

        if (mainBarFragment != null) {
            mainBarFragment.setSubjectButtonSelected(23);
            mainBarFragment.setBackButtonImageResource(R.drawable.ic_back);
            mainBarFragment.setBackButtonListener(this);
            mainBarFragment.init();
        }

        setMainBarLockIcon();

        // initList needs the content view set above, because it looks up the list view by id.
        initList();
        logLifecycle(this.getClass(), "OnCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(this.getClass(), "OnPause");
    }

    @Override
    protected void onDestroy() {
        // Disposes the Brilabex subscription before super.onDestroy; AutoDispose also ends it on
        // ON_DESTROY.
        clearBrilabexVersionDispose();
        super.onDestroy();
        logLifecycle(this.getClass(), "OnDestroy");
    }

    /**
     * The integer given to each SettingsButton is its type, and onItemClick switches on it.
     * SettingsGap rows are separators and fail the instanceof check in the click handlers, so taps
     * on them do nothing.
     */
    private void initList() {
        ListView listView;
        ArrayList<Object> buttons;

        buttons = new ArrayList<>();
        buttons.add(new SettingsButton(1)
                .setTitleResId(R.string.settings_debug_undone_requests)
                .setSecure(true)
                .setCanHasValue(false));
        // Kept in a field so refreshButtonsValues can update its description when another test URL
        // is chosen.
        buttons.add(mSettingsChangeApiUrl = new SettingsButton(2)
                .setTitleResId(R.string.settings_debug_test_api)
                .setDescription(mPPref.testApiUrl())
                .setSecure(true)
                .setPrefFunc(mPPref::testApi));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(3)
                .setTitleResId(R.string.settings_log_in_production)
                .setDescriptionResId(R.string.settings_log_in_production_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::logInProduction));
        buttons.add(new SettingsButton(4)
                .setTitleResId(R.string.settings_log_non_fatal)
                .setSecure(true)
                .setPrefFunc(mPPref::logNonFatals));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(5)
                .setTitleResId(R.string.settings_delete_log_data_usage)
                .setSecure(true)
                .setCanHasValue(false));
        buttons.add(new SettingsGap());
        // Not clickable; its value is filled by refreshButtonsValues from the geocoding loader
        // result.
        buttons.add(mLastFixLocationButton = new SettingsButton(6)
                .setTitleResId(R.string.settings_last_fix_location)
                .setClickable(false));
        buttons.add(mLastFixTimeButton = new SettingsButton(7)
                .setTitleResId(R.string.settings_last_fix_time)
                .setClickable(false));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(8)
                .setTitleResId(R.string.settings_debug_mode)
                .setDescriptionResId(R.string.settings_debug_mode_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::debugMode));
        buttons.add(new SettingsButton(24)
                .setTitleResId(R.string.settings_mock_locations_mode)
                .setSecure(true)
                .setPrefFunc(mPPref::mockLocationsMode));
        buttons.add(new SettingsButton(25)
                .setTitleResId(R.string.settings_reset_location_log)
                .setSecure(true));
        buttons.add(new SettingsButton(16)
                .setTitleResId(R.string.settings_strict_mode)
                .setSecure(true)
                .setPrefFunc(mPPref::strictMode));
        // Its value shows the stored viapoints count; a tap opens a number dialog limited to
        // 1..100.
        buttons.add(mViapointsCountButton = new SettingsButton(11)
                .setSecure(true)
                .setTitleResId(R.string.settings_viapoints_count));
        buttons.add(new SettingsButton(17)
                .setSecure(true)
                .setTitleResId(R.string.settings_trigger_crash));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(9)
                .setTitleResId(R.string.settings_reset_ble)
                .setCanHasValue(false));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(10)
                .setTitleResId(R.string.settings_brilabex_libs)
                .setClickable(false)
                .setValue("22.4.2"));
        // Starts with an empty value; loadBrilabexVersionAsync fills it in once the background
        // lookup ends.
        buttons.add(mBrilabexButton = new SettingsButton(18)
                .setTitleResId(R.string.settings_brilabex_folder_version)
                .setClickable(false)
                .setValue(""));
        // Started before the adapter exists; the result callback checks mAdapter for null before
        // notifying it.
        loadBrilabexVersionAsync();
        buttons.add(new SettingsGap());
        // These four device-owner and kiosk rows are kept in fields so that refreshButtonsValues
        // can enable or disable them.
        buttons.add(mEnableDeviceOwnerButton = new SettingsButton(15)
                .setTitleResId(R.string.settings_enable_device_owner));
        buttons.add(mDisableDeviceOwnerButton = new SettingsButton(12)
                .setTitleResId(R.string.settings_disable_device_owner));
        buttons.add(mStartKioskModeButton = new SettingsButton(13)
                .setTitleResId(R.string.settings_start_kiosk_mode));
        buttons.add(mChooseKioskAppsButton = new SettingsButton(14)
                .setTitleResId(R.string.dialog_kiosk_allowed_apps));
        buttons.add(new SettingsButton(26)
                .setTitleResId(R.string.settings_database_zip)
                .setIcon(R.drawable.ic_memory_size)
                .setSecure(true));
        buttons.add(new SettingsGap());
        buttons.add(new SettingsButton(20)
                .setTitleResId(R.string.settings_memory_size)
                .setIcon(R.drawable.ic_memory_size)
                .setClickable(false)
                .setValue(getTotalMemory()));
        // Shows the large memory class from Utils, formatted by Formatter.formatFileSize into a
        // readable size.
        buttons.add(new SettingsButton(21)
                .setTitleResId(R.string.settings_large_memory_class)
                .setIcon(R.drawable.ic_memory_size)
                .setClickable(false)
                .setValue(Formatter.formatFileSize(this, Utils.getLargeMemoryClass(this))));

        listView = findViewById(R.id.list);
        listView.setAdapter(mAdapter = new SettingsAdapter(this, buttons));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Fills the rows that depend on preferences, the last fix and kiosk state before the list
        // is first drawn.
        refreshButtonsValues();
    }

    /**
     * Checks run in order: a missing fleet directory gives one message, an unreadable version file
     * gives another, and only when both checks pass is the version read from the compatibility
     * result returned.
     */
    private String loadBrilabexVersion() {
        BrilabexLibUtils.BrilabexCompatibility brilabexCompatibility = BrilabexLibUtils.getBrilabexCompatibility(getApplicationContext());

        if (!brilabexCompatibility.isFleetDirFound()) {
            return getString(R.string.settings_brilabex_folder_version_fleet_dir_not_found);
        } else if (!brilabexCompatibility.isVersionFileRead()) {
            return getString(R.string.settings_brilabex_folder_version_def_not_found);
        }

        return brilabexCompatibility.getVersion();
    }

    /**
     * Loads the Brilabex folder version in background; the subscription is disposed on destroy.
     */
    private void loadBrilabexVersionAsync() {
        // Disposes any earlier load so that only one subscription writes into mBrilabexButton.
        clearBrilabexVersionDispose();
        mSubscribeBrilabexVersion = Single.fromCallable(this::loadBrilabexVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(value -> {
                    if (mBrilabexButton != null) {
                        mBrilabexButton.setValue(value);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, e -> Timber.e(e, "Cannot load Brilabex version!"));
    }

    private void clearBrilabexVersionDispose() {
        if (mSubscribeBrilabexVersion != null) {
            mSubscribeBrilabexVersion.dispose();
            mSubscribeBrilabexVersion = null;
        }
    }

    @Override
    protected void refreshButtonsValues() {
        mSettingsChangeApiUrl.setDescription(mPPref.testApiUrl());
        mLastFixLocationButton.setValue(getLastFixLocationValue());
        mLastFixTimeButton.setValue(getLastFixTimeValue());
        mViapointsCountButton.setValue(Integer.toString(mPPref.viapointsCount()));

        // Below API 23 all four kiosk rows stay disabled. From 23 upward the enable row is active
        // only when the app is not both admin and owner, and the other three only when it is.
        // Example: API 28 as admin and owner gives enable off and disable, start and choose on.
        boolean availableAPI = Build.VERSION.SDK_INT >= 23;

        mEnableDeviceOwnerButton.setEnabled(availableAPI);
        mDisableDeviceOwnerButton.setEnabled(availableAPI);
        mStartKioskModeButton.setEnabled(availableAPI);
        mChooseKioskAppsButton.setEnabled(availableAPI);

        if (availableAPI) {
            boolean ownerAndAdmin = mKioskHelper.isDeviceAdminAndOwner();

            mEnableDeviceOwnerButton.setEnabled(!ownerAndAdmin);
            mDisableDeviceOwnerButton.setEnabled(ownerAndAdmin);
            mStartKioskModeButton.setEnabled(ownerAndAdmin);
            mChooseKioskAppsButton.setEnabled(ownerAndAdmin);
        }

        // Locks the adapter unless mLockState equals 2.
        mAdapter.setLocked(mLockState != 2);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initLoader reuses an existing loader with id 32 if there is one, so resuming can deliver
        // the last result again without starting a new geocode.
        initLastFix();
        logLifecycle(this.getClass(), "OnResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a result arriving after recreation can still map kiosk dialog ids and forward
        // the back class.
        outState.putSerializable("mBackClass", mBackClass);
        outState.putParcelableArrayList("mKioskAvailableInfos", mKioskAvailableInfos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBackClass = (Class) savedInstanceState.getSerializable("mBackClass");
        mKioskAvailableInfos = savedInstanceState.getParcelableArrayList("mKioskAvailableInfos");
    }

    private String getTotalMemory() {
        long sizeBytes = Utils.getTotalMemory(getApplicationContext());

        return Formatter.formatFileSize(this, sizeBytes);
    }

    private void initLastFix() {
        LoaderManager.getInstance(this).initLoader(32, null, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 32:
                return new GeocoderLoader(getApplicationContext());
        }

        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<String> loader, String data) {
        switch (loader.getId()) {
            case 32:
                mLocation = data;
                // A finished geocode updates the location row through a full refresh.
                refreshButtonsValues();
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<String> loader) {
        switch (loader.getId()) {
            case 32:
                // Clears the location so the row falls back to the no-position text.
                mLocation = null;
                refreshButtonsValues();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each tap passes three guards in order (enabled, clickable, not locked by the adapter)
        // before its type is dispatched.
        Object object = adapterView.getItemAtPosition(position);

        if (object instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) object;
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
                    onUndoneRequestsClick();
                    break;
                case 2:
                    togglePreference(mPPref::testApi, mPPref::testApi);
                    break;
                case 8:
                    // The location service is restarted after the new debug value has been
                    // written.
                    togglePreference(mPPref::debugMode, mPPref::debugMode);
                    LocationService.restartService(this);
                    break;
                case 24:
                    togglePreference(mPPref::mockLocationsMode, mPPref::mockLocationsMode);
                    LocationService.restartService(this);
                    break;
                case 3:
                    togglePreference(mPPref::logInProduction, mPPref::logInProduction);
                    break;
                case 4:
                    togglePreference(mPPref::logNonFatals, mPPref::logNonFatals);
                    break;
                case 5:
                    onDeleteLogDataUsageClick();
                    break;
                case 16:
                    togglePreference(mPPref::strictMode, mPPref::strictMode);
                    break;
                case 11:
                    openViapointsCountDialog();
                    break;
                case 9:
                    resetBle();
                    break;
                case 14:
                    onChooseKioskAppsClick();
                    break;
                case 15:
                    onEnableDeviceOwnerClick();
                    break;
                case 12:
                    onDisableDeviceOwnerClick();
                    break;
                case 13:
                    onStartKioskModeClick();
                    break;
                case 25:
                    // Asks the location service to reset its location log, without restarting it.
                    LocationService.sendResetLocationLogCommand(this);
                    break;
                case 17:
                    // Throws on purpose from the click handler. Uncaught on the main thread, it
                    // ends the app process.
                    throw new RuntimeException("This is a crash");
                case 23:
                    togglePreference(mPPref::enforceNetworkTime, mPPref::enforceNetworkTime);
                    break;
                case 26:
                    // Builds the zip name from the fleet directory, the prefix
                    // "wdfleet-databases-" and the current time in the pattern yyyy-MM-dd
                    // HH:mm:ss.
                    String destinationDir = "/data/data/" + getPackageName() + "/databases/";
                    String zipFilePath = FileUtils.getWdFleetDir(this).getAbsolutePath() + "/wdfleet-databases-" + DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()) + ".zip";
                    zipDatabase(destinationDir, zipFilePath);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object object = adapterView.getItemAtPosition(position);

        if (object instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) object;
            if (!button.isEnabled()) {
                return false;
            }
            if (!button.isClickable()) {
                return false;
            }
            if (mAdapter.isItemLocked(button)) {
                return false;
            }
            switch (button.getType()) {
                case 2:
                    onChangeApiUrlClick();
                    return true;
            }
        }

        return false;
    }

    /**
     * Test function - store database into ZIP file
     *
     * @param sourceDir Source folder with databases
     * @param destFile  Destination file
     */
    private void zipDatabase(String sourceDir, String destFile) {
        // Both streams close automatically. FileOutputStream creates the destination file before
        // the directory is read, so an unreadable directory (listFiles returns null) returns early
        // with no toast.
        try (FileOutputStream fos = new FileOutputStream(destFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            File sourceFile = new File(sourceDir);
            File[] files = sourceFile.listFiles();

            Timber.d("Zip directory: %s", sourceFile.getName());
            if (files == null) {
                return;
            }

            // Each direct child of the directory becomes one flat entry named after the file. Any
            // IOException stops the loop and shows the error toast.
            for (File file : files) {
                Timber.d("Adding file: %s", file.getName());
                int len;
                byte[] buffer = new byte[1024];

                try (FileInputStream fis = new FileInputStream(file)) {
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    // Copies in blocks of up to 1024 bytes; read returns -1 at end of file, which
                    // ends the loop.
                    while ((len = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                }
            }

            Toast.makeText(getApplicationContext(), R.string.toast_successfully_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException io) {
            Toast.makeText(getApplicationContext(), R.string.toast_error_create_or_save, Toast.LENGTH_SHORT).show();
            Timber.e(io, "Error during create or save");
        }
    }

    private void onChooseKioskAppsClick() {
        // Applies the stored app language before the dialog activity starts.
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogMultipleSelectActivity.class);

        intent.putExtra("dialog_title_id", R.string.dialog_kiosk_allowed_apps);

        Set<String> packages = mPPref.kioskEnabledPackages();

        // With no stored set yet, an empty set is stored, so later checks in this method work on a
        // non-null set.
        if (packages == null) {
            packages = new HashSet<String>();
            mPPref.kioskEnabledPackages(packages);
        }

        ArrayList<InputDialogItem> data;

        data = new ArrayList<>();
        // Snapshots the installed list. The loop index i becomes the item id, so skipping this
        // app's own package leaves a gap in the ids. Example: [A, self, B] gives items with ids 0
        // and 2, and selecting B returns id 2, which maps back to B in onActivityResult.
        mKioskAvailableInfos = new ArrayList(mKioskHelper.getInstalledPackages());

        for (int i = 0; i < mKioskAvailableInfos.size(); i++) {
            String packageName = ((ResolveInfo) mKioskAvailableInfos.get(i)).activityInfo.packageName;
            if (packageName.equals("cz.ralranor.wdfleet3d")) {
                // Skip this app itself
                continue;
            }
            String label = mKioskHelper.getLabelForPackage(packageName);

            // Pre-selects the packages already stored as allowed.
            data.add(new InputDialogItem(i, label, packageName, packages.contains(packageName), true));
        }

        intent.putParcelableArrayListExtra("dialog_input_data", data);

        ActivityUtils.startActivityForResult(this, intent, 2);
    }

    private void onDeleteLogDataUsageClick() {
        // Deletes every stored data-usage row on the calling thread.
        mMainDb.dataUsageDao().deleteAll();
    }

    private void onEnableDeviceOwnerClick() {
        // The toast after the attempt reflects the admin-and-owner state at that moment, not
        // whether the command itself succeeded. Any exception is only logged.
        if (mKioskHelper.isDeviceAdminAndOwner()) {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_already_allowed, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Waits for the dpm process to end, so the check below reads the resulting owner
            // state.
            Runtime.getRuntime().exec("dpm set-device-owner cz.ralranor.wdfleet3d/.utils.FleetDeviceAdminReceiver").waitFor();
            refreshButtonsValues();
        } catch (Exception e) {
            Timber.w(e, "Can't enable device admin.");
        }
        // Because this check runs after the try, the allowed or rejected toast shows even when
        // exec or waitFor threw.
        if (mKioskHelper.isDeviceAdminAndOwner()) {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_allowed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_rejected, Toast.LENGTH_LONG).show();
        }
    }

    private void onDisableDeviceOwnerClick() {
        if (!mKioskHelper.isDeviceAdminAndOwner()) {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_already_restricted, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // If either removal throws SecurityException, the refresh below is skipped. The toast
            // still reflects the resulting state.
            mKioskHelper.removeDeviceAdmin();
            mKioskHelper.removeDeviceOwner();
            refreshButtonsValues();
        } catch (SecurityException e) {
            Timber.w(e, "Can't disable device admin");
        }
        if (!mKioskHelper.isDeviceAdminAndOwner()) {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_restricted, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_cannot_restrict, Toast.LENGTH_LONG).show();
        }
    }

    private void onStartKioskModeClick() {
        // Admin and owner are checked separately so each missing permission gets its own toast.
        // Only with both is the password dialog shown.
        if (mKioskHelper.isDeviceAdmin()) {
            if (mKioskHelper.isDeviceOwner()) {
                askForKioskPassword();
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_device_ownership_not_allowed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_device_administration_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an edit dialog with confirm (id 1) and cancel (id 2) items, with position 2 marked as
     * cancel. Its result arrives under request code 4.
     */
    private void askForKioskPassword() {
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogEditActivity.class);

        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.dialog_kiosk_setup_password);

        ArrayList<InputDialogItem> inputItems = new ArrayList<>();
        inputItems.add(new InputDialogItem(1, getString(R.string.confirm)));
        inputItems.add(new InputDialogItem(2, getString(R.string.cancel)));

        intent.putParcelableArrayListExtra("dialog_input_data", inputItems);
        intent.putExtra("dialog_cancel_item_position", 2);

        ActivityUtils.startActivityForResult(this, intent, 4);
    }

    private void startKioskMode() {
        // finish this activity and start KioskLauncherActivity
        Intent intent = new Intent(this, KioskLauncherActivity.class);

        // Passes on the back class and the current lock state to the kiosk launcher.
        intent.putExtra("back_class", mBackClass);
        intent.putExtra("locked", mLockState);

        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void openViapointsCountDialog() {
        // The input starts from the stored count. The min and max limits bound what the dialog
        // returns, and the result comes back under request code 1.
        Intent intent = new DialogNumberActivity.Builder(InputType.TYPE_CLASS_NUMBER)
                .setHintText(getString(R.string.dialog_viapoints_count_input))
                .setInputValue(Integer.toString(mPPref.viapointsCount()))
                .setMinLimit(1).setMaxLimit(100)
                .setValidateLimitText(getString(R.string.dialog_viapoints_count_range))
                .build(this, mPPref);

        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The dialog returns text that is parsed as a float and truncated to int. Example:
                // "12.7" becomes 12.7f and then 12.
                int value = (int) Float.parseFloat(data.getStringExtra("dialog_number_output"));

                mPPref.viapointsCount(value);

                refreshButtonsValues();
            }
        } else if (requestCode == 2) {
            // Only result code 101 saves a selection. With null data, an empty set is stored,
            // which clears all allowed packages.
            if (resultCode == 101) {
                Set<String> packages = new HashSet<>();

                if (data != null) {
                    ArrayList<InputDialogItem> results = (ArrayList<InputDialogItem>) data.getSerializableExtra("dialog_output_serializable");

                    for (InputDialogItem item : results) {
                        if (item.mSelected) {
                            // Maps each selected item's id back to its index in the saved snapshot
                            // to get the package name.
                            packages.add(((ResolveInfo) mKioskAvailableInfos.get(item.mId)).activityInfo.packageName);
                        }
                    }
                }

                mPPref.kioskEnabledPackages(packages);
            }
        } else if (requestCode == 3) {
            refreshButtonsValues();
        } else if (requestCode == 4) {
            // On result 101 kiosk mode starts even when no password extra came back, in which case
            // the stored password is left unchanged.
            if (resultCode == 101) {
                if (data != null) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        String password = bundle.getString("dialog_output_string");

                        mPPref.kioskPassword(password);
                    }
                }

                startKioskMode();
            }
        } else if (requestCode == 5) {
            if (data != null) {
                DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);

                // An id of -1 means nothing was chosen. Otherwise the id is an index into
                // SOAP_TEST_URLS, as built in onChangeApiUrlClick, and an entry with an empty URL
                // is ignored.
                if (output.getId() != -1) {
                    Pair<String, String> url = DataLoaderConfig.SOAP_TEST_URLS.get(output.getId());

                    if (url != null && !TextUtils.isEmpty(url.second)) {
                        mPPref.testApiUrl(url.second);

                        refreshButtonsValues();
                    }
                }
            }
        }
    }

    private void resetBle() {
        // Sends command 1 to the BLE service.
        BleServiceLe.sendCommand(this, 1);
    }

    private void onUndoneRequestsClick() {
        // Opens the request list and finishes this screen, forwarding the back class.
        Intent intent = new Intent(this, RequestListActivity.class);

        intent.putExtra("back_class", mBackClass);

        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void onChangeApiUrlClick() {
        // Runs only on a long press of the test API row. Each entry's first value is the label and
        // its second the URL, and the entry matching the stored URL is marked selected. The result
        // arrives under request code 5.
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity
                .Builder(this, mPPref).setMessage(R.string.settings_debug_test_api);

        for (int i = 0; i < DataLoaderConfig.SOAP_TEST_URLS.size(); i++) {
            Pair<String, String> url = DataLoaderConfig.SOAP_TEST_URLS.get(i);

            builder.addInputItem(i, url.first, mPPref.testApiUrl().equals(url.second));
        }

        ActivityUtils.startActivityForResult(this, builder.build(), 5);
    }

    private String getLastFixLocationValue() {
        // An empty or null geocoded text shows the no-position string.
        return TextUtils.isEmpty(mLocation) ? getString(R.string.text_no_position) : mLocation;
    }

    private String getLastFixTimeValue() {
        Location lastFixLocation = LocationUtils.getLastKnownGPSLocation(getApplicationContext());

        if (lastFixLocation != null) {
            // Reads the fix time as milliseconds in GMT and converts it to the zone from
            // TimeUtils.tzprg() before formatting.
            return TimeUtils.ofMillis(lastFixLocation.getTime(), TimeUtils.tzgmt())
                    .withZoneSameInstant(TimeUtils.tzprg())
                    .format(TimeUtils.READABLE_DATE_TIME_FORMATTER);
        }

        return getString(R.string.text_no_position);
    }

    @Override
    public void onBackPressed() {
        // The back key leaves the same way as the back bar button.
        cancel();
    }

    private void cancel() {
        // When settings come from the server, the settings saved in mSettingsOld are sent through
        // the web service before leaving.
        if (mLPref.getSettingsFromServer()) {
            mWebService.setWdFleetSett(-1, mSettingsOld);
        }

        // Always returns to the diagnostic settings screen, passing on the lock state and back
        // class, and finishes this one.
        Intent intent = new Intent(this, DiagnosticSettingsActivity.class);

        intent.putExtra("locked", mLockState);
        intent.putExtra("back_class", mBackClass);

        ActivityUtils.finishAndStartActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back bar button is handled here; every other view goes to the base class.
        if (v.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(v);
        }
    }
}
