/*
 * Shows one route: a stop list and its detail screens in the master frame, and a navigation map
 * fragment in the detail frame. It drives Brilabex SDK navigation from the route's NavigationItem.
 * Control flows from the intent's id_route through init and prepareScreen to launchNavigation,
 * then through the license and compatibility checks and setupAndStartNavigation to
 * startNavigation. startNavigation picks a WAYPOINTS, PRECOMPUTED or DIRECT route, and createRoute
 * stores a map from SDK point ids to stored positions and waypoints in mWaypointsIdMapping. SDK
 * events later use that map, together with the route id and last stop id kept in preferences, to
 * mark points visited in the databases. SDK calls run inside BrilabexSdkCommand threads, and view
 * updates are posted back to the main thread.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brilabex.sdk.api.ApiItinerary;
import com.brilabex.sdk.api.ApiMaps;
import com.brilabex.sdk.api.ApiNavigation;
import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.exception.LoadRouteException;
import com.brilabex.sdk.api.model.StopOffPoint;
import com.brilabex.sdk.api.model.WayPoint;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityActiveRouteBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.CancelAction;
import cz.ralranor.wdfleet3d.model.GeoJsonFactory;
import cz.ralranor.wdfleet3d.model.RouteModelFactory;
import cz.ralranor.wdfleet3d.model.geojson.GeoJson;
import cz.ralranor.wdfleet3d.model.brilabex.route.nat.RouteModel;
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.PrecomputedRoute;
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute;
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute_;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.brilabex.RouteFactory;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils;
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand;
import cz.ralranor.wdfleet3d.ui.activities.model.NavigationFallback;
import cz.ralranor.wdfleet3d.ui.contracts.ActiveRouteBrilabexContract;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.HiSoftProgressDialog;
import cz.ralranor.wdfleet3d.ui.fragments.ActiveRouteFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteDetailFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteFilesFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteTestingFragment;
import cz.ralranor.wdfleet3d.ui.fragments.StopDetailFragment;
import cz.ralranor.wdfleet3d.ui.fragments.BrilabexFragment;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.FileUtils;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.LocationUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import kotlin.Unit;

import org.json.JSONException;

import timber.log.Timber;

/**
 * Implements the contract called by the hosted fragments (switching detail screens, launching
 * navigation, reaching the map fragment). It is also the click listener for the main bar's four
 * context buttons, which each setter below re-registers.
 */
public class ActiveRouteActivity extends BrilabexBaseActivity implements ActiveRouteBrilabexContract, View.OnClickListener {

    /**
     * Route shown by this screen, read from the "id_route" extra. -1 means no id was passed:
     * isActiveRoute then treats the screen as the active route, and getActiveRouteId falls back to
     * the id in preferences.
     */
    private int mIdRoute;
    /**
     * Activity that finishToBackClass returns to. It is read from the "back_class" extra and from
     * saved state, and null selects MenuActivity.
     */
    private Class mBackClass;

    private ActivityActiveRouteBinding mBinding;
    private MainBarFragment mMainBarFragment;
    /**
     * Map fragment. It is null until setupMapScreen(1) creates it or a restore re-binds it by tag,
     * and removeBrilabexFragment clears it. Key forwarding, view-type switching and the choice
     * between starting or deferring the first navigation all test it for null.
     */
    private BrilabexFragment mBrilabexFragment;
    private ActiveRouteViewModel mViewModel;
    /**
     * Item from the most recent startNavigation call. The retry after a navigation error, the
     * polyline toggle and the route-recomputed log reuse it.
     */
    private NavigationItem mLastNavigationItem;
    private LicenseUtils.LicenseObserver mLicenseObserver;
    /**
     * Main-looper handler for delayed posts. onDestroy clears its callbacks and sets it to null,
     * so worker code copies it into a local and checks it before posting.
     */
    private Handler mHandler;
    /**
     * Raw map from an SDK itinerary point id to a RouteFactory.WaypointMapping. Each createRoute
     * call replaces it, and it is saved and restored with the instance state.
     */
    private HashMap mWaypointsIdMapping;
    /**
     * Lazily created by showProgressDialog and kept for reuse. hideProgress only dismisses it.
     */
    private HiSoftProgressDialog progressDialog;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    DatabasePositions mPositionsDb;
    @Inject
    Box<BrilabexRoute> mBoxBrilabexRoute;
    @Inject
    Gson mGson;
    @Inject
    RouteFactory mRouteFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields injected below are already set when
        // the base class's onCreate and init run.
        FleetApp.getComponent(this).inject(this);

        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible during navigation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mHandler = new Handler(Looper.getMainLooper());
        // Registered on the lifecycle so it follows this screen's start and resume.
        // onActivityResult also offers every result to it first.
        mLicenseObserver = new LicenseUtils.LicenseObserver(this, mPPref);
        getLifecycle().addObserver(mLicenseObserver);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_active_route);

        // No observeOn here, so events are handled on the subject's thread. The SDK work is
        // therefore pushed into BrilabexSdkCommand threads.
        addSubscription(
            1,
            brilabexApiObservable.getBrilabexEventBehaviorSubject()
                .subscribe(
                    brilabexEvent -> {
                        // Observe Brilabex event
                        Timber.d("Brilabex event %s", BrilabexApiObservable.toPrettyEvent(brilabexEvent.event));
                        // An event without a code carries nothing to dispatch, so it is dropped
                        // after logging.
                        if (brilabexEvent.event == null) {
                            return;
                        }

                        // Only the codes listed below are handled. Any other event code is logged
                        // above and then ignored.
                        int event = brilabexEvent.event;
                        switch (event) {
                            case 1100:
                                // Code 1100 hands off to cleanBrilabexDependencies.
                                cleanBrilabexDependencies();
                                break;
                            case 1102:
                                // For code 1102 the data string holds the SDK itinerary point id
                                // as decimal text. markPositionAndWaypointVisited parses it on a
                                // command thread.
                                markPositionAndWaypointVisited(brilabexEvent.data);
                                break;
                            case 1103:
                                // Code 1103 marks with the value -1000 for both the position and
                                // the waypoint table instead of resolving a single point.
                                markPositionAndWaypointVisitedAll();
                                break;
                            case 1105: {
                                // The ETA request is posted to the main handler with a 1000 ms
                                // delay, using the arguments -1, -2 and false. Once onDestroy
                                // clears the handler, a post that is still pending never runs.
                                mHandler.postDelayed(
                                    () -> {
                                        // 1 sec workaround =============================================
                                        mWebService.getWdFleetDataEtaOnly(-1, -2, false);
                                    },
                                    1000
                                );
                                break;
                            }
                            case 1110: {
                                // send log to portal if checked
                                if (mPPref.logBrilabexOffRouteEnabled()) {
                                    Timber.d("OffRouteExt %s", brilabexEvent);

                                    // Code 1110 depends on the off-route logging preference, while
                                    // 1106 and 1111 depend on the separate monitoring preference.
                                    handleBrilabexRouteRecomputedEvent(brilabexEvent.data);
                                }
                                break;
                            }
                            case 1106: {
                                // send log to portal if checked
                                if (mPPref.monitoringBrilabexOffRouteEnabled()) {
                                    Timber.d("OffRoute %s", brilabexEvent);

                                    // Codes 1106 and 1111 share the same handling: a snackbar plus
                                    // a portal message.
                                    handleBrilabexOffRouteEvent();
                                }
                                break;
                            }
                            case 1111: {
                                // send log to portal if checked
                                if (mPPref.monitoringBrilabexOffRouteEnabled()) {
                                    Timber.d("OffRoutePrecomputed %s", brilabexEvent);

                                    handleBrilabexOffRouteEvent();
                                }
                                break;
                            }
                        }
                    },
                    error -> Timber.e(error, "brilabexApiObservable error ")
                )
        );

        // This stream, unlike the event stream, is observed on the main thread because its
        // handlers change views. An error hides the overlay, so a failed stream cannot leave it
        // stuck on screen.
        addSubscription(
            2,
            brilabexApiObservable.getBrilabexCommandShowProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    progress -> {
                        // Observe Brilabex command for show progress dialog
                        if (progress.getShowProgress()) {
                            showBrilabexProgress(progress.getText(), progress.getCancelAction());
                        } else {
                            hideBrilabexProgress();
                        }
                    },
                    error -> hideBrilabexProgress()
                )
        );

        // The view model outlives rotation. Each emission of the live-show signal restarts this
        // screen through reloadActiveRoute.
        mViewModel = new ViewModelProvider(this).get(ActiveRouteViewModel.class);
        // reObserve attaches the field observer below, so onDestroy can detach this exact
        // instance.
        UtilsKt.reObserve(mViewModel.getLiveShowActiveRoute(), this, mObserverReloadActiveRoute);

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Held in a field, not created inline, so the same reference can be removed from the LiveData
     * on finish.
     */
    private final Observer<Unit> mObserverReloadActiveRoute = unit -> reloadActiveRoute();

    /**
     * Logs a route recomputation. Runs only when off-route logging is on (event 1110).
     */
    private void handleBrilabexRouteRecomputedEvent(final String data) {
        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                // Exceptions, including any raised while logRoute queries the SDK or the store,
                // are logged as warnings and dropped.
                try {
                    // save brilabex log to stored files
                    String json = "{}"; // simple short json
                    // A fixed "{}" body is written as the input file. The real route is pulled
                    // from the SDK inside logRoute.
                    String logFile = "route_recomputed" + ".json";
                    String saveJsonFilePath = saveJsonToFile(json, logFile);

                    // allowSendToBox is false, so logRoute requests the SDK route with its first
                    // argument 1 and parses the reply as a PrecomputedRoute.
                    logRoute(mLastNavigationItem, ".json", saveJsonFilePath, "route_recomputed", false);
                } catch (Exception e) {
                    Timber.w(e, "...");
                }
            }

        }.start();
    }

    /**
     * Decides whether a new intent reloads the whole screen or only re-sends navigation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Logs 0 when the extra is missing. The branch below tests with hasExtra instead.
        Timber.d("onNewIntent idRoute %d", intent.getIntExtra("id_route", 0));

        if (intent.hasExtra("id_route")) {
            int idRouteNew = intent.getIntExtra("id_route", -1);
            boolean isRouteForceReload = intent.getBooleanExtra("route_force_reload", false);

            // Reloads when the new id differs from a known current id, when it differs from a
            // known stored active id, or when a reload is forced. Example: mIdRoute 5, active 5,
            // new 7 gives a reload. New 5 with active 5 and no force keeps the screen as it is.
            if (idRouteNew != -1 && ((idRouteNew != mIdRoute && mIdRoute != -1) || (idRouteNew != mLPref.activeRouteId() && mLPref.activeRouteId() != -1) || isRouteForceReload)) {
                // setIntent must come before init, because init reads the id and back class
                // through getIntent.
                setIntent(intent);
                // A null bundle sends prepareScreen down the fresh-start path, so createScreens
                // rebuilds the fragments for the new id.
                init(null);
            }
        } else {
            // try to send again navigation
            launchNavigation(null);

            // Without an id the null item above makes startNavigation return early, so that call
            // only repeats the license, compatibility and map setup steps. A pending
            // "from_change_aetr" flag then asks the stop list to resolve its next stop.
            if (hasResolveNextStop(intent)) {
                ActiveRouteFragment activeRouteFragment = (ActiveRouteFragment) getSupportFragmentManager().findFragmentByTag("active_route");
                if (activeRouteFragment != null) {
                    activeRouteFragment.resolveNextStopFromAetr();
                }
            }
        }
    }

    @Override
    public BrilabexFragment getBrilabexFragment() {
        return mBrilabexFragment;
    }

    /**
     * Builds the fragment at most once per reference. setupMapScreen relies on this and adds the
     * same instance only when it is not already added.
     */
    public BrilabexFragment getOrCreateBrilabexFragment() {
        if (mBrilabexFragment == null) {
            mBrilabexFragment = new BrilabexFragment();
        }

        return mBrilabexFragment;
    }

    /**
     * The flags passed for the two targets differ: the stored back class gets true for the third
     * argument, the menu fallback gets false.
     */
    @Override
    protected void finishToBackClass() {
        if (mBackClass != null) {
            ActivityUtils.finishAndStartActivity(this, mBackClass, true, true);
        } else {
            ActivityUtils.finishAndStartActivity(this, MenuActivity.class, false, true);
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

    /**
     * Final so subclasses cannot change the order: read the intent, start analytics logging, build
     * the screen. onNewIntent calls it again with a null bundle.
     */
    @Override
    protected final void init(final Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // load data from passed intent
            mIdRoute = intent.getIntExtra("id_route", -1);
            // The extra is an unchecked cast to a raw Class. A missing extra yields null and
            // finishToBackClass falls back to the menu.
            mBackClass = (Class) intent.getSerializableExtra("back_class");
        } else {
            // With no intent the screen behaves as the active route, because isActiveRoute accepts
            // -1.
            mIdRoute = -1;
        }

        // Firebase analytics
        addSubscription(
            Single.<Object>fromCallable(() -> {
                    // Runs on the io scheduler because it reads the route name from the database.
                    // The subscription is disposed at ON_DESTROY and its result is ignored.
                    logRouteInFirebase();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))),
            ignored -> {
            },
            error -> Timber.e((Throwable) error, "Cannot log Route in Firebase!")
        );

        // prepareScreen receives the intent so createScreens can consume its resolve-next-stop
        // flag.
        prepareScreen(intent, savedInstanceState);
    }

    private void logRouteInFirebase() {
        // The id comes from getActiveRouteId, so a -1 screen id falls back to the stored active
        // route.
        int activeRouteId = getActiveRouteId();
        // Nothing is sent unless crash analytics is allowed and the id is neither 0 nor -1.
        if (Utils.isCrashAnalyticsAllowed() && activeRouteId != 0 && activeRouteId != -1) {
            String routeName = mMainDb.routeDao().getRouteName(activeRouteId);

            // A route with no stored name is reported with an empty item name instead of null.
            if (routeName == null) {
                routeName = "";
            }

            Bundle params = new Bundle();
            params.putString("method", "Digits");
            params.putString("content_type", ActiveRouteActivity.class.getSimpleName());
            params.putString("content", Integer.toString(activeRouteId));
            params.putString("item_name", routeName);

            // Reports a "view_item" event whose content is the route id as text and whose item
            // name is the route name.
            FirebaseAnalytics mFirebaseAnalytics = FleetApp.getFirebaseAnalytics(getApplicationContext());
            mFirebaseAnalytics.logEvent("view_item", params);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Brilabex-id mapping survives recreation so that visit events after rotation can still
        // be resolved. Without it, markPositionAndWaypointVisited only logs and returns.
        outState.putSerializable("back_class", mBackClass);
        outState.putSerializable("key_waypoints_id_mapping", mWaypointsIdMapping);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onStart, so these saved values replace whatever init
        // set during onCreate.
        mBackClass = (Class) savedInstanceState.getSerializable("back_class");
        // Restoring the map lets visit events that arrive after recreation still be resolved
        // without building the route again.
        mWaypointsIdMapping = (HashMap) savedInstanceState.getSerializable("key_waypoints_id_mapping");
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // Re-themes every hosted fragment by detaching it and attaching it again, which rebuilds
        // its views with the new theme.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // Two separate transactions are used, detach first, then attach. A single transaction
        // holding both operations on the same fragment would not rebuild its view.
        FragmentTransaction deattachFragmentTransaction = mFragmentManager.beginTransaction();
        FragmentTransaction attachFragmentTransaction = mFragmentManager.beginTransaction();

        if (mMainBarFragment != null) {
            deattachFragmentTransaction.detach(mMainBarFragment);
            attachFragmentTransaction.attach(mMainBarFragment);
        }

        if (mBrilabexFragment != null) {
            deattachFragmentTransaction.detach(mBrilabexFragment);
            attachFragmentTransaction.attach(mBrilabexFragment);
        }

        ActiveRouteFragment activeRouteFragment = (ActiveRouteFragment) mFragmentManager.findFragmentByTag("active_route");
        RouteDetailFragment routeDetailFragment = (RouteDetailFragment) mFragmentManager.findFragmentByTag("route_detail");
        StopDetailFragment stopDetailFragment = (StopDetailFragment) mFragmentManager.findFragmentByTag("stop_detail");
        RouteFilesFragment routeFilesFragment = (RouteFilesFragment) mFragmentManager.findFragmentByTag("route_files");

        if (activeRouteFragment != null) {
            deattachFragmentTransaction.detach(activeRouteFragment);
            attachFragmentTransaction.attach(activeRouteFragment);
        }

        if (routeDetailFragment != null) {
            deattachFragmentTransaction.detach(routeDetailFragment);
            attachFragmentTransaction.attach(routeDetailFragment);
        }

        if (stopDetailFragment != null) {
            deattachFragmentTransaction.detach(stopDetailFragment);
            attachFragmentTransaction.attach(stopDetailFragment);
        }

        if (routeFilesFragment != null) {
            deattachFragmentTransaction.detach(routeFilesFragment);
            attachFragmentTransaction.attach(routeFilesFragment);
        }

        // Committing with state loss allowed lets a theme change that arrives after state was
        // saved still go through, at the cost that the change may not survive a later restore.
        deattachFragmentTransaction.commitAllowingStateLoss();
        attachFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Applies the skip-waypoint button state to the main bar and then re-runs the bar's init so
     * the change shows.
     */
    private void setSkipWayPointButtonVisible(boolean show) {
        // Without the main bar there is nowhere to show the button, so the call does nothing.
        if (mMainBarFragment != null) {
            // force hide skip waypoint for PRECOMPUTED route or when via points are not used
            show = show && (
                (mPPref.navigationViaPoints() == 2 || (mPPref.navigationViaPoints() == 0 && !mPPref.addFixedWaypoints()))
                    ? false : show
            );

            // The expression above reduces to: show only if requested, via-point mode is not 2,
            // and not (mode 0 with fixed waypoints off). Example: mode 1 shows it, mode 2 hides
            // it, mode 0 with fixed waypoints on shows it.
            mMainBarFragment.setContext1ImageResource(R.drawable.ic_brilabex_skip_waypoint);
            mMainBarFragment.setContext1Visible(show);
            mMainBarFragment.setContextButtonsListener(this);
            mMainBarFragment.init();
        }
    }

    /**
     * Context button 2 toggles between list, map and both. It is shown only once a map fragment
     * exists, which setupMapScreenVisibility decides.
     */
    private void setToggleMapButtonVisible(boolean show) {
        if (mMainBarFragment != null) {
            mMainBarFragment.setContext2ImageResource(R.drawable.ic_navigation_type);
            mMainBarFragment.setContext2Visible(show);
            mMainBarFragment.setContextButtonsListener(this);
            mMainBarFragment.init();
        }
    }

    /**
     * isEnabled sets visibility. The icon follows a two-by-two choice: selectable and selected
     * gives the selected-enabled icon, selectable only gives the enabled icon, and the remaining
     * two cases give plain icons.
     */
    private void setTogglePrecomputedRoutePolylineButtonVisible(boolean isEnabled, boolean isSelected, boolean isSelectable) {
        if (mMainBarFragment != null) {
            int icResId = isSelectable ?
                isSelected ? R.drawable.ic_route_polyline_selected_enabled : R.drawable.ic_route_polyline_enabled :
                isSelected ? R.drawable.ic_route_polyline_selected : R.drawable.ic_route_polyline;

            mMainBarFragment.setContext4ImageResource(icResId);
            mMainBarFragment.setContext4Visible(isEnabled);
            mMainBarFragment.setContextButtonsListener(this);
            mMainBarFragment.init();
        }
    }

    /**
     * Dispatches the four context buttons of the main bar, each of which registers this activity
     * as its listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.context_1_bar_button) {
            // Confirm skip WayPoint ===============================
            confirmSkipNextWayPoint();
        } else if (v.getId() == R.id.context_2_bar_button) {
            // Toggle list/map =====================================
            toggleBrilabex();
        } else if (v.getId() == R.id.context_3_bar_button) {
            // openBrilabexTestingScreen ========================================

            // simple Brilabex toggle view
            setupMapScreen(2);
        } else if (v.getId() == R.id.context_4_bar_button) {
            // showPrecomputedRoutePolyline ========================================

            // toggle
            togglePrecomputedRoutePolyline();
        }
    }

    /**
     * View type 0 shows both frames. The choice is stored only for the active route, so browsing
     * another route leaves the saved preference as it was.
     */
    private void setViewTypeBoth() {
        if (isActiveRoute()) {
            mPPref.activeRouteViewType(0);
        }

        mBinding.detailFrameParent.setVisibility(View.VISIBLE);
        mBinding.masterFrame.setVisibility(View.VISIBLE);
    }

    /**
     * View type 1 shows the stop list only and hides the map's parent frame.
     */
    private void setViewTypeRoute() {
        if (isActiveRoute()) {
            mPPref.activeRouteViewType(1);
        }

        mBinding.masterFrame.setVisibility(View.VISIBLE);
        mBinding.detailFrameParent.setVisibility(View.GONE);
    }

    /**
     * View type 2 shows the map only and hides the list.
     */
    private void setViewTypeMap() {
        if (isActiveRoute()) {
            mPPref.activeRouteViewType(2);
        }

        mBinding.detailFrameParent.setVisibility(View.VISIBLE);
        mBinding.masterFrame.setVisibility(View.GONE);
    }

    /**
     * Cycles the stored view type 0 to 1 to 2 and back to 0. Any unknown stored value is handled
     * like 0, so the next view is the list only.
     */
    private void toggleBrilabex() {
        // Does nothing when the binding lacks either frame.
        if (mBinding.detailFrameParent != null && mBinding.masterFrame != null) {
            switch (mPPref.activeRouteViewType()) {
                default:
                case 0:
                    setViewTypeRoute();
                    break;

                case 1:
                    setViewTypeMap();
                    break;

                case 2:
                    setViewTypeBoth();
                    break;
            }
        }
    }

    // ============================================================================
    // Skip WayPoint  =============================================================

    private ArrayList getCurrentItinerary() {
        // Returns null when the SDK call throws, so confirmSkipNextWayPoint can tell a failure
        // apart from an empty itinerary.
        ArrayList<StopOffPoint> itinerary = null;
        try {
            // must be separate
            itinerary = ApiItinerary.getItineraryList("default", 60000);
        } catch (Exception e) {
            Timber.w(e, "Can't get itinerary");
        }

        return itinerary;
    }

    /**
     * Walks the itinerary in order and returns the first point that is not visited and has point
     * type 4 or 1. Returns null when none is left.
     */
    private StopOffPoint getFirstUnvisitedViaPoint(ArrayList itinerary) {
        for (StopOffPoint point : (ArrayList<StopOffPoint>) itinerary) {
            if (!point.isVisited() && (point.getPointType() == 4 || point.getPointType() == 1)) {
                // first unvisited via point
                return point;
            }
        }

        // null if all waypoints visited
        return null;
    }

    /**
     * Uses the last stopId stored in preferences.
     *
     * @param position position.cisPozice
     */
    private void markPositionVisitedDb(int position) {
        // The route id comes from preferences, not from mIdRoute, so marks always go to the stored
        // active route.
        int idRoute = mLPref.activeRouteId();
        // startNavigation sets this stop id, and onDestroy resets it to 0 when the screen
        // finishes.
        long idStop = mLPref.lastStopId();
        mPositionsDb.positionDao().markPositionVisited(idRoute, idStop, position, true);
    }

    /**
     * Uses the last stopId stored in preferences.
     *
     * @param waypointId waypoint.id
     */
    private void markWaypointVisitedDb(long waypointId) {
        // Uses the same route and stop pair as markPositionVisitedDb, but writes to the waypoint
        // DAO of the main database.
        int idRoute = mLPref.activeRouteId();
        long idStop = mLPref.lastStopId();
        mMainDb.stopWaypointDao().markWaypointVisited(idRoute, idStop, waypointId, true);
    }

    /**
     * Handles event 1103 on a command thread. The value -1000 goes to both DAO calls, and the DAOs
     * decide what it selects.
     */
    private void markPositionAndWaypointVisitedAll() {
        Timber.d("Mark position visited called() with position %s", -1000);
        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                try {
                    // mark position in wdFleet DB
                    markPositionVisitedDb(-1000);

                    // mark waypoint in wdFleet DB
                    markWaypointVisitedDb(-1000L);
                } catch (Exception e) {
                    Timber.w(e, "Mark position - not able to search position %s - exception", -1000);
                }
            }

        }.start();
    }

    /**
     * Resolves the event's id string to an itinerary point and then marks it. A null or
     * non-numeric string raises NumberFormatException, which the catch below logs.
     */
    private void markPositionAndWaypointVisited(final String brilabexWaypointIdStr) {
        Timber.d("Mark position/waypoint visited called() with brilabexWaypointId %s", brilabexWaypointIdStr);

        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                try {
                    // Parsed inside the worker so that a failure is caught and logged here instead
                    // of breaking the event subscription.
                    int brilabexWaypointId = Integer.parseInt(brilabexWaypointIdStr);

                    // must be separate ==========================================
                    List itinerary = ApiItinerary.getItineraryList("default", 60000);

                    // After the loop, point is non-null only on a match, because each non-matching
                    // pass sets it back to null.
                    StopOffPoint point = null;
                    for (int x = 0; x < itinerary.size(); x++) {
                        point = ((List<StopOffPoint>) itinerary).get(x);
                        if (point != null && point.getId() == brilabexWaypointId) {
                            break;
                        } else {
                            point = null;
                        }
                    }

                    // A missing match means the SDK reported a point id that is not in the current
                    // itinerary. It is logged and nothing is marked.
                    if (point != null) {
                        markPositionAndWaypointVisited(point);
                    } else {
                        // cannot find point => something gone wrong
                        Timber.w("Mark position/waypoint - not able to search brilabexWaypointId %s - null", brilabexWaypointIdStr);
                    }
                } catch (Exception e) {
                    Timber.w(e, "Mark position/waypoint - not able to search brilabexWaypointId %s - exception", brilabexWaypointIdStr);
                }
            }

        }.start();
    }

    /**
     * Must run off the main thread, because it writes to the databases directly.
     */
    private void markPositionAndWaypointVisited(final StopOffPoint point) {
        // call from thread !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

        int brilabexId = point.getId();

        // The map is null until a route has been built or restored, so a visit event that arrives
        // before that cannot be resolved.
        if (mWaypointsIdMapping == null) {
            Timber.w("Mark position/waypoint - not able to search stopOffPointId %s - missing WaypointsIdMapping", brilabexId);
            return;
        }

        // get mapping by Waypoint from brilabexId by HashMap
        RouteFactory.WaypointMapping waypointMapping = (RouteFactory.WaypointMapping) mWaypointsIdMapping.get(brilabexId);

        // The int SDK id is boxed to Integer for the lookup, so only Integer keys match. Finish
        // marks the position and the waypoint with the same id, while Position narrows its long id
        // to int. A missing entry only logs.
        if (waypointMapping instanceof RouteFactory.WaypointMapping.Waypoint) {
            // mark waypoint in wdFleet DB
            markWaypointVisitedDb(waypointMapping.getId());
        } else if (waypointMapping instanceof RouteFactory.WaypointMapping.Position) {
            // mark position in wdFleet DB
            markPositionVisitedDb((int) waypointMapping.getId());
        } else if (waypointMapping instanceof RouteFactory.WaypointMapping.Finish) {
            // mark position and waypoint in wdFleet DB
            markPositionVisitedDb((int) waypointMapping.getId());
            markWaypointVisitedDb(waypointMapping.getId());
        } else {
            // try mark for log only -> map should contains all used itinerary points
            Timber.w("Mark position/waypoint - not able to search stopOffPointId %s - cannot find in WaypointsIdMapping", brilabexId);
        }
    }

    /**
     * Fetches the itinerary on a command thread, then picks a dialog from it in postExecute.
     */
    private void confirmSkipNextWayPoint() {
        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {
            // Filled in by execSdkCommand and read in postExecute, which is the only state the two
            // steps share.
            ArrayList itinerary;

            @Override
            public void execSdkCommand() {
                // null here means the SDK call failed, which is reported differently from an
                // itinerary that loaded but was empty.
                itinerary = getCurrentItinerary();
            }

            @Override
            public void postExecute() {
                // Three outcomes are possible: an error dialog for null, an empty-itinerary dialog
                // for size 0, and an all-visited dialog when no via point is left. Otherwise the
                // confirmation for the found point opens.
                if (itinerary != null) {
                    if (itinerary.size() > 0) {
                        StopOffPoint nextWaypoint = getFirstUnvisitedViaPoint(itinerary);
                        if (nextWaypoint != null) {
                            // Confirm skip WayPoint ===============================
                            showSkipWayPointDialog(nextWaypoint);
                        } else {
                            // all points and waypoints are visited
                            Utils.showDialog(getContext().getRealContext(), mPPref, R.string.active_route_skip_waypoint_all_visited);
                        }
                    } else {
                        // Error: Brilabex itinerary is empty
                        Utils.showDialog(getContext().getRealContext(), mPPref, R.string.active_route_skip_waypoint_empty_itinerary);
                    }
                } else {
                    // Error: Can't get brilabex itinerary
                    Utils.showDialog(getContext().getRealContext(), mPPref, R.string.active_route_skip_waypoint_itinerary_error);
                }
            }

        }.start();
    }

    /**
     * Opens the yes/no dialog with request code 1. Yes has id 1 and no has id 2, and
     * onActivityResult routes the answer to onSkipWayPointResult.
     */
    private void showSkipWayPointDialog(StopOffPoint nextWaypoint) {
        ActivityUtils.startActivityForResult(
            this,
            new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(getString(R.string.active_route_skip_waypoint_confirm, nextWaypoint.getCaption()))
                .addInputItem(1, R.string.yes)
                .addInputItem(2, R.string.no)
                .build(),
            1
        );
    }

    /**
     * Skips the next SDK waypoint and marks the skipped point visited in the local databases.
     */
    private void skipNextWayPoint() {
        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {
            @Override
            public void execSdkCommand() {
                try {
                    // before skip => must be separate
                    List itineraryBefore = ApiItinerary.getItineraryList("default", 60000);
                    // skip
                    ApiItinerary.skipNextWaypoint(60000);

                    // The itinerary is read before the skip, so the point being skipped is still
                    // unvisited in this snapshot. The first unvisited point whose id is not -1 is
                    // marked, without the point-type filter used by getFirstUnvisitedViaPoint.
                    for (Object o : itineraryBefore) {
                        StopOffPoint point = (StopOffPoint) o;

                        int id = point.getId();

                        // If skipNextWaypoint threw, this loop is never reached, so nothing is
                        // marked.
                        if (!point.isVisited() && id != -1) {
                            markPositionAndWaypointVisited(point);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Timber.w(e, "Skip next waypoint failed with error message");
                }
            }

        }.start();
    }

    // ============================================================================

    private void prepareScreen(final Intent intent, final Bundle savedInstanceState) {
        // Builds the fixed parts of the screen: main bar, starting frame visibility, the
        // fragments, and navigation when navigation mode is 2.
        FragmentManager mFragmentManager = getSupportFragmentManager();

        // init bar
        mMainBarFragment = (MainBarFragment) mFragmentManager.findFragmentById(R.id.main_bar_fragment);
        if (mMainBarFragment != null) {
            // Highlights main bar subject button 22 for this screen.
            mMainBarFragment.setSubjectButtonSelected(22);

            // debug mode only ===================================================
            if (mPPref.debugMode()) {
                mMainBarFragment.setContext3ImageResource(R.drawable.ic_diagnostics);
                mMainBarFragment.setContext3Visible(true);
            }
        }

        // Starts with the list visible and the map frame hidden. setupMapScreenVisibility later
        // applies the stored view type once a map exists.
        if (mBinding.masterFrame != null) {
            mBinding.masterFrame.setVisibility(View.VISIBLE);
        }

        if (mBinding.detailFrameParent != null) {
            mBinding.detailFrameParent.setVisibility(View.GONE);
        }

        // A fresh start builds the fragments. After restore the fragment manager brings them back,
        // and only the Brilabex reference is re-bound by tag.
        if (savedInstanceState == null) {
            // create new
            createScreens(intent);
        } else {
            // restore interaction with brilabex Only
            Fragment brilabexFragment = mFragmentManager.findFragmentByTag("brilabex");
            // The tag lookup is the only place a restored map fragment is re-bound. Without it
            // mBrilabexFragment would stay null after rotation and a second map would be created.
            if (brilabexFragment instanceof BrilabexFragment) {
                this.mBrilabexFragment = (BrilabexFragment) brilabexFragment;
            }
        }

        // Without navigation mode 2 the screen shows only the list: no skip button, no map and no
        // SDK calls.
        if (mPPref.navigation() == 2) {
            // The button state is set here first. startNavigation sets it again before each route
            // start.
            setSkipWayPointButtonVisible(true);
            // always internal navigation
            launchNavigation(null, savedInstanceState);
        }
    }

    /**
     * Rebuilds the master frame for mIdRoute. It removes every tagged fragment in one transaction,
     * then adds a fresh stack in a second one.
     */
    private void createScreens(final Intent intent) {
        FragmentManager mFragmentManager = getSupportFragmentManager();

        // restore or create for first time ===========================================================
        ActiveRouteFragment activeRouteFragment = (ActiveRouteFragment) mFragmentManager.findFragmentByTag("active_route");
        // Route files is looked up so it can be removed below. Unlike the two detail screens it is
        // not added back.
        RouteDetailFragment routeDetailFragment = (RouteDetailFragment) mFragmentManager.findFragmentByTag("route_detail");
        StopDetailFragment stopDetailFragment = (StopDetailFragment) mFragmentManager.findFragmentByTag("stop_detail");
        RouteFilesFragment routeFilesFragment = (RouteFilesFragment) mFragmentManager.findFragmentByTag("route_files");

        // clean all ================================================================================================
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // All four fragments are removed first, so the adds that follow never meet a tag that is
        // still taken.
        if (activeRouteFragment != null) {
            transaction.remove(activeRouteFragment);
        }

        if (routeDetailFragment != null) {
            transaction.remove(routeDetailFragment);
        }

        if (stopDetailFragment != null) {
            transaction.remove(stopDetailFragment);
        }

        if (routeFilesFragment != null) {
            transaction.remove(routeFilesFragment);
        }

        // The removal is committed before the master transaction, which re-adds the detail
        // instances it just removed.
        transaction.commitAllowingStateLoss();

        // recreate only master, if it is necessary
        if (mBinding.masterFrame != null) {
            // Example: old arguments with id_route 5 and mIdRoute 5 give a new ActiveRouteFragment
            // built from the old arguments. With mIdRoute 7 a new fragment for 7 is built and the
            // map is torn down.
            FragmentTransaction transactionMaster = mFragmentManager.beginTransaction();

            // ===========================================================================================
            // by ID or give recreate ====================================================================
            if (activeRouteFragment != null && activeRouteFragment.getArguments() != null && activeRouteFragment.getArguments().getInt("id_route") == mIdRoute) {
                // active route fragment => give if ID
                transactionMaster.add(R.id.master_frame, ActiveRouteFragment.newInstance(activeRouteFragment.getArguments()), "active_route");
            } else {
                // A different or missing route id gets a new fragment. Brilabex is torn down without
                // auto-shutting navigation down.
                transactionMaster.add(R.id.master_frame, ActiveRouteFragment.newInstance(mIdRoute, hasResolveNextStop(intent)), "active_route");

                // non active route cleanup =========================================================
                if (mBrilabexFragment != null) {
                    // With auto-shutdown off, removing the map fragment does not stop navigation
                    // inside the SDK.
                    mBrilabexFragment.setAutoShutdownNavigation(false);
                }
                // A route change drops the old map. setupMapScreen(1) creates a new one on the
                // next launch, but only when the new route is the active one.
                removeBrilabexFragment();
            }

            // by type => give back always
            if (routeDetailFragment != null) {
                // A detail screen that existed is put back on top of the list. It goes onto the
                // back stack only when there was no old list fragment to return to.
                transactionMaster.replace(R.id.master_frame, routeDetailFragment, "route_detail");
                if (activeRouteFragment == null) {
                    transactionMaster.addToBackStack(null);
                }
            }

            // Both a route detail and a stop detail may be replaced in. The stop detail is applied
            // last, so it ends up shown.
            if (stopDetailFragment != null) {
                transactionMaster.replace(R.id.master_frame, stopDetailFragment, "stop_detail");
                if (activeRouteFragment == null) {
                    transactionMaster.addToBackStack(null);
                }
            }

            // Commit with state loss allowed, so this also runs from onNewIntent after state was
            // saved.
            transactionMaster.commitAllowingStateLoss();
            // ===========================================================================================
        }
    }

    /**
     * Reads the "from_change_aetr" flag and removes it from the intent. A second call on the same
     * intent returns false, so the flag takes effect only once.
     */
    private boolean hasResolveNextStop(final Intent intent) {
        boolean hasAeTr = false;
        if (intent != null) {
            hasAeTr = intent.getBooleanExtra("from_change_aetr", false);
            intent.removeExtra("from_change_aetr");
        }

        return hasAeTr;
    }

    /**
     * Re-runs the main bar's init so its active-route button reflects the current state.
     */
    @Override
    public void resolveMainBarFragmentActiveRouteButton() {
        if (mMainBarFragment != null) {
            mMainBarFragment.init();
        }
    }

    // ============================================================================
    // navigation ( Frames handling contract )  ===================================

    @Override
    public void switchToRouteDetailFragment(final int idRoute) {
        // Each switch replaces the master frame and adds to the back stack, so onBackPressed pops
        // back to the previous screen.
        FragmentManager mFragmentManager = getSupportFragmentManager();

        Fragment detailFragment = RouteDetailFragment.newInstance(idRoute);

        // Uses commit, not commitAllowingStateLoss, so calling it after onSaveInstanceState
        // throws.
        mFragmentManager.beginTransaction().replace(R.id.master_frame, detailFragment, "route_detail").addToBackStack(null).commit();
    }

    @Override
    public void switchToStopDetailFragment(final int cisStop) {
        FragmentManager mFragmentManager = getSupportFragmentManager();

        Fragment detailFragment = StopDetailFragment.newInstance(cisStop);

        // Tagged "stop_detail" so createScreens and onThemeChanged can find it again.
        mFragmentManager.beginTransaction().replace(R.id.master_frame, detailFragment, "stop_detail").addToBackStack(null).commit();
    }

    @Override
    public void switchToRouteFilesFragment(final int idRoute) {
        FragmentManager mFragmentManager = getSupportFragmentManager();

        Fragment detailFragment = RouteFilesFragment.newInstance(idRoute);

        // Tagged "route_files". createScreens removes this one but does not add it back.
        mFragmentManager.beginTransaction().replace(R.id.master_frame, detailFragment, "route_files").addToBackStack(null).commit();
    }

    /**
     * Contract entry point without saved state. A null item runs only the checks and the map
     * setup.
     */
    @Override
    public void launchNavigation(final NavigationItem navigationItem) {
        launchNavigation(navigationItem, null);
    }

    private void launchNavigation(final NavigationItem navigationItem, final Bundle savedInstanceState) {
        boolean isFirstRun = navigationItem != null && NavigationItem.ESource.FIRST_RUN.equals(navigationItem.getSource());
        // Only navigation mode 2 uses the SDK here. Any other mode returns before the license and
        // compatibility checks.
        if (mPPref.navigation() != 2) {
            return;
        }

        // When the product is not activated and the current time has reached the end of the trial,
        // the restricted dialog is shown and nothing is launched. A timestamp of 0 is a trial not
        // started yet, which the license observer starts on this screen's resume.
        long restrictedTimeMillis = LicenseUtils.getTrialTime(mPPref.restrictedRoutesTimestamp(), TimeUtils.ZONE_ID_PRAGUE);
        // Example: not activated, timestamp set, and now at or past the trial end computed from
        // it. The restricted dialog then shows and nothing launches.
        if (!LicenseUtils.isWDFleetActivated(mPPref) && mPPref.restrictedRoutesTimestamp() != 0 && TimeUtils.getNowLocalDateTimeMillis() >= restrictedTimeMillis) {
            LicenseUtils.showRestrictedDialog(this, mPPref);
            return;
        }

        // Read before the asynchronous check, so the result handler uses the value from the time
        // of this call.
        boolean isInitializationFirstTime = isInitializationFirstTime();
        // The compatibility check runs on the io scheduler and its result is handled on the main
        // thread. It is disposed at ON_DESTROY, so a result that comes after destruction is
        // dropped.
        addDisposable(
            Single.fromCallable(() -> BrilabexLibUtils.checkBrilabexCompatibility(getApplication(), mPPref))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                    brilabexCompatibilityIntent -> {
                        Intent brilabexIntent = brilabexCompatibilityIntent.getBrilabexIntent();
                        // An install or update intent means the SDK cannot be used yet.
                        if (brilabexIntent != null) {
                            // Brilabex requires installation/update first
                            if (isInitializationFirstTime) {
                                // The item is kept in the activity's intent.
                                // launchBrilabexAndHideProgress later reads "extra_navigation_item"
                                // back and resumes navigation with it.
                                if (navigationItem != null && getIntent() != null) {
                                    // store navigation item in return intent
                                    getIntent().putExtra("extra_navigation_item", navigationItem);
                                }

                                // When it is not the first initialization, an incompatible result
                                // starts nothing here.
                                startActivityBrilabexNotCompatible(brilabexIntent);
                            }
                        } else {
                            // Brilabex is compatible
                            setupAndStartNavigation(navigationItem, savedInstanceState);
                        }
                    },
                    error -> Timber.e(error, "Cannot load Brilabex compatibility!")
                )
        );
    }

    /**
     * Runs after the compatibility check passes. It prepares the SDK, attaches or creates the map,
     * then starts or defers navigation.
     */
    private void setupAndStartNavigation(final NavigationItem navigationItem, final Bundle savedInstanceState) {
        // The map setup and the navigation start are in the callback passed to preLaunchBrilabex,
        // so they run when the base class invokes it.
        preLaunchBrilabex(savedInstanceState, false, () -> {

            // attach existing fragment
            if (mBrilabexFragment == null) {
                // setupMapScreen(1) adds the map only for the active route. mBrilabexFragment may
                // still be null afterwards, so the first navigation is deferred.
                setupMapScreen(1);
            } else {
                // detach + attach if orientation changed
                if (savedInstanceState != null) {
                    // A detached map only needs an attach. An attached one after rotation goes
                    // through a separate detach and attach.
                    if (mBrilabexFragment.isDetached()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.attach(mBrilabexFragment);
                        transaction.commitAllowingStateLoss();
                    } else {
                        // Brilabex rotation fix -> detach + attach in separate transactions
                        FragmentTransaction transactionDetach = getSupportFragmentManager().beginTransaction();
                        // Detach and attach are committed as two transactions, because one
                        // transaction holding both would not recreate the map's view.
                        transactionDetach.detach(mBrilabexFragment);
                        transactionDetach.commitAllowingStateLoss();

                        FragmentTransaction transactionAttach = getSupportFragmentManager().beginTransaction();
                        transactionAttach.attach(mBrilabexFragment);
                        transactionAttach.commitAllowingStateLoss();
                    }
                }

                // An existing map is already added, so only the frame visibility and buttons need
                // refreshing.
                setupMapScreenVisibility();
            }

            // restore
            if (mBrilabexFragment != null) {
                // A null fallback here makes startNavigation choose the route type from
                // preferences as a first run.
                startNavigation(navigationItem, null);
            } else {
                // navigation is not yet initialized, navigate later
                mViewModel.setShouldShowFirstNavigation(true);
            }
        });
    }

    /**
     * Applies the frame layout for the current state. A screen that is not the active route always
     * uses type 1, so it shows only the stop list.
     */
    private void setupMapScreenVisibility() {
        // The map branch shows the list/map toggle. The other branch hides it and the polyline
        // button, because there is no map to control.
        if (mBrilabexFragment != null) {
            // update visibility of fragments
            setToggleMapButtonVisible(true);
            // Example: active route with stored type 2 shows the map only. Another route with
            // stored type 2 still shows the list only.
            switch (isActiveRoute() ? mPPref.activeRouteViewType() : 1) {
                case 1:
                    setViewTypeRoute();
                    break;

                case 2:
                    setViewTypeMap();
                    break;

                default:
                case 0:
                    setViewTypeBoth();
                    break;
            }
        } else {
            // update visibility of fragments: without a map the stop list shows (setupMapScreen hid
            // it in portrait)
            mBinding.masterFrame.setVisibility(View.VISIBLE);
            // Hiding the toggle here undoes any earlier visible state left on the main bar.
            setToggleMapButtonVisible(false);

            setTogglePrecomputedRoutePolylineButtonVisible(false, false, false);
        }
    }

    /**
     * Id 1 (yes) schedules the skip 1000 ms later on the main handler. Any other id does nothing.
     */
    private void onSkipWayPointResult(final Intent data) {
        // Output decodes the selected item id from the dialog's result data.
        DialogSimpleSelectActivity.Output skipWaypointOutput = new DialogSimpleSelectActivity.Output(data);
        switch (skipWaypointOutput.getId()) {
            case 1: {
                // skip WayPoint YES
                mHandler.postDelayed(
                    this::skipNextWayPoint,
                    1000
                );
                break;
            }
            default: {
                // skip WayPoint NO
            }
        }
    }

    /**
     * Id 2 retries navigation with the fallback carried in the result bundle. Other ids do
     * nothing.
     */
    private void onBrilabexNavigationError(final Intent data) {
        DialogSimpleSelectActivity.Output nextWaypointOutput = new DialogSimpleSelectActivity.Output(data);
        switch (nextWaypointOutput.getId()) {
            case 2: {
                // try again
                if (mLastNavigationItem != null) {
                    // The retry needs both a previous item and a NavigationFallback under
                    // "bundle_serializable_tag". Anything else is ignored.
                    Bundle bundle = nextWaypointOutput.getBundle();
                    Serializable navigationFallback = bundle.getSerializable("bundle_serializable_tag");
                    if (navigationFallback instanceof NavigationFallback) {
                        // startNavigation then advances to the fallback's next step and uses this
                        // fallback's route type.
                        startNavigation(mLastNavigationItem, (NavigationFallback) navigationFallback);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The license observer gets every result first. Only results it does not consume reach the
        // codes below.
        if (!mLicenseObserver.onActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1) {
                // A dialog closed without a choice returns null data, which counts as cancel.
                if (data == null) {
                    // user touch outside dialog but on some activities have no button, so consider not activated (case: cancel)
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                    return;
                }

                onSkipWayPointResult(data);
            } else if (requestCode == 104) {
                if (data == null) {
                    // user touch outside dialog but on some activities have no button, so consider not activated (case: cancel)
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                    return;
                }

                // Request code 104 carries the answer to the navigation error dialog.
                onBrilabexNavigationError(data);
            } else {
                // All other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Adds or re-attaches the fragment in the detail frame. renderType 1 is the map and renderType
     * 2 is the route testing fragment from the debug button.
     */
    private void setupMapScreen(int renderType) {
        // update visibility of fragments
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the list is hidden first. setupMapScreenVisibility shows it again when
            // no map ends up present.
            mBinding.masterFrame.setVisibility(View.GONE);
        }

        FragmentManager mFragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Both the map and the testing fragment use the "brilabex" tag, so only one of them can be
        // in the detail frame.
        Fragment brilabexFragmentTmp = mFragmentManager.findFragmentByTag("brilabex");

        // for old or bad versions
        if (brilabexFragmentTmp != null && brilabexFragmentTmp.getId() != R.id.detail_frame) {
            // A "brilabex"-tagged fragment in any container other than detail_frame is removed and
            // recreated in detail_frame.
            transaction.remove(brilabexFragmentTmp);
            // Clearing the local reference lets the code below add a new fragment in detail_frame
            // within the same transaction.
            brilabexFragmentTmp = null;
        }

        // A detached fragment is only re-attached. The add branch runs only when no tagged
        // fragment remains.
        if (brilabexFragmentTmp != null && brilabexFragmentTmp.isDetached()) {
            transaction.attach(brilabexFragmentTmp);
        } else {
            // Fragments are added only for the active route, so other routes never get a map.
            if (brilabexFragmentTmp == null && isActiveRoute()) {
                switch (renderType) {
                    case 1: {
                        // add BrilabexFragment
                        BrilabexFragment brilabexFragment = getOrCreateBrilabexFragment();
                        // The same BrilabexFragment instance is reused, so it is added only when not
                        // already added.
                        if (!brilabexFragment.isAdded()) {
                            // getOrCreateBrilabexFragment has already set mBrilabexFragment, so
                            // the visibility update below sees the map before this commit.
                            transaction.add(R.id.detail_frame, brilabexFragment, "brilabex");
                            // The skip button turns on only when the map is added the first time.
                            setSkipWayPointButtonVisible(true);
                        }

                        // Called each time case 1 runs, even when the fragment was already added.
                        mMainBarFragment.addFunctionBefore(null);
                    }
                    break;

                    case 2: {
                        // add RouteTestingFragment
                        Fragment brilabexRouteTestingFragment = RouteTestingFragment.newInstance(null);
                        // The testing fragment is not stored in mBrilabexFragment, so key
                        // forwarding and navigation starts do not reach it.
                        if (!brilabexRouteTestingFragment.isAdded()) {
                            transaction.add(R.id.detail_frame, brilabexRouteTestingFragment, "brilabex");
                            // The testing screen has no skip action, so the button is turned off.
                            setSkipWayPointButtonVisible(false);
                        }
                    }
                    break;
                }
            }
        }

        // update visibility of fragments
        setupMapScreenVisibility();

        // commit
        transaction.commitAllowingStateLoss();
    }

    /**
     * True when the screen's route is the stored active route, or when no id was given (-1).
     */
    private boolean isActiveRoute() {
        // Example: stored active 9, mIdRoute 9 or -1 gives true, mIdRoute 4 gives false.
        return mIdRoute == mLPref.activeRouteId() || mIdRoute == -1;
    }

    @Override
    public void onBackPressed() {
        // Order: fragment back stack first, then the main bar's own back button, then the default
        // handling.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // Pops a detail screen pushed by the switch methods or by createScreens.
            mFragmentManager.popBackStack();
        } else if (mMainBarFragment != null && mMainBarFragment.getBackButton() != null) {
            // back
            mMainBarFragment.getBackButton().performClick();
        } else {
            super.onBackPressed();
        }
    }

    // Brilabex Fragment Workaround ==================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Zde se odchytavaji pouze klavesy
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // Volume keys adjust the media stream with the system UI and are consumed. Key up is
            // also consumed, so Brilabex never sees them.
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Volume keys change the media stream with the system volume UI shown and are consumed
            // here. Without an AudioManager the default handling is used.
            if (audio != null) {
                audio.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the default handling, so onBackPressed handles it and it is not
            // forwarded.
            return super.onKeyDown(keyCode, event);
        }

        // Tady se posilaji Klavesy z Keyboardu (Rameno, Klavesnice atd.. - komunikuj s Sygicem ;)
        if (mBrilabexFragment != null) {
            // The fragment's return value decides whether the key is consumed.
            try {
                // All other keys are forwarded to Brilabex. An exception there falls back to the
                // default handling.
                return mBrilabexFragment.onKeyDown(keyCode, event);
            } catch (Exception e) {
                Timber.w(e, "BrilabexFragment cannot process keyDown");
            }
        }

        // Reached with no map or when forwarding threw.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown: volume release is consumed, back uses the default, and other keys go to
     * the map first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Zde se odchytavaji pouze klavesy
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // Always consumed, which matches the press consumed in onKeyDown.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        if (mBrilabexFragment != null) {
            try {
                // Forwarded even when the map did not consume the key press. Exceptions fall
                // through to the default.
                return mBrilabexFragment.onKeyUp(keyCode, event);
            } catch (Exception e) {
                Timber.w(e, "BrilabexFragment cannot process keyUp");
            }
        }

        return super.onKeyUp(keyCode, event);
    }
    // ============================================================================

    @Override
    protected void onDestroy() {
        // Cleanup is split in two. A finishing screen also releases route state and fragments,
        // while a recreated one keeps them for the new instance.
        super.onDestroy();

        // Only on finish: the observer is detached, the stop id is reset to 0, the map fragment
        // and main bar are removed.
        if (this.isFinishing()) {
            // Removing the observer stops a later signal from reloading a screen that is closing.
            mViewModel.getLiveShowActiveRoute().removeObserver(mObserverReloadActiveRoute);

            // reset ==========================
            mLPref.lastStopId(0);
            // ==========================

            removeBrilabexFragment();

            // Removes the main bar fragment with state loss allowed and drops the reference.
            if (mMainBarFragment != null) {
                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.remove(mMainBarFragment);
                transaction.commitAllowingStateLoss();
                mMainBarFragment = null;
            }
        }

        // Dismisses the dialog before the reference is dropped, so its window does not outlive the
        // activity.
        if (progressDialog != null) {
            hideProgress();

            progressDialog = null;
        }

        // Progress helpers check mBinding for null, so work that finishes after this point does
        // not touch views.
        mBinding = null;

        if (mHandler != null) {
            // Cancels every pending post, including the delayed ETA request, a scheduled skip and
            // the polyline button update.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Final, and the base class runs first before the local fragment is removed.
     */
    @Override
    protected final void removeBrilabexFragment() {
        super.removeBrilabexFragment();

        // remove references
        if (mBrilabexFragment != null) {
            // Removal is committed with state loss allowed, so it also works during onDestroy.
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            transaction.remove(mBrilabexFragment);
            transaction.commitAllowingStateLoss();

            // Clears the reference so that key forwarding and getBrilabexFragment stop reaching the
            // removed fragment.
            mBrilabexFragment = null;
        }
    }

    /**
     * Runs on the startNavigation command thread. It builds a PRECOMPUTED route, writes it to a
     * file and loads it into the SDK.
     */
    private void startPositionsNavigationPrecomputed(NavigationItem navigationItem, NavigationFallback navigationFallback) throws JSONException {
        // createRoute also replaces mWaypointsIdMapping with this route's mapping.
        RouteFactory.Route route = createRoute(navigationItem, RouteFactory.ERouteType.PRECOMPUTED, false);

        // calculate type
        boolean isTypeB = mPPref.navigationPrecomputedAlgo() == 1;
        // Precomputed algorithm 1 gets a ".json" file, any other value ".omc". The same extension
        // names the log copy.
        String logFileExt = isTypeB ? ".json" : ".omc";

        // save route to file for compute
        String jsonStr = route.getJson();

        String tmpFile = "route_precomputed" + logFileExt;
        // saveJsonToFile returns the path even if writing failed, so the load below may read a
        // stale or missing file.
        String filename = saveJsonToFile(jsonStr, tmpFile);

        try {
            // Takes the file path, not the JSON text.
            String computedRoute = ApiNavigation.loadComputedRoute(filename, 60000);
            Timber.d(computedRoute);

            // TYPE B -> JSON or TYPE A -> omc
            logRoute(navigationItem, logFileExt, filename, "route_precomputed", true);
        } catch (LoadRouteException e) {
            Timber.e(e, "LoadRouteException was failed with error");
            showErrorMessageWithFallback(e, navigationItem, navigationFallback);
        }
    }

    private void showErrorMessageWithFallback(final GeneralException e, final NavigationItem navigationItem, final NavigationFallback navigationFallback) {
        // Only the exception and the fallback are passed on to showErrorMessage.
        showErrorMessage(e, navigationFallback);
    }

    /**
     * Writes text into the app's data directory under a fixed name and returns the full path. Each
     * call with the same name overwrites the previous file.
     */
    private String saveJsonToFile(String jsonStr, String tmpFile) {
        // open temp JSON file
        File fileDir = FileUtils.getDataWdFleetDir(this);

        String fileName = fileDir.getAbsolutePath() + File.separatorChar + tmpFile;
        // try-with-resources closes the writer even when write throws. The error is logged, not
        // rethrown.
        try (FileWriter tempFile = new FileWriter(fileName)) {
            tempFile.write(jsonStr);
            tempFile.flush();
        } catch (IOException e) {
            Timber.w(e, "Can not write temp JSON file for brilabex route");
        }

        return fileName;
    }

    /**
     * Sends a WAYPOINTS route to the SDK itinerary, or falls back to direct navigation when the
     * route has no points.
     */
    private void startPositionsNavigationWaypoints(NavigationItem navigationItem, NavigationFallback nextNavigationFallback, final boolean addWaypoints) {
        Timber.d("starting positions navigation");
        // Builds the route on the calling thread, which also stores the id mapping before the SDK
        // command runs.
        RouteFactory.Route route = createRoute(navigationItem, RouteFactory.ERouteType.WAYPOINTS, addWaypoints);

        if (route.isEmpty()) {
            // An empty route goes straight to direct navigation, using the item the route carries
            // and the same fallback.
            startLegacyNavigation(route.getNavigationItem(), nextNavigationFallback);
            return;
        }

        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                try {
                    String jsonStr = route.getJson();

                    // Adds the itinerary under the same fixed name that startNavigation deletes
                    // first, so each start replaces the previous itinerary.
                    ApiItinerary.addItinerary(jsonStr, "WD Fleet 3D route", 60000);
                    int where = 0; // replace old routes
                    // The "where" value 0 is the one marked to replace old routes.
                    ApiItinerary.setRoute("WD Fleet 3D route", where, 60000);

                    String tmpFile = "route_waypoints" + ".json";
                    // The file is saved after the SDK accepted the route, so a failure above
                    // leaves no input log.
                    String filename = saveJsonToFile(jsonStr, tmpFile);

                    // send to BOX
                    logRoute(navigationItem, ".json", filename, "route_waypoints", true);
                } catch (GeneralException e) {
                    Timber.w(e, "addItinerary or setRoute was failed with error");
                    // The fallback passed in is the next step already chosen by startNavigation,
                    // so a retry moves further along the chain.
                    showErrorMessageWithFallback(e, navigationItem, nextNavigationFallback);
                }
            }

        }.start();
    }

    /**
     * Every route built, including DIRECT, replaces the id mapping. Visit events are therefore
     * resolved against the most recent route.
     */
    private RouteFactory.Route createRoute(final NavigationItem navigationItem, final RouteFactory.ERouteType eRouteType, final boolean addWaypoints) {
        RouteFactory.Route route = mRouteFactory.createRoute(navigationItem, eRouteType, addWaypoints);

        // store mapping of Brilabex ids to waypoints/positions for marking them visited
        storeWaypointsIdMapping(route);

        // Returned after the mapping is stored, so callers can rely on the map matching this
        // route.
        return route;
    }

    private void storeWaypointsIdMapping(RouteFactory.Route route) {
        // The whole map reference is replaced, not merged with the previous one.
        mWaypointsIdMapping = route.getWaypointsIdMapping();
    }

    private void startLegacyNavigation(final NavigationItem navigationItem, final NavigationFallback navigationFallback) {
        // Builds a DIRECT route, which is handled only when it is a Route.Direct carrying a finish
        // waypoint.
        RouteFactory.Route route = createRoute(navigationItem, RouteFactory.ERouteType.DIRECT, false);

        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                if (route instanceof RouteFactory.Route.Direct) {
                    try {
                        WayPoint direct = ((RouteFactory.Route.Direct) route).getFinish();

                        // Starts navigation straight to the finish point, with the arguments 0 and
                        // false.
                        ApiNavigation.startNavigation(direct, 0, false, 60000);

                        // logging
                        String text = mGson.toJson(direct);
                        String logFile = "route_to_point" + ".json";
                        // The finish waypoint serialized by Gson is the input that gets logged.
                        String filename = saveJsonToFile(text, logFile);

                        // legacy -> JSON
                        logRoute(navigationItem, ".json", filename, "route_to_point", true);
                    } catch (GeneralException e) {
                        Timber.w(e, "startLegacyNavigation was failed with error");
                        showErrorMessageWithFallback(e, navigationItem, navigationFallback);
                    }
                } else {
                    // A DIRECT request that did not produce a Route.Direct starts nothing and is
                    // only logged.
                    Timber.w("startLegacyNavigation missing route!");
                }
            }

        }.start();
    }

    /**
     * Start navigation.
     *
     * @param navigationItem NavigationItem object for navigation.
     */
    public void startNavigation(final NavigationItem navigationItem, NavigationFallback nextNavigationFallback) {
        // A null item is ignored, which is what makes launchNavigation(null) only a setup call.
        if (navigationItem == null) {
            return;
        }

        // navigationItem last ======================
        mLastNavigationItem = navigationItem;
        // navigationItem last ======================

        final int positionsCount = navigationItem.getPositions().size();
        // Counts and the stop id are read on the calling thread before the worker starts.
        final int waypointsCount = navigationItem.getWaypoints().size();
        final long stopId = navigationItem.getIdStop();
        Timber.d("NavigationItem id stop %d, points size: %d , waypoints size: %d", stopId, positionsCount, waypointsCount);
        // Stored before any SDK work, so visit events marked from now on go to this stop.
        mLPref.lastStopId(stopId);

        // Turns the skip button on before each start. The setter still hides it in modes that use
        // no via points.
        setSkipWayPointButtonVisible(true);

        // do it in thread for not blocking AutoDispose thread after request show progress dialog
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                Timber.d("startNavigation - Looper %s Thread %s", Looper.myLooper(), Thread.currentThread());

                // stopNavigationAPI
                try {
                    // The current navigation is stopped, then the named itinerary is deleted. Each
                    // failure is only logged, so a start can go ahead with nothing to stop.
                    ApiNavigation.stopNavigation(60000);
                } catch (GeneralException e) {
                    Timber.w(e, "cant stop navigation");
                }

                // cleanup previous itinerary ====================
                try {
                    ApiItinerary.deleteItinerary("WD Fleet 3D route", 60000);
                } catch (GeneralException e) {
                    Timber.w(e, "cant delete itinerary");
                }

                // start navigation ===============================
                final boolean hasWaypointsItinerary = waypointsCount > 0;
                // Internal navigation needs at least one position or one waypoint. Otherwise the
                // route is DIRECT.
                final boolean hasInternalNavigation = positionsCount > 0 || hasWaypointsItinerary;

                final NavigationFallback navigationFallback;
                final RouteFactory.ERouteType eRouteType;

                int navigationViaPoints = mPPref.navigationViaPoints();

                // first run
                if (nextNavigationFallback == null) {
                    // Fixed waypoints count only if the preference is on and the item has
                    // waypoints.
                    boolean addWaypoints = mPPref.addFixedWaypoints() && hasWaypointsItinerary;

                    // Example: mode 1, three positions, no waypoints gives WAYPOINTS. Mode 2 with
                    // positions gives PRECOMPUTED. Mode 0 with fixed waypoints off, or no points
                    // at all, gives DIRECT.
                    if (
                        // never use via points here
                        (navigationViaPoints == 0 && !addWaypoints)

                            // no points -> use DIRECT
                            || !hasInternalNavigation
                        ) {
                        // internal navigation without via points support
                        eRouteType = RouteFactory.ERouteType.DIRECT;
                    } else {
                        eRouteType = navigationViaPoints == 2 ? RouteFactory.ERouteType.PRECOMPUTED : RouteFactory.ERouteType.WAYPOINTS;
                    }

                    // A first run starts the fallback chain for the chosen type, and a retry
                    // continues it.
                    navigationFallback = NavigationFallback.forType(eRouteType, hasInternalNavigation);
                } else {
                    // On retry the step used now comes from the fallback given, while its next()
                    // is handed on for a later error.
                    navigationFallback = nextNavigationFallback.next();
                    eRouteType = nextNavigationFallback.getFallbackType();
                }

                // A null route type starts nothing, but the polyline below is still updated for
                // the item.
                if (eRouteType != null) {
                    switch (eRouteType) {
                        case WAYPOINTS:
                            // Fixed waypoints are added only on a retry whose fallback index is at
                            // least 1. A first run never adds them.
                            final boolean withFixedWaypoints = nextNavigationFallback != null && nextNavigationFallback.getIndex() >= 1;
                            startPositionsNavigationWaypoints(navigationItem, navigationFallback, withFixedWaypoints);
                            break;

                        case PRECOMPUTED:
                            try {
                                // A JSONException is logged and no error dialog or fallback
                                // follows.
                                startPositionsNavigationPrecomputed(navigationItem, navigationFallback);
                            } catch (JSONException e) {
                                Timber.w(e, "Can not make JSON for precomputed route");
                            }
                            break;

                        case DIRECT:
                        default:
                            if (mPPref.debugMode()) {
                                // A snackbar with a fixed text, shown only in debug mode.
                                SnackbarUtils.showIndefinite(mBinding.root, "Žádné průjezdní body nebo navigace dle průjezdních bodů vypnuta");
                            }

                            startLegacyNavigation(navigationItem, navigationFallback);
                            break;
                    }
                }

                // show Precomputed Route Polyline
                showPrecomputedRoutePolyline(navigationItem);
            }

        }.start();
    }

    /**
     * Updates the polyline button and loads or unloads the route polyline. It runs on command
     * threads, from startNavigation and the toggle.
     */
    private void showPrecomputedRoutePolyline(final NavigationItem navigationItem) {
        // The stored toggle is passed as the button's "selected" state, while showBalloons is
        // passed as its visibility.
        boolean isEnabled = mLPref.showPrecomputedRoutePolyline();
        boolean showBalloons = true;
        boolean isSelectable;
        // Selectable when the item has positions, or has waypoints while fixed waypoints are on. A
        // null item is not selectable.
        if (navigationItem != null && (navigationItem.getPositions().size() > 0 || (mPPref.addFixedWaypoints() && navigationItem.getWaypoints().size() > 0))) {
            isSelectable = true;
        } else {
            isSelectable = false;
            // The button stays visible when not selectable, unless via-point mode is 0.
            if (mPPref.navigationViaPoints() == 0) {
                showBalloons = false;
            }
        }

        // always => even for not available button (not preCom ...)
        boolean finalShowBalloons = showBalloons;
        boolean finalIsSelectable = isSelectable;
        // Copied into a local because onDestroy may null the field. After destruction the button
        // update is skipped.
        Handler handler = mHandler;
        if (handler != null) {
            // The view change is posted to the main looper with a 1 ms delay, because this method
            // runs off the main thread.
            handler.postDelayed(
                () -> setTogglePrecomputedRoutePolylineButtonVisible(finalShowBalloons, isEnabled, finalIsSelectable),
                1
            );
        }

        // Example: toggle on and two positions loads the polyline. Toggle off, or nothing
        // selectable, unloads it.
        if (isEnabled && isSelectable) {
            showRoutePolyline(navigationItem);
        } else {
            // hide
            hideRoutePolyline();
        }
    }

    private void togglePrecomputedRoutePolyline() {
        // Flips the stored flag, then recomputes the button and polyline for the last item on a
        // command thread.
        if (mLPref.showPrecomputedRoutePolyline()) {
            mLPref.showPrecomputedRoutePolyline(false);
        } else {
            mLPref.showPrecomputedRoutePolyline(true);
        }

        // update UI
        new BrilabexSdkCommand(this) {

            @Override
            public void execSdkCommand() {
                // With no previous item the state is not selectable, so the polyline is unloaded.
                showPrecomputedRoutePolyline(mLastNavigationItem);
            }

        }.start();
    }

    /**
     * Writes the item's polyline as GeoJSON to a fixed file, then loads the same JSON into the map
     * under the name "wdf3d_route".
     */
    private void showRoutePolyline(final NavigationItem navigationItem) {
        // create GEO JSON object
        GeoJson geoJson = GeoJsonFactory.createPolyline(navigationItem, mPPref.addFixedWaypoints());

        // write Geo File
        File fileDir = FileUtils.getDataWdFleetDir(this);

        // The file name is fixed, so each call overwrites the previous polyline file.
        String fileName = fileDir.getAbsolutePath() + "/wdf3d_route.json";
        try (FileWriter tempFile = new FileWriter(fileName)) {
            tempFile.write(mGson.toJson(geoJson));
            tempFile.flush();
        } catch (IOException e) {
            // A failed write unloads any polyline already shown, so the map does not keep a line
            // from an older route.
            Timber.e(e, "Can not write JSON file for geo json route!");
            // cannot load route -> clean previous
            hideRoutePolyline();
            return;
        }

        // Load Geo File
        try {
            // The JSON text is passed, not the file path. hideRoutePolyline unloads by the same
            // name.
            ApiMaps.loadGeoFile("wdf3d_route", mGson.toJson(geoJson), 60000);
        } catch (GeneralException e) {
            Timber.e(e, "Load geo file error");
        }
    }

    private void hideRoutePolyline() {
        // Unload Geo File
        try {
            // An unload failure is only logged.
            ApiMaps.unloadGeoFile("wdf3d_route", 60000);
        } catch (GeneralException e) {
            Timber.e(e, "Unload geo file error");
        }
    }

    /**
     * Copies the route input into a log directory, saves the SDK's computed route beside it, and
     * may queue a BrilabexRoute for upload. It runs on command threads.
     */
    private void logRoute(NavigationItem navigationItem, String fileExt, String jsonFilePath, String tag, boolean allowSendToBox) {
        // Does nothing unless logging to file is on, including the portal upload.
        if (!mPPref.logToFile()) {
            return;
        }

        ZonedDateTime nowDateTime = TimeUtils.getNowLocalDateTime();
        String now = TimeUtils.formatDateTimeFile(nowDateTime);
        String nowAPI = TimeUtils.formatDateTimeApi(nowDateTime);
        String random = UUID.randomUUID().toString();
        // Example: route 12, stop 34, tag "route_waypoints" gives
        // "12-34_route_waypoints_<time>_<uuid>". If either id is 0 the prefix is "no-id". The UUID
        // keeps names unique within the same timestamp.
        String file = (navigationItem.getIdRoute() != 0 && navigationItem.getIdStop() != 0 ? navigationItem.getIdRoute() + "-" + navigationItem.getIdStop() : "no-id") + "_" + tag + "_" + now + "_" + random;
        // The directory lives in the app's external files area and is created before the copy.
        File dir = new File(getExternalFilesDir(null), "brilabex_logs");
        File inputFile = new File(dir, "route_input_" + file + fileExt);
        dir.mkdirs();
        Utils.copyFile(new File(jsonFilePath), inputFile);
        try {
            // The first argument is 0 when allowSendToBox is true and 1 otherwise. The same flag
            // picks the parser below.
            String route = ApiNavigation.getRoute(allowSendToBox ? 0 : 1, 1, 60000);
            Utils.saveToFile(new File(dir, "route_output_" + file + ".json"), route);

            // log on Portal if route doesn't exist on portal (only if enableSendOnlyFirst is true) ================================================
            long matchAllIdRouteIdStop = mBoxBrilabexRoute.query()
                .equal(BrilabexRoute_.idRoute, navigationItem.getIdRoute()).and()
                .equal(BrilabexRoute_.idStop, navigationItem.getIdStop())
                .build()
                .count();

            // Off-route sending is considered only when off-route logging is on.
            boolean enableSendOffRoute = false;
            if (mPPref.logBrilabexOffRouteEnabled()) {
                // The cutoff and the stored userClickDate are compared as case-insensitive
                // strings. This orders them by time only if the API format sorts in time order.
                String nowAPIMinus = TimeUtils.formatDateTimeApi(nowDateTime.minusMinutes(30));

                long matchYoungerIdRouteIdStop = mBoxBrilabexRoute.query()
                    .equal(BrilabexRoute_.idRoute, navigationItem.getIdRoute()).and()
                    .equal(BrilabexRoute_.idStop, navigationItem.getIdStop()).and()
                    .greater(BrilabexRoute_.userClickDate, nowAPIMinus, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .build()
                    .count();

                // Sends when no stored row for this route and stop is newer than 30 minutes.
                enableSendOffRoute = matchYoungerIdRouteIdStop == 0;
            }

            Timber.d("BrilabexRoute was from %s. %s", navigationItem.getSource(), file);

            // Only FIRST_RUN and DIALOG starts may send a first record.
            boolean enableSendFromStart = navigationItem.getSource() == NavigationItem.ESource.FIRST_RUN || navigationItem.getSource() == NavigationItem.ESource.DIALOG;
            // True when no BrilabexRoute exists yet for this route and stop pair.
            boolean enableSendOnlyFirst = matchAllIdRouteIdStop < 1;

            // A route is sent in two cases. First, when it was started by FIRST_RUN or DIALOG and
            // no BrilabexRoute exists yet for this route and stop. Second, when off-route logging is
            // on and none of those rows is newer than 30 minutes. Any other start is logged to
            // file only.
            if ((enableSendFromStart && enableSendOnlyFirst) || enableSendOffRoute) {
                Timber.d("BrilabexRoute need to be sent. %s", file);
                BrilabexRoute brilabexRoute;
                // The same flag that picked the SDK request picks the model: RouteModel when true,
                // PrecomputedRoute otherwise.
                if (allowSendToBox) {
                    RouteModel routeModel = mGson.fromJson(route, RouteModel.class);
                    brilabexRoute = RouteModelFactory.to(navigationItem.getIdRoute(), navigationItem.getIdStop(), nowAPI, routeModel);
                } else {
                    // Precomputed
                    PrecomputedRoute precomputedRoute = mGson.fromJson(route, PrecomputedRoute.class);
                    brilabexRoute = RouteModelFactory.to(navigationItem.getIdRoute(), navigationItem.getIdStop(), nowAPI, precomputedRoute);
                }

                // A record with empty data is not stored or sent.
                if (TextUtils.isEmpty(brilabexRoute.getData())) {
                    Timber.d("BrilabexRoute missing points! %s", file);
                } else {
                    // put to sync queue
                    long idBoxBrilabexRoute = mBoxBrilabexRoute.put(brilabexRoute);
                    // Queues the stored record for upload by its ObjectBox id, with -1 as the
                    // second argument.
                    mWebService.setSetWdfleetBrilabexLog(idBoxBrilabexRoute, -1);
                }
            } else {
                // Logs the reason for skipping only when a record already exists.
                if (matchAllIdRouteIdStop >= 1) {
                    Timber.d("BrilabexRoute exists. %s", file);
                }
            }
        } catch (GeneralException e) {
            Timber.e(e, "saveComputedRoute was failed with error");
        }
    }

    /**
     * May be called from worker threads. Creation happens here, and showing is posted to the UI
     * thread.
     */
    @Override
    public void showProgressDialog(final String text) {
        if (progressDialog == null) {
            // Wrapped in the theme for the current night mode, so the dialog matches the screen.
            Context context = new ContextThemeWrapper(this, Utils.getThemeResId(this, mPPref.nightModes()));
            progressDialog = new HiSoftProgressDialog(context, 0, false, dialog -> {
            });
        }

        if (progressDialog != null) {
            runOnUiThread(() -> {
                try {
                    // Checked again inside the runnable, because onDestroy may null the field
                    // before it runs.
                    if (progressDialog != null) {
                        progressDialog.setText(text);
                        progressDialog.show();
                    }
                } catch (Throwable t) {
                    Timber.e("Cannot show dialog");
                }
            });
        }
    }

    @Override
    protected void hideProgress() {
        // Dismisses the dialog but keeps the instance, so showProgressDialog can reuse it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void launchBrilabexAndHideProgress(final Intent data) {
        // Runs when the SDK install or update finishes. It reads back the item stored by
        // launchNavigation in "extra_navigation_item".
        hideProgress();
        // Resumes with the item stored in the intent before Brilabex was installed or updated. A null
        // item runs only the checks.
        launchNavigation((NavigationItem) data.getParcelableExtra("extra_navigation_item"));
    }

    private void showBrilabexProgress(final String text, final CancelAction cancelAction) {
        // This is an inline overlay in the layout, separate from the dialog above. It is driven by
        // the command-progress stream.
        if (mBinding != null && mBinding.progressDetail != null) {
            mBinding.progressDetail.progressLayout.setVisibility(View.VISIBLE);
            mBinding.progressDetail.progressText.setText(text);

            // show cancel button only when the action can be cancelled
            mBinding.progressDetail.progressCancel.setVisibility(cancelAction == null ? View.GONE : View.VISIBLE);
            // The cancel button is shown and wired only when the command offered a cancel action.
            mBinding.progressDetail.progressCancel.setOnClickListener(cancelAction == null ? null : v -> cancelAction.cancel());
        }
    }

    /**
     * Clears the text and the click listener as well, so a stale cancel action cannot fire on the
     * next display.
     */
    private void hideBrilabexProgress() {
        if (mBinding != null && mBinding.progressDetail != null) {
            mBinding.progressDetail.progressLayout.setVisibility(View.GONE);
            mBinding.progressDetail.progressText.setText("");

            // hide cancel button
            mBinding.progressDetail.progressCancel.setVisibility(View.GONE);
            mBinding.progressDetail.progressCancel.setOnClickListener(null);
        }
    }

    @Override
    protected void hideBrilabexScreenLoading() {
        // The binding check skips this once onDestroy has cleared it.
        if (mBinding != null) {
            mBinding.progressBrilabex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showBrilabexScreenLoading() {
        // Shows the map loading indicator when the binding still exists.
        if (mBinding != null) {
            mBinding.progressBrilabex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an off-route snackbar and sends an off-route message to the portal. It is called from
     * the event subscription, which has no observeOn.
     */
    private void handleBrilabexOffRouteEvent() {
        // Uses mBinding without a null check, unlike the progress helpers.
        SnackbarUtils.showShort(mBinding.root, R.string.navigation_snack_vehicle_off_route);

        // send only if is gps accurate !!!!
        Location lastLocation = LocationUtils.getLastKnownGPSLocation(this);
        double latitude = 0;
        double longitude = 0;
        String position = "";
        // Coordinates are attached only when a last GPS fix exists with accuracy under 30 m.
        // Example: 12 m adds them, 45 m sends 0, 0 and no position text.
        if (lastLocation != null) {
            final float LOCATION_HORIZONTAL_ACCURACY_LIMIT = 30;
            if (lastLocation.getAccuracy() < LOCATION_HORIZONTAL_ACCURACY_LIMIT) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                position = " " + latitude + ", " + longitude;
            }
        }

        // without fix
        String nowAPI = TimeUtils.getNowGMTDateTimeAPI();

        // Example: route 8 with an accurate fix gives "<off-route text> (8) 50.1, 14.4".
        String msg = getString(R.string.navigation_snack_vehicle_off_route) + " (" + getActiveRouteId() + ")" + position;

        // Sent with car id, argument 2, the message, coordinates, argument 3, the GMT time, 0,
        // driver 1 id, false, and -1 as order id.
        mWebService.sendMessageToPortal(
            mLPref.activeCarId(),
            2,
            msg,
            latitude,
            longitude,
            3,
            nowAPI,
            0,
            mLPref.activeDriver1Id(),
            false,
            -1 // idOrder
        );
    }

    private int getActiveRouteId() {
        // Prefers the screen's own id and falls back to the stored active route when the id is -1.
        return mIdRoute != -1 ? mIdRoute : mLPref.activeRouteId();
    }

    public void reloadActiveRoute() {
        // Restarts this screen on the stored active route with a forced reload. If the running
        // instance gets it through onNewIntent, the force flag makes it run init again.
        ActivityUtils.startActivity(this, getIntent(this, mLPref.activeRouteId()));
    }

    public static void startActiveRoute(Activity activity, int idRoute) {
        // Finishes the calling activity before starting this one for the given route.
        ActivityUtils.finishAndStartActivity(activity, getIntent(activity, idRoute), false);
    }

    /**
     * Adds the route id and forces a reload, so onNewIntent re-initializes even when the id
     * matches.
     */
    private static Intent getIntent(Activity activity, int idRoute) {
        Intent intent = getIntent(activity);
        intent.putExtra("id_route", idRoute);
        intent.putExtra("route_force_reload", true);
        return intent;
    }

    public static Intent getIntent(Context context) {
        // A bare intent has no "id_route", so the screen starts with -1 and shows the stored
        // active route.
        Intent intent = new Intent(context, ActiveRouteActivity.class);

        // NEW_TASK with CLEAR_TOP removes any activities above an existing instance of this screen
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }
}
