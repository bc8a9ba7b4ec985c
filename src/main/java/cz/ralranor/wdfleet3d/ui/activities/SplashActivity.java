/*
 * Gates app startup. If preferences enforce network time, it first checks that automatic time and
 * time zone are on. It then walks a fixed chain of permission checks: phone, location, background
 * location where needed, storage, usage-stats access and notifications. Each check shows
 * DialogSimpleSelectActivity screens, and their answers come back through onActivityResult or
 * onRequestPermissionsResult, which call the next check. Only the notification step creates and
 * starts the loader; it runs base initialisation and deletes old routes, positions and messages on
 * a background thread, then hands over to MenuActivity. Settings screens give no result, so their
 * request code is kept in two fields and handled on a later onResume.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.sdk.Restriction;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute_;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.db.DbUtils;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;
import cz.ralranor.wdfleet3d.utils.network.NetworkUtils;

import io.objectbox.Box;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Serves as LoaderCallbacks for its own single loader, which exists only after the permission
 * chain reaches its notification step.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseLocalizedActivity implements LoaderManager.LoaderCallbacks<Boolean> {

    /**
     * Passed to initLoader and checked in onCreateLoader and onLoadFinished; a loader with any
     * other id yields false and the activity finishes.
     */
    private static final int LOADER_ID = 11;
    private ProgressBar mProgress;
    /**
     * Assigned once by prepareLoader; while it is null, runLoader does nothing, so onResume cannot
     * start maintenance before the permission chain calls startLoader.
     */
    private Loader mLoader;

    /**
     * Injected in onCreate. Only the maintenance run inside the loader reads the two databases and
     * the box; mLPref is also passed to Utils.baseInit and to the route and message delete calls.
     */
    @Inject
    DatabaseMain mMainDb;
    @Inject
    DatabasePositions mPositionDb;
    @Inject
    LoggedPref mLPref;
    @Inject
    Box mBoxBrilabexRoute;

    /**
     * Request code of a settings screen still waiting to be handled, 0 meaning none;
     * tryHandleOnActivityResult resets it to 0 before acting, so each stored code is handled once.
     */
    private int mRequestCode = 0;
    /**
     * Set false when a code is stored and true in onPause. A stored code is therefore handled only
     * in an onResume that follows a pause, not in the onResume that directly follows the
     * onActivityResult that opened settings.
     */
    private boolean mRequestCodeCanProcess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any @Inject field is read, including by the loader that
        // starts later on a background thread.
        FleetApp.getComponent(this).inject(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With enforcement on and either automatic setting off, the dialog replaces this activity,
        // and onCreate returns before the layout, BLE start and permission chain, so mProgress
        // stays null.
        if (mPPref.enforceNetworkTime() && !checkTimeSynchronization()) {
            showNeedTimeSynchronizationDialog();
            return;
        }

        setContentView(R.layout.activity_splash);

        // BLE starts only when the preference asks for it; otherwise this activity never registers
        // with EventBus.
        if (mPPref.bleFindAtStart()) {
            initializeBle();
        }

        mProgress = findViewById(R.id.progress);

        // Only the last link of the permission chain creates the loader, so nothing loads until
        // the user has passed every dialog.
        checkPhonePermission();

        logLifecycle(getClass(), "OnCreate");
        Timber.d("onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Does nothing until startLoader has created mLoader; after that, each resume reloads
        // unless a load is already started and the progress bar is visible.
        runLoader();

        logLifecycle(getClass(), "OnResume");
        Timber.d("onResume requestCode %d", mRequestCode);
        // Must run after runLoader and after the pause that set mRequestCodeCanProcess; see
        // storeRequestCodeForProcessing.
        tryHandleOnActivityResult();
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
        Timber.d("onPause");
        // Opening a settings screen pauses this activity, and this flag lets the stored request
        // code be handled when the user returns.
        mRequestCodeCanProcess = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        logLifecycle(getClass(), "OnDestroy");
    }

    // BLE related

    private void initializeBle() {
        // Registers with EventBus before sending command 1, so state events that the service posts
        // after starting reach onEventMainThread; on SDKs without BLE support neither step
        // happens.
        if (Utils.isBleSupportedInSdk()) {
            EventBus.getDefault().register(this);
            sendCommandToService(1);
        } else {
            Timber.w("API is lower than 18. BLE not supported!");
        }
    }

    private void sendCommandToService(int command) {
        BleServiceLe.startForegroundService(this, command);
    }

    /**
     * Delivered on the main thread for each BleServiceLe state event. States 1, 2, 3, 4 and 8 are
     * ignored, as is every event when BLE is unsupported; any other state sends command 2 to the
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleServiceLe.BleStateEvent event) {
        Timber.d("received event with state %d", event.getState());
        int connectionState = event.getState();
        if (connectionState == 1
                || connectionState == 2
                || connectionState == 3
                || connectionState == 4
                || connectionState == 8
                || !Utils.isBleSupportedInSdk()) {
            return;
        }
        sendCommandToService(2);
    }

    // END BLE related

    private void showNeedTimeSynchronizationDialog() {
        // Launched through finishAndStartActivity rather than for a result, so
        // handleOnActivityResult never sees this dialog's single OK item.
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.dialog_time_synchronization_title);
        builder.addSingleInputItem(R.string.ok);
        Intent dialogIntent = builder.build();
        ActivityUtils.finishAndStartActivity(this, dialogIntent);
    }

    private boolean checkTimeSynchronization() {
        // Both flags default to true. A missing AUTO_TIME setting throws before AUTO_TIME_ZONE is
        // read, leaving both true so the check passes; a missing AUTO_TIME_ZONE keeps the
        // AUTO_TIME value already read.
        boolean autoTime = true;
        boolean autoTimeZone = true;
        try {
            autoTime = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1;
            autoTimeZone = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 1;
        } catch (Settings.SettingNotFoundException e) {
            Timber.w(e, "cant get time synchronization");
        }
        return autoTime && autoTimeZone;
    }

    private void runLoader() {
        // Returns when a load is started and the progress bar is visible or absent. Otherwise it
        // shows the bar and forces a load, whose loadInBackground runs off the main thread.
        if (mLoader != null) {
            if (mLoader.isStarted() && (mProgress == null || mProgress.getVisibility() == View.VISIBLE)) {
                return;
            }
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }

            mLoader.forceLoad();
        }
    }

    private void prepareLoader() {
        if (mLoader == null) {
            // initLoader hands back the loader the LoaderManager already holds for LOADER_ID, and
            // the null check limits it to one call per activity instance.
            mLoader = LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        }
    }

    /**
     * Called from the notification step; prepareLoader must come first because runLoader ignores a
     * null mLoader.
     */
    private void startLoader() {
        prepareLoader();
        runLoader();
    }

    @NonNull
    @Override
    public Loader<Boolean> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == LOADER_ID) {
            // Runs on a background thread: base initialisation first, then database maintenance,
            // then it returns true so that onLoadFinished opens the menu.
            return new AsyncTaskLoader<Boolean>(this) {
                @Override
                public Boolean loadInBackground() {
                    Timber.d("Loader is started.");

                    Utils.baseInit(getApplicationContext(), mPPref, mLPref);

                    doDatabaseMaintenance();

                    Timber.d("Loader is finished.");

                    return true;
                }
            };
        }
        // Any other id gets a loader that always yields false, which makes onLoadFinished finish
        // the activity.
        return new AsyncTaskLoader<Boolean>(this) {
            @Override
            public Boolean loadInBackground() {
                return false;
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean result) {
        // Only a true result from the LOADER_ID loader continues to the menu; false, null or
        // another id finishes this activity.
        if (Boolean.TRUE.equals(result) && loader.getId() == LOADER_ID) {
            startApp();
        } else {
            finish();
        }
    }

    /**
     * Nothing from the loader result is held, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Boolean> loader) {

    }

    private void showMenu() {
        final Intent menuIntent = new Intent(this, MenuActivity.class);
        menuIntent.putExtra("new_splash", true);
        menuIntent.putExtra("from_splash", true);
        ActivityUtils.finishAndStartActivity(this, menuIntent);
    }

    /**
     * Reached only from onLoadFinished with a true result.
     */
    private void startApp() {
        showMenu();
    }

    /**
     * Runs inside loadInBackground. Routes go first because deleteRoutes and deletePositions then
     * read the remaining route ids, so Brilabex routes and positions of the just-deleted routes
     * are removed as well. VACUUM comes last and rebuilds the main SQLite file, so space freed by
     * all three deletions is returned.
     */
    private void doDatabaseMaintenance() {
        deleteRoutes();
        deletePositions();
        deleteMessages();
        DbUtils.executeQuery(mMainDb, "VACUUM", null);
    }

    private void deleteRoutes() {
        Timber.d("Deleting old routes is started.");
        // The cutoff is six months before the local now, formatted with API_DATE_TIME_FORMATTER as
        // in the other two cleanups. A route from seven months ago is removed; one from five
        // months ago is kept.
        String apiThreshold = TimeUtils.getNowLocalDateTime().minusMonths(6L).format(TimeUtils.API_DATE_TIME_FORMATTER);

        // remove routes together with their files
        int removedRoutesCount = mMainDb.routeDao().deleteRoutesWithFilesOlderThan(mMainDb, apiThreshold, mLPref, this);
        Timber.d("Count of removed Routes - %d", removedRoutesCount);

        // Read after the old routes are deleted, so BrilabexRoute objects of routes removed just
        // above are removed as well.
        List<Long> ids = mMainDb.routeDao().getRoutesIds();
        long[] idsPrimitive = UtilsKt.toPrimitiveArray(ids);
        // Removes every BrilabexRoute whose idRoute is not among the route ids left after the
        // deletion above.
        long countOfRemovedBrilabexRoutes = mBoxBrilabexRoute.query().notIn(BrilabexRoute_.idRoute, idsPrimitive).build().remove();
        Timber.d("Count of removed BrilabexRoutes - %d", countOfRemovedBrilabexRoutes);
    }

    private void deletePositions() {
        Timber.d("Deleting old positions is started.");
        // One month, shorter than the six-month route limit. A route from three months ago keeps
        // its row, but getRoutesOlderThan returns its id, so its positions are deleted.
        String apiThreshold = TimeUtils.getNowLocalDateTime().minusMonths(1L).format(TimeUtils.API_DATE_TIME_FORMATTER);

        // remove positions of routes older than threshold
        List<Integer> olderRouteIDs = mMainDb.routeDao().getRoutesOlderThan(apiThreshold);
        // remove positions from not existing routes
        List<Long> actualRouteIDs = mMainDb.routeDao().getRoutesIds();

        // Both id lists come from the main database before the transaction. Deletes in the
        // position database run in one transaction, and the logged count is the per-route deletes
        // plus the deleteNotIn result.
        mPositionDb.runInTransaction(() -> {
            int removedPositionsCount = 0;
            for (Integer id : olderRouteIDs) {
                // Positions are deleted one route id at a time, and the counts returned by each
                // call are summed for the log.
                removedPositionsCount += mPositionDb.positionDao().delete(id);
            }
            removedPositionsCount += mPositionDb.positionDao().deleteNotIn(actualRouteIDs);
            Timber.d("Count of removed Positions - %d", removedPositionsCount);
        });
    }

    private void deleteMessages() {
        Timber.d("Deleting old messages is started.");
        // Three-month cutoff; mLPref and this activity are passed through to the DAO delete.
        String apiThreshold = TimeUtils.getNowLocalDateTime().minusMonths(3L).format(TimeUtils.API_DATE_TIME_FORMATTER);
        int removedCount = mMainDb.messageDao().deleteMessagesOlderThan(apiThreshold, mLPref, this);
        Timber.d("Count of removed Messages - %d", removedCount);
    }

    private void checkStoragePermission() {
        boolean permissionGranted = PermissionsUtils.hasPermissions(getApplicationContext(), PermissionsUtils.PERMISSION_STORAGE);
        boolean canShowRequest = PermissionsUtils.shouldShowRequestPermissionRationale(this, PermissionsUtils.PERMISSION_STORAGE);

        if (permissionGranted) {
            checkUsageStatsPermission();
        } else {
            // A missing permission is requested directly only while no rationale is due and at
            // most one ask is recorded. On a first denial the count rises to 1, the result reruns
            // this check, and the user is asked again (count 2); a denial after that shows the
            // dialog.
            int permAskedCount = mPPref.permissionStorageAskedCount();
            if (canShowRequest || permAskedCount > 1) {
                showRevokedStoragePermissionDialog();
            } else {
                incrementStorageAskedCount();
                // The answer arrives in onRequestPermissionsResult with code 3, which reruns this
                // check.
                PermissionsUtils.askForStoragePermission(this, 3);
            }
        }
    }

    private void checkNotificationPermission(boolean forceUiNotifyCheck) {
        boolean permissionGranted = PermissionsUtils.hasPermissions(getApplicationContext(), PermissionsUtils.PERMISSION_NOTIFICATION);
        boolean canShowRequest = PermissionsUtils.shouldShowRequestPermissionRationale(this, PermissionsUtils.PERMISSION_NOTIFICATION);

        if (permissionGranted) {
            // A granted notification permission is the last step before the loader.
            startLoader();
        } else {
            int permAskedCount = mPPref.permissionNotificationAskedCount();
            // forceUiNotifyCheck is true when coming from the usage-stats step, so a missing
            // permission then always shows the dialog. The false value used after a permission
            // result or a return from settings allows a direct request while no rationale is due
            // and the count is at most 1.
            if (forceUiNotifyCheck || canShowRequest || permAskedCount > 1) {
                showNotificationPermissionDialog();
            } else {
                incrementNotificationAskedCount();
                // The answer comes back as permission request 7, which reruns this check with
                // forceUiNotifyCheck false.
                PermissionsUtils.askForNotificationPermission(this, 7);
            }
        }
    }

    private void showRevokedStoragePermissionDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(PermissionsUtils.NEED_OLD_STORAGE_PERMISSION ? R.string.perm_no_storage : R.string.perm_no_storage_external_read_image);

        int permAskedCount = mPPref.permissionStorageAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_STORAGE, permAskedCount);

        // Item 2 (grant) is offered only while canRequestPermission agrees and fewer than three
        // asks are recorded; from the third ask on, item 1 (open settings) replaces it. Item 3
        // continues without storage, and result code 4 routes the choice.
        if (canShowPermissionDialog && permAskedCount < 3) {
            builder.addInputItem(2, R.string.perm_grant_permission);
        } else {
            builder.addInputItem(1, R.string.perm_open_settings);
        }

        builder.setLastItemSelected();

        builder.addInputItem(3, R.string.perm_continue_without_storage);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 4);
    }

    private void showNotificationPermissionDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(R.string.perm_no_notification);

        int permAskedCount = mPPref.permissionNotificationAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_NOTIFICATION, permAskedCount);

        // Same thresholds as the storage dialog; result code 9, where any answer other than items
        // 1 and 2 starts the loader.
        if (canShowPermissionDialog && permAskedCount < 3) {
            builder.addInputItem(2, R.string.perm_grant_permission);
        } else {
            builder.addInputItem(1, R.string.perm_open_settings);
        }

        builder.setLastItemSelected();

        builder.addInputItem(3, R.string.perm_continue_without_notification);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 9);
    }


    private void checkUsageStatsPermission() {
        // Reached from the storage step. With network history access, the chain moves on to
        // notifications with forceUiNotifyCheck true; without it, the usage-stats dialog (code 8)
        // is shown.
        if (NetworkUtils.hasPermissionToReadNetworkHistory(this)) {
            checkNotificationPermission(true);
        } else {
            showUsageStatsDialog();
        }
    }

    private void showUsageStatsDialog() {
        int permAskedCount = mPPref.permissionUsageStatsAskedCount();

        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        // Before any ask (count 0) the info message is shown, later the message for missing
        // access; the counter rises only when item 1 is chosen.
        if (permAskedCount < 1) {
            builder.setMessage(R.string.perm_info_usage_stats);
        } else {
            builder.setMessage(R.string.perm_no_usage_stats);
        }
        builder.addInputItem(1, R.string.perm_grant_permission);
        builder.setLastItemSelected();
        builder.addInputItem(2, R.string.perm_continue_without_usage_stats);
        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        // Item 1 opens the access screen under code 1007, which handleOnActivityResult handles by
        // rerunning checkUsageStatsPermission; item 2 or any other answer moves on to
        // notifications.
        ActivityUtils.startActivityForResult(this, dialogIntent, 8);
    }

    private void checkLocationPermission(boolean forceUiNotifyCheck) {
        boolean permissionGranted = PermissionsUtils.hasPermissions(getApplicationContext(), PermissionsUtils.PERMISSION_LOCATIONS);
        boolean canShowRequest = PermissionsUtils.shouldShowRequestPermissionRationale(this, PermissionsUtils.PERMISSION_LOCATIONS);

        if (permissionGranted) {
            // Granting resets the location counter to 0, so the dialog thresholds start over if
            // the permission is later revoked.
            mPPref.permissionLocationAskedCount(0);
            // Background location is checked only when
            // PermissionsUtils.NEED_LOCATION_BACKGROUND_PERMISSION is set; otherwise storage is
            // next.
            if (PermissionsUtils.NEED_LOCATION_BACKGROUND_PERMISSION) {
                checkLocationBackgroundPermission(true);
            } else {
                checkStoragePermission();
            }
        } else {
            int permAskedCount = mPPref.permissionLocationAskedCount();
            // forceUiNotifyCheck true, as on the first pass from the phone step or after a request
            // from the revoked dialog, always shows the info dialog. With false, the info dialog
            // appears only when a rationale is due and more than one ask is recorded; otherwise
            // the revoked dialog appears. For example, false with a rationale due and count 1
            // gives the revoked dialog.
            if (forceUiNotifyCheck || (canShowRequest && permAskedCount > 1)) {
                showLocationPermissionInfoWithRequestDialog();
            } else {
                showRevokedLocationPermissionDialog();
            }
        }
    }

    private void checkLocationBackgroundPermission(boolean forceUiNotifyCheck) {
        boolean permissionGranted = PermissionsUtils.hasPermissions(getApplicationContext(), PermissionsUtils.PERMISSION_LOCATIONS_BACKGROUND);
        boolean canShowRequest = PermissionsUtils.shouldShowRequestPermissionRationale(this, PermissionsUtils.PERMISSION_LOCATIONS_BACKGROUND);

        if (permissionGranted) {
            // Granting resets the background counter to 0, and storage follows.
            mPPref.permissionLocationBackgroundAskedCount(0);
            checkStoragePermission();
        } else {
            int permAskedCount = mPPref.permissionLocationBackgroundAskedCount();
            // Same choice rule as for foreground location, using the background counter and
            // dialogs.
            if (forceUiNotifyCheck || (canShowRequest && permAskedCount > 1)) {
                showLocationBackgroundPermissionInfoWithRequestDialog();
            } else {
                showRevokedLocationBackgroundPermissionDialog();
            }
        }
    }


    private void showLocationPermissionInfoWithRequestDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(PermissionsUtils.NEED_LOCATION_BACKGROUND_PERMISSION ? R.string.perm_info_location : R.string.perm_info_location_background);

        int askedCount = mPPref.permissionLocationAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_LOCATIONS, askedCount);

        // Item 2 with the request GIF is offered while canRequestPermission agrees and fewer than
        // three asks are counted; otherwise item 1 with the settings GIF. With askedCount 3, only
        // settings is offered. The result comes back as code 6.
        if (canShowPermissionDialog && askedCount < 3) {
            // Grant permission
            builder.addInputItem(2, R.string.perm_grant_permission);
            builder.setGifResId(PermissionsUtils.getGifForLocations());
        } else {
            // Open settings
            builder.addInputItem(1, R.string.perm_open_settings);
            builder.setGifResId(PermissionsUtils.getGifForLocationsSettings());
        }

        builder.setLastItemSelected();

        builder.addInputItem(3, R.string.perm_continue_without_location);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 6);
    }


    private void showLocationBackgroundPermissionInfoWithRequestDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(R.string.perm_info_location_background);

        int askedCount = mPPref.permissionLocationBackgroundAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_LOCATIONS_BACKGROUND, askedCount);

        // Same rule for background location, with the background GIFs and result code 7.
        if (canShowPermissionDialog && askedCount < 3) {
            // Grant permission
            builder.addInputItem(2, R.string.perm_grant_permission);
            builder.setGifResId(PermissionsUtils.getGifForLocationsBackground());
        } else {
            // Open settings
            builder.addInputItem(1, R.string.perm_open_settings);
            builder.setGifResId(PermissionsUtils.getGifForLocationsBackgroundSettings());
        }

        builder.setLastItemSelected();

        builder.addInputItem(3, R.string.perm_continue_without_location);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 7);
    }


    private void showRevokedLocationPermissionDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(R.string.perm_no_location);

        int askedCount = mPPref.permissionLocationAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_LOCATIONS, askedCount);

        // Besides grant or settings and continue, this dialog adds item 4, which opens the info
        // dialog; its result code is 3.
        if (canShowPermissionDialog && askedCount < 3) {
            // Grant permission
            builder.addInputItem(2, R.string.perm_grant_permission);
        } else {
            // Open settings
            builder.addInputItem(1, R.string.perm_open_settings);
        }
        builder.setLastItemSelected();

        builder.addInputItem(4, R.string.perm_continue_location_info);

        builder.addInputItem(3, R.string.perm_continue_without_location);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 3);
    }


    private void showRevokedLocationBackgroundPermissionDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        builder.setMessage(R.string.perm_no_location_background);

        int askedCount = mPPref.permissionLocationBackgroundAskedCount();

        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, PermissionsUtils.PERMISSION_LOCATIONS_BACKGROUND, askedCount);

        // Same layout for background location; item 4 opens the background info dialog, and the
        // result code is 5.
        if (canShowPermissionDialog && askedCount < 3) {
            // Grant permission
            builder.addInputItem(2, R.string.perm_grant_permission);
        } else {
            // Open settings
            builder.addInputItem(1, R.string.perm_open_settings);
        }
        builder.setLastItemSelected();

        builder.addInputItem(4, R.string.perm_continue_location_info);

        builder.addInputItem(3, R.string.perm_continue_without_location);

        builder.setLastItemAsCancel();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 5);
    }


    private void checkPhonePermission() {
        // When Restriction.NEED_CHECK_READ_PHONE_STATE is false, the phone step counts as granted,
        // and the chain goes straight to location with forceUiNotifyCheck true.
        boolean permissionGranted = Restriction.NEED_CHECK_READ_PHONE_STATE ? PermissionsUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) : true;
        if (permissionGranted) {
            checkLocationPermission(true);
        } else {
            int permAskedCount = mPPref.permissionPhoneAskedCount();
            // Before any ask (count 0), an info dialog comes first, and closing it triggers the
            // system request in handleOnActivityResult; once the count is above 0, the revoked
            // dialog is shown.
            if (permAskedCount == 0) {
                showInfoPhonePermissionDialog();
            } else {
                showRevokedPhonePermissionDialog();
            }
        }
    }

    private void showRevokedPhonePermissionDialog() {
        int askedCount = mPPref.permissionPhoneAskedCount();
        boolean canShowPermissionDialog = PermissionsUtils.canRequestPermission(this, Manifest.permission.READ_PHONE_STATE);

        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);

        // With canRequestPermission true and fewer than three asks, the message and item 2 offer a
        // grant; otherwise item 1 opens settings. No continue item is added.
        if (canShowPermissionDialog && askedCount < 3) {
            builder.setMessage(R.string.perm_no_phone_grant_permission);
            builder.addInputItem(2, R.string.perm_grant_permission);
        } else {
            builder.setMessage(R.string.perm_no_phone_open_settings);
            builder.addInputItem(1, R.string.perm_open_settings);
        }
        builder.setLastItemSelected();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 2);
    }


    private void showInfoPhonePermissionDialog() {
        final DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.perm_phone_info);
        // Single OK item; for code 1, handleOnActivityResult ignores the answer and always
        // requests the phone permission.
        builder.addSingleInputItem(R.string.ok);
        builder.setLastItemAsCancel();
        builder.setLastItemSelected();

        final Intent dialogIntent = builder.build();
        ActivityUtils.startActivityForResult(this, dialogIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Timber.d("onActivityResult requestCode %d", requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Dialog results arrive here; returns from settings screens opened through
        // openApplicationSettings are handled in onResume instead.
        handleOnActivityResult(requestCode, resultCode, data);
    }

    private void handleOnActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 1 and 1007 come before the null-data check because their next step does not read
        // any dialog output.
        if (requestCode == 1) {
            incrementPhoneAskedCount();
            PermissionsUtils.askForPhonePermission(this, 1);
        } else if (requestCode == 1007) {
            checkUsageStatsPermission();
        } else if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
        } else if (requestCode == 2) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 1) {
                incrementPhoneAskedCount();
                openApplicationSettings(1001);
            } else if (selectionId == 2) {
                incrementPhoneAskedCount();
                PermissionsUtils.askForPhonePermission(this, 1);
            } else {
                // Any answer other than 1 or 2 ends the splash screen here without loading.
                ActivityUtils.finishActivity(this);
            }
        } else if (requestCode == 3) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementLocationAskedCount();
                PermissionsUtils.askForLocationPermission(this, 5);
            } else if (selectionId == 1) {
                incrementLocationAskedCount();
                openApplicationLocationsSettings(1004);
            } else if (selectionId == 4) {
                showLocationPermissionInfoWithRequestDialog();
            } else {
                checkStoragePermission();
            }
        } else if (requestCode == 6) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementLocationAskedCount();
                PermissionsUtils.askForLocationPermission(this, 2);
            } else if (selectionId == 1) {
                incrementLocationAskedCount();
                openApplicationLocationsSettings(1003);
            } else {
                checkStoragePermission();
            }
        } else if (requestCode == 7) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementLocationBackgroundAskedCount();
                PermissionsUtils.askForLocationBackgroundPermission(this, 4);
            } else if (selectionId == 1) {
                incrementLocationBackgroundAskedCount();
                openApplicationLocationsSettings(1005);
            } else {
                checkStoragePermission();
            }
        } else if (requestCode == 5) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementLocationBackgroundAskedCount();
                PermissionsUtils.askForLocationBackgroundPermission(this, 6);
            } else if (selectionId == 1) {
                incrementLocationBackgroundAskedCount();
                openApplicationLocationsSettings(1006);
            } else if (selectionId == 4) {
                showLocationBackgroundPermissionInfoWithRequestDialog();
            } else {
                checkStoragePermission();
            }
        } else if (requestCode == 4) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementStorageAskedCount();
                PermissionsUtils.askForStoragePermission(this, 3);
            } else if (selectionId == 1) {
                incrementStorageAskedCount();
                openApplicationSettings(1002);
            } else {
                checkUsageStatsPermission();
            }
        } else if (requestCode == 9) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 2) {
                incrementNotificationAskedCount();
                PermissionsUtils.askForNotificationPermission(this, 7);
            } else if (selectionId == 1) {
                incrementNotificationAskedCount();
                openApplicationSettings(1008);
            } else if (selectionId == 3) {
                startLoader();
            } else {
                startLoader();
            }
        } else if (requestCode == 8) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            int selectionId = output.getId();
            if (selectionId == 1) {
                incrementUsageStatsAskedCount();
                NetworkUtils.requestReadNetworkHistoryAccess(this, 1007);
            } else if (selectionId == 2) {
                checkNotificationPermission(true);
            } else {
                checkNotificationPermission(true);
            }
        }
    }

    private void openApplicationLocationsSettings(int requestCode) {
        // Stores the code before leaving, so the onResume after returning from settings handles it
        // in tryHandleOnActivityResult.
        storeRequestCodeForProcessing(requestCode);
        PermissionsUtils.openApplicationLocationsSettings(this);
    }

    private void openApplicationSettings(int requestCode) {
        storeRequestCodeForProcessing(requestCode);
        PermissionsUtils.openApplicationSettings(this);
    }

    private void storeRequestCodeForProcessing(int requestCode) {
        this.mRequestCode = requestCode;
        mRequestCodeCanProcess = false;
    }

    // Settings screens return no result, so their request code is handled after coming back
    private void tryHandleOnActivityResult() {
        // Example: choosing settings in the revoked location dialog stores 1004, the pause sets
        // the flag, and on return this calls checkLocationPermission(true). Codes from info
        // dialogs (1003, 1005) recheck with false; those from revoked dialogs (1004, 1006) recheck
        // with true.
        if (mRequestCodeCanProcess && this.mRequestCode > 0) {
            Timber.d("handleOnActivityResult manually - requestCode %d", mRequestCode);
            int requestCode = mRequestCode;
            mRequestCode = 0;
            if (requestCode == 1003) {
                checkLocationPermission(false);
            } else if (requestCode == 1004) {
                checkLocationPermission(true);
            } else if (requestCode == 1005) {
                checkLocationBackgroundPermission(false);
            } else if (requestCode == 1006) {
                checkLocationBackgroundPermission(true);
            } else if (requestCode == 1001) {
                checkPhonePermission();
            } else if (requestCode == 1002) {
                checkStoragePermission();
            } else if (requestCode == 1008) {
                checkNotificationPermission(false);
            }
        }
    }

    /**
     * Each counter is read from mPPref and written back one higher; the dialogs compare it against
     * their thresholds (more than one ask, fewer than three).
     */
    private void incrementStorageAskedCount() {
        mPPref.permissionStorageAskedCount(mPPref.permissionStorageAskedCount() + 1);
    }

    private void incrementUsageStatsAskedCount() {
        mPPref.permissionUsageStatsAskedCount(mPPref.permissionUsageStatsAskedCount() + 1);
    }

    private void incrementLocationAskedCount() {
        mPPref.permissionLocationAskedCount(mPPref.permissionLocationAskedCount() + 1);
    }

    private void incrementLocationBackgroundAskedCount() {
        mPPref.permissionLocationBackgroundAskedCount(mPPref.permissionLocationBackgroundAskedCount() + 1);
    }

    private void incrementPhoneAskedCount() {
        mPPref.permissionPhoneAskedCount(mPPref.permissionPhoneAskedCount() + 1);
    }

    private void incrementNotificationAskedCount() {
        mPPref.permissionNotificationAskedCount(mPPref.permissionNotificationAskedCount() + 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult %s", requestCode);
        // Each permission request code leads back to the check that asked: 1 phone; 2 and 5
        // location, from the info and revoked dialogs; 4 and 6 background location; 3 storage; 7
        // notifications. grantResults are not read, because each check reads the current
        // permission state again.
        if (requestCode == 1) {
            checkPhonePermission();
        } else if (requestCode == 2) {
            checkLocationPermission(false);
        } else if (requestCode == 5) {
            checkLocationPermission(true);
        } else if (requestCode == 4) {
            checkLocationBackgroundPermission(false);
        } else if (requestCode == 6) {
            checkLocationBackgroundPermission(true);
        } else if (requestCode == 3) {
            checkStoragePermission();
        } else if (requestCode == 7) {
            checkNotificationPermission(false);
        }
    }

}
