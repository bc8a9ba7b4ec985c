/*
 * Hosts the turn-by-turn navigation screen: it embeds the SDK's map fragment under a shared top
 * bar and drives the SDK to navigate to the coordinates of the NavigationItem passed in the
 * launching or a later intent. After the base class calls init, a compatibility check runs off the
 * main thread; only when it passes is the map fragment set up and navigation started on a worker
 * thread through BrilabexSdkCommand. The bar's context button starts a chain of dialogs whose
 * results come back through onActivityResult: pick a predefined message, write a comment, then
 * gather SDK diagnostics and hand them to SendLogService. Two SDK streams subscribed in onCreate
 * drive an inline progress panel and clean-up of SDK dependencies.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.brilabex.sdk.api.Api;
import com.brilabex.sdk.api.ApiItinerary;
import com.brilabex.sdk.api.ApiNavigation;
import com.brilabex.sdk.api.ApiOptions;
import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.model.GpsPosition;
import com.brilabex.sdk.api.model.Options;
import com.brilabex.sdk.api.model.RouteInfo;
import com.brilabex.sdk.api.model.StopOffPoint;
import com.brilabex.sdk.api.model.WayPoint;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityNavigationBinding;
import cz.ralranor.wdfleet3d.model.CancelAction;
import cz.ralranor.wdfleet3d.services.job.SendLogService;
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils;
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.HiSoftProgressDialog;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.fragments.BrilabexFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.PreDefinedMessageUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Activity that owns the map fragment and the bar fragment references, handles hardware keys for
 * the map, and receives the bar's context-button clicks through View.OnClickListener.
 */
public class NavigationActivity extends BrilabexBaseActivity implements View.OnClickListener {

    /**
     * View binding set in onCreate; the progress helpers check it for null before touching the
     * progress views.
     */
    private ActivityNavigationBinding mBinding;

    /**
     * Destination to navigate to, read from the "navigation_item" extra in onCreate and replaced
     * in onNewIntent; startNavigation does nothing while it is null.
     */
    private NavigationItem mNavigationItem;

    /**
     * Map fragment currently in the container, or null before setup and after
     * removeBrilabexFragment; key events are forwarded to it only when non-null.
     */
    private BrilabexFragment mBrilabexFragment;
    private MainBarFragment mMainBarFragment;
    /**
     * Container that holds the map fragment; it is looked up in init and made visible in
     * setupBrilabexScreen.
     */
    private FrameLayout mBrilabexFrame;

    /**
     * Created lazily by showProgressDialog and reused on later calls; cleared only when the
     * activity is finishing.
     */
    private HiSoftProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that injected fields such as mLPref, mPPref and
        // brilabexApiObservable are already set when they are used below.
        FleetApp.getComponent(this).inject(this);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_navigation);
        // Resets the stored last stop id to 0 each time this screen is created.
        mLPref.lastStopId(0L);
        mNavigationItem = getIntent().getParcelableExtra("navigation_item");
        // Keyed subscription to SDK events; only event code 1100 triggers
        // cleanBrilabexDependencies, and every other event is only logged.
        addSubscription(1, brilabexApiObservable.getBrilabexEventBehaviorSubject()
                .subscribe(brilabexEvent -> {
                    Timber.d("Brilabex event %s", BrilabexApiObservable.toPrettyEvent(brilabexEvent.event));
                    if(brilabexEvent.event != null && brilabexEvent.event == 1100) {
                        cleanBrilabexDependencies();
                    }
                }, throwable -> Timber.d(throwable, "error")));
        // Progress commands are moved to the main thread because they change views; an error in
        // the stream hides the panel rather than leaving it visible.
        addSubscription(2, brilabexApiObservable.getBrilabexCommandShowProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    if(progress.getShowProgress()) {
                        showBrilabexProgress(progress.getText(), progress.getCancelAction());
                    } else {
                        hideBrilabexProgress();
                    }
                }, throwable -> hideBrilabexProgress()));
        logLifecycle(getClass(), "OnCreate");
        mMainBarFragment = getMainBarFragment();
        if(mMainBarFragment != null) {
            // Passes null to the bar fragment's addFunctionBefore hook.
            mMainBarFragment.addFunctionBefore(null);
        }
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
        // Teardown runs only when the activity is really finishing, not for a configuration-change
        // recreation, so that a recreated activity can reuse the restored fragments.
        if (isFinishing()) {
            removeBrilabexFragment();

            if (mMainBarFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(mMainBarFragment);
                // Committed allowing state loss because by onDestroy the instance state may
                // already have been saved, and a plain commit would then throw.
                fragmentTransaction.commitAllowingStateLoss();

                mMainBarFragment = null;
            }

            if (progressDialog != null) {
                hideProgress();
                progressDialog = null;
            }

            mNavigationItem = null;
            mBrilabexFrame = null;
        }

        logLifecycle(getClass(), "OnDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NavigationItem navigationItem = intent.getParcelableExtra("navigation_item");
        // The check compares object references, not the contents of the items; navigation restarts
        // only when a non-null item arrives that is not the object already held.
        if (navigationItem != null && mNavigationItem != navigationItem) {
            mNavigationItem = navigationItem;
            startNavigation();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // Detach and attach go in two separate transactions committed in that order, so each
        // fragment tears down its view and builds it again with the new theme.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionDetach = fragmentManager.beginTransaction();
        FragmentTransaction fragmentTransactionAttach = fragmentManager.beginTransaction();
        if (mMainBarFragment != null) {
            fragmentTransactionDetach.detach(mMainBarFragment);
            fragmentTransactionAttach.attach(mMainBarFragment);
        }
        if (mBrilabexFragment != null) {
            fragmentTransactionDetach.detach(mBrilabexFragment);
            fragmentTransactionAttach.attach(mBrilabexFragment);
        }

        fragmentTransactionDetach.commitAllowingStateLoss();
        fragmentTransactionAttach.commitAllowingStateLoss();
    }

    @Override
    protected BrilabexFragment getBrilabexFragment() {
        return mBrilabexFragment;
    }

    @Override
    protected final void removeBrilabexFragment() {
        super.removeBrilabexFragment();
        if (mBrilabexFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(mBrilabexFragment);
            fragmentTransaction.commitAllowingStateLoss();

            mBrilabexFragment = null;
        }
    }

    @Override
    protected final void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The frame must be found before launchBrilabex, because setupBrilabexScreen later makes
        // it visible.
        mBrilabexFrame = findViewById(R.id.navigation_fragment);

        initBar();
        launchBrilabex(savedInstanceState);
    }

    /**
     * Returns the fragment in R.id.main_bar_fragment, or null when there is none or it is of
     * another type.
     */
    private MainBarFragment getMainBarFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment mainBarFragmentTmp = fragmentManager.findFragmentById(R.id.main_bar_fragment);
        if (mainBarFragmentTmp != null && mainBarFragmentTmp instanceof MainBarFragment) {
            return (MainBarFragment) mainBarFragmentTmp;
        }

        return null;
    }

    private void initBar() {
        MainBarFragment mainBarFragment = getMainBarFragment();
        if (mainBarFragment != null) {

            mainBarFragment.setContext1ImageResource(R.drawable.ic_log_one_time);
            mainBarFragment.setContextButtonsListener(this);
            mainBarFragment.setContext1Clickable(true);
            mainBarFragment.setContext1Visible(true);

            // When logged in, both bar buttons are shown. Otherwise the first is hidden and long
            // presses on back are consumed by a listener that returns true.
            if (MenuActivity.sLoggedIn) {
                mMainBarFragment.setDisplayButtons(true, true);
                mMainBarFragment.setBackButtonLongListener(null);
            } else {
                mMainBarFragment.setDisplayButtons(false, true);
                mMainBarFragment.setBackButtonLongListener(v -> true);
            }
        }
    }

    /**
     * Compatibility is checked on an IO thread and handled on the main thread, and AutoDispose
     * drops the result once ON_DESTROY is reached. A non-null intent means the SDK is not
     * compatible: the not-compatible screen opens only on the first initialization, and navigation
     * never starts. A null intent sets up the map and starts navigating.
     */
    public void launchBrilabex(Bundle savedInstanceState) {
        final boolean isFirstTime = isInitializationFirstTime();
        addSubscription(
                Single.fromCallable(
                        () -> BrilabexLibUtils.checkBrilabexCompatibility(NavigationActivity.this, mPPref))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(brilabexCompatibilityIntent -> {
                            Intent brilabexIntent = brilabexCompatibilityIntent.getBrilabexIntent();
                            if(brilabexIntent != null) {
                                if(isFirstTime) {
                                    startActivityBrilabexNotCompatible(brilabexIntent);
                                }
                            } else {
                                setupAndStartNavigating(savedInstanceState);
                            }
                        }, throwable -> {
                            Timber.e(throwable, "Cannot load Brilabex compatibility!");
                        })
        );
    }

    /**
     * preLaunchBrilabex is given a callback that adds the map fragment and only then starts
     * navigation, so that the command runs with the map screen in place.
     */
    private void setupAndStartNavigating(Bundle savedInstanceState) {
        preLaunchBrilabex(savedInstanceState, true, () -> {
            setupBrilabexScreen(savedInstanceState);
            startNavigation();
        });
    }

    @Override
    protected void finishToBackClass() {
        ActivityUtils.finishAndStartActivity(this, new Intent(this, MenuActivity.class));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 3 returns from the predefined-message dialog opened by onClick, and code 2
        // returns from the comment dialog opened by showWriteCommentDialog; other codes go to the
        // base class.
        switch (requestCode){
            case 2 :{
                if(data == null) {
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                } else {
                    int dialogId = data.getIntExtra("dialog_output_id", -1);
                    // Only output id 1, the Confirm item added in showWriteCommentDialog, starts
                    // diagnostics collection; Cancel (id 2) and a missing id (-1) do nothing.
                    switch (dialogId) {
                        case 1: {
                            getInfoAboutMap(data);
                            break;
                        }
                    }
                }
                break;
            }
            case 3 : {

                if(data == null) {
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                } else {
                    onSendLogDialogResult(data);
                }
                break;
            }
            default:{
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * An id of -1 means nothing was chosen, so the comment dialog is not opened.
     */
    private void onSendLogDialogResult(final Intent data){
        final DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        final int itemId = output.getId();
        if (itemId != -1) {
            final String preDefinedMessage = PreDefinedMessageUtils.getStringForId(this, itemId);
            showWriteCommentDialog(preDefinedMessage);
        }
    }

    private void showNoConnectivityDialog(){
        ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.send_log_need_internet)
                .addSingleInputItem(R.string.ok)
                .build());
    }

    /**
     * The predefined message comes back in "dialog_serializable_tag_1", where
     * showWriteCommentDialog stored it; "None" is used when that extra is missing or not a String.
     * Without internet the log is not sent, and a dialog with one OK button explains why.
     */
    private void startSendLogService(final String comment, final Intent output){
        if (Utils.isInternetAvailable(getApplicationContext())){
            final Serializable serializableTag = output.getSerializableExtra("dialog_serializable_tag_1");
            final String inputText = output.getStringExtra("dialog_output_string");
            final String preDefinedMessage = serializableTag instanceof String ? (String) serializableTag : "None";
            SendLogService.sendLogMessage(this, 1, preDefinedMessage, inputText, comment);
        } else {
            showNoConnectivityDialog();
        }
    }

    private void setupBrilabexScreen(Bundle savedInstanceState) {
        mBrilabexFrame.setVisibility(View.VISIBLE);

        // After recreation the FragmentManager has already restored the "brilabex" fragment. Reusing
        // it avoids adding a second one to the container.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("brilabex");
            if (fragment instanceof BrilabexFragment) mBrilabexFragment = (BrilabexFragment) fragment;
        }

        if (mBrilabexFragment == null) {
            createBrilabexScreen();
        }
    }

    private void createBrilabexScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A detached "brilabex" fragment is reattached. An attached one is removed and replaced by a
        // fresh instance, so the container never holds two.
        Fragment fragment = fragmentManager.findFragmentByTag("brilabex");
        if (fragment != null) {
            if (fragment.isDetached()) {
                fragmentTransaction.attach(fragment);
            } else {
                fragmentTransaction.remove(fragment);
                fragment = null;
            }
        }
        if (fragment == null) {
            mBrilabexFragment = new BrilabexFragment();
            fragmentTransaction.add(R.id.navigation_fragment, mBrilabexFragment,
                    "brilabex");
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the bar's back button so that the key and the on-screen button
        // behave the same way; without that button the default back handling applies.
        if (mMainBarFragment != null && mMainBarFragment.getBackButton() != null) {
            mMainBarFragment.getBackButton().performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream and show the system volume UI; the key is consumed
        // only when an AudioManager is available, and otherwise it falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (null != audio) {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Other keys go to the Brilabex fragment. If it throws, the default handling takes over.
            if (mBrilabexFragment != null) {
                try {
                    return mBrilabexFragment.onKeyDown(keyCode, event);
                } catch (Exception ex) {
                    Timber.w(ex, "BrilabexFragment cannot process keyDown");
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key releases are consumed by returning true at the end of the method, matching
        // onKeyDown, which handled the press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            //do nothing
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        } else {
            if (mBrilabexFragment != null) {
                try {
                    return mBrilabexFragment.onKeyUp(keyCode, event);
                } catch (Exception ex) {
                    Timber.w(ex, "BrilabexFragment cannot process keyUp");
                }
            }

            return super.onKeyUp(keyCode, event);
        }
        return true;

    }

    /**
     * The SDK call runs on a worker thread through BrilabexSdkCommand. A GeneralException thrown
     * from navigateToItem is logged and shown to the user, not rethrown.
     */
    public void startNavigation() {
        if(mNavigationItem != null) {
            new BrilabexSdkCommand(this) {
                @Override
                @WorkerThread
                public void execSdkCommand() {
                    try {
                        navigateToItem();
                    } catch (GeneralException e) {
                        Timber.w(e);
                        showErrorMessage(e, null);
                    }
                }
            }.start();
        }
    }

    /**
     * Stopping the previous navigation and deleting the named itinerary are best effort: their
     * failures are only logged, so the new route is still started. Only the final startNavigation
     * call can throw to the caller.
     */
    private void navigateToItem() throws GeneralException {
        final int DEFAULT_TIMEOUT = 60000;
        try {
            ApiNavigation.stopNavigation(DEFAULT_TIMEOUT);
        } catch (GeneralException ex) {
            Timber.w(ex, "cant stop navigation");
        }
        try {
            ApiItinerary.deleteItinerary("WD Fleet 3D route", DEFAULT_TIMEOUT);
        } catch (GeneralException ex) {
            Timber.w(ex, "cant delete itinerary");
        }
        WayPoint point;
        // Degrees are scaled by 100000 and rounded to int, e.g. latitude 50.087654 gives 5008765
        // and longitude 14.421253 gives 1442125.
        int x = (int) Math.round(mNavigationItem.getLatitude() * 100000.0);    // latitude
        int y = (int) Math.round(mNavigationItem.getLongitude() * 100000.0);   // longitude
        point = new WayPoint();
        // Longitude (y) is passed first and latitude (x) second.
        point.SetLocation(y, x);
        ApiNavigation.startNavigation(point, 0, false, DEFAULT_TIMEOUT);
    }

    @Override
    public void onClick(View v) {
        // Only the bar's first context button is handled; it opens the predefined-message picker
        // with request code 3.
        if (v.getId() == R.id.context_1_bar_button) {
            PreDefinedMessageUtils.showDialog(this, 3, mPPref);
        }
    }

    /**
     * Sets the app language before the comment dialog is built. The chosen predefined message goes
     * into the serializable tag so that it comes back with the dialog result, and the result
     * returns with request code 2.
     */
    private void showWriteCommentDialog(final String predefinedMessage){
        LocalizationUtils.setLanguage(this, mPPref);
        final Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.send_log_write_comment);
        intent.putExtra("dialog_serializable_tag_1", predefinedMessage);
        intent.putExtra("dialog_required_text", true);
        // Cancel is the item at position 2, matching the order of the two items added below.
        intent.putExtra("dialog_cancel_item_position", 2);
        final ArrayList<InputDialogItem> itemInputs = new ArrayList<InputDialogItem>();
        itemInputs.add(new InputDialogItem(1, getString(R.string.confirm)));
        itemInputs.add(new InputDialogItem(2, getString(R.string.cancel)));
        intent.putParcelableArrayListExtra("dialog_input_data", itemInputs);
        ActivityUtils.startActivityForResult(this, intent, 2);
    }

    /**
     * The worker-thread part appends sections to the shared stringBuilder field, and postExecute,
     * on the UI thread, sends the finished text together with the dialog intent. Each SDK call has
     * its own catch, so one failed section is simply left out of the report.
     */
    private void getInfoAboutMap(final Intent comment){
        new BrilabexSdkCommand(this) {

            final StringBuilder stringBuilder = new StringBuilder();

            @Override
            @WorkerThread
            public void execSdkCommand() {
                RouteInfo tmpRouteInfo = null;
                try {
                    tmpRouteInfo = ApiNavigation.getRouteInfo(false,
                            60000);
                    stringBuilder.append("GetRouteInfo").append("\n")
                            .append(readAllPropertyFromObject(RouteInfo.class, tmpRouteInfo))
                            .append("\n\n");
                    Timber.d(tmpRouteInfo.toString());
                } catch (Exception e) {
                    Timber.w("GetRouteInfo() failed");
                }

                // When route info could not be read, every later section is skipped, and the
                // report sent may be empty.
                if(tmpRouteInfo != null) {
                    try {
                        ArrayList<StopOffPoint> itineraryList = ApiItinerary.getItineraryList("WD Fleet 3D route", 60000);
                        stringBuilder.append("Itinerary").append("\n")
                                .append("\t").append(itineraryList).append("\n")
                                .append("\n");
                    } catch (GeneralException e) {
                        Timber.w("GetItineraryList() failed");
                    }

                    // "CZE" is the fallback map code used when the GPS position cannot be read or
                    // reports an empty map ISO; it is then passed to getMapVersion.
                    String iso = "CZE";
                    try {
                        GpsPosition gpsPosition = ApiNavigation.getActualGpsPosition(true, 60000);
                        if(gpsPosition.getMapIso() != null && !"".equals(gpsPosition.getMapIso())) {
                            iso = gpsPosition.getMapIso();
                        }
                        stringBuilder.append("GpsPosition").append("\n")
                                .append("\t").append(gpsPosition).append("\n")
                                .append("\n");
                    } catch (GeneralException e) {
                        Timber.w("getActualGpsPosition() failed");
                    }

                    try {
                        String uniqueDeviceId = Api.getUniqueDeviceId(60000);
                        stringBuilder.append("UniqueDeviceId").append("\n")
                                .append("\t").append(uniqueDeviceId).append("\n")
                                .append("\n");
                    } catch (GeneralException e) {
                        Timber.w("getUniqueDeviceId() failed");
                    }

                    try {
                        String mapVersion = Api.getMapVersion(iso, 60000);
                        // The source label is picked by whether the lower-cased version string
                        // contains "ta"; a null version gets the second label.
                        String mapSource = mapVersion != null && mapVersion.toLowerCase().contains("ta") ? "TomTom" : "NavTech";
                        stringBuilder.append("MapVersion ").append(iso).append(" (").append(mapSource).append(")").append("\n")
                                .append("\t").append(mapVersion).append("\n")
                                .append("\n");
                    } catch (GeneralException e) {
                        Timber.w("getMapVersion() failed");
                    }

                    try {
                        // Passing null here only reads the current application options, which are
                        // then dumped field by field.
                        Options options = ApiOptions.changeApplicationOptions(null, 60000);
                        stringBuilder.append("Options").append("\n")
                                .append(readAllPropertyFromObject(Options.class, options));
                    } catch (GeneralException e) {
                        Timber.w("changeApplicationOptions() failed");
                    }

                    Timber.d(stringBuilder.toString());
                }
            }

            @Override
            @UiThread
            public void postExecute() {
                startSendLogService(stringBuilder.toString(), comment);
            }
        }.start();
    }

    /**
     * Lists each field declared directly on c, inherited ones excluded, one per line as tab, name,
     * {type}, " = ", value. For example, an int field count holding 3 gives "\tcount {int} = 3".
     */
    private StringBuilder readAllPropertyFromObject(Class<?> c, final Object obj){
        final StringBuilder stringBuilder = new StringBuilder();
        for(Field f : c.getDeclaredFields()) {
            stringBuilder.append("\t")
                    .append(f.getName())
                    .append(" ")
                    .append("{").append(f.getType().getCanonicalName()).append("}")
                    .append(" = ");
            try {
                Object objectF = f.get(obj);
                if(objectF == null) {
                    stringBuilder.append("null");
                } else {
                    stringBuilder.append(objectF);
                }
            } catch (IllegalAccessException iae) {
                // A field that cannot be read is made accessible and read again. The value is
                // followed by a marker that the field needed forced access, or by the text
                // IllegalAccessException when the second read fails too.
                f.setAccessible(true);
                try {
                    Object objectF = f.get(obj);
                    if(objectF == null) {
                        stringBuilder.append("null");
                    } else {
                        stringBuilder.append(objectF);
                    }
                } catch (IllegalAccessException ilae) {
                    stringBuilder.append("IllegalAccessException");
                }
                stringBuilder.append("\t").append("(PRIVAT ACCESS)");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder;
    }

    @Override
    public void showProgressDialog(String text){
        // The dialog is themed for the current night mode and built only once; later calls only
        // change its text and show it again.
        if(progressDialog == null) {
            progressDialog = new HiSoftProgressDialog(new ContextThemeWrapper(this, Utils.getThemeResId(this, mPPref.nightModes())), 0, false, dialog -> {});
        }
        if(progressDialog != null) {
            try {
                // Setting the text and showing the dialog are posted to the UI thread, so this
                // method can be called from worker threads; a failure is logged, not thrown.
                runOnUiThread(() -> {
                    try {
                        progressDialog.setText(text);
                        progressDialog.show();
                    } catch (Throwable e) {
                        Timber.e("Cannot show dialog");
                    }
                });
            } catch (Throwable e) {
                Timber.e("Cannot runOnUiThread dialog");
            }
        }
    }

    @Override
    protected void hideProgress() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void launchBrilabexAndHideProgress(Intent brilabexIntent) {
        hideProgress();
        // Runs the whole launch sequence again without saved state, so setupBrilabexScreen skips
        // the restore lookup.
        launchBrilabex(null);
    }

    private void showBrilabexProgress(String progressText, CancelAction cancelAction) {
        if(mBinding != null && mBinding.progressDetail != null) {

            mBinding.progressDetail.progressLayout.setVisibility(View.VISIBLE);
            mBinding.progressDetail.progressText.setText(progressText);

            // The cancel button is shown, and gets a listener, only when a cancel action is
            // supplied; otherwise it is hidden and any old listener is cleared.
            mBinding.progressDetail.progressCancel.setVisibility(cancelAction == null ? View.GONE : View.VISIBLE);
            mBinding.progressDetail.progressCancel.setOnClickListener(cancelAction == null ? null : v -> cancelAction.cancel());
        }
    }

    /**
     * Returns the panel to its empty state: hidden, with no text, and with no cancel listener left
     * from an earlier progress.
     */
    private void hideBrilabexProgress() {
        if(mBinding != null && mBinding.progressDetail != null) {
            mBinding.progressDetail.progressLayout.setVisibility(View.GONE);
            mBinding.progressDetail.progressText.setText("");

            mBinding.progressDetail.progressCancel.setVisibility(View.GONE);
            mBinding.progressDetail.progressCancel.setOnClickListener(null);
        }
    }

    /**
     * Hides the loading indicator shown over the map area.
     */
    @Override
    protected void hideBrilabexScreenLoading() {
        if(mBinding != null) {
            mBinding.progressBrilabex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showBrilabexScreenLoading() {
        // Shows the loading indicator over the map area; this does not affect the text progress
        // panel.
        if(mBinding != null) {
            mBinding.progressBrilabex.setVisibility(View.VISIBLE);
        }
    }
}
