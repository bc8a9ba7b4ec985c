/*
 * Shows the details of one route, whose id comes from the fragment arguments. On each resume it
 * subscribes to three database streams: the route record, a combination of the stop path with the
 * position and waypoint counts, and the file count. Results are delivered on the main thread and
 * written into the data-binding layout. Injection in onCreate must run before these queries, and
 * mBinding is only usable between onCreateView and onDestroyView. The three buttons either ask the
 * host activity to switch to the files view or start list activities, using route ids kept in the
 * button tags.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import javax.inject.Inject;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.FragmentRouteDetailBinding;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteDetail;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.PositionsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.WaypointsListActivity;
import cz.ralranor.wdfleet3d.ui.contracts.ActiveRouteBrilabexContract;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.RowUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Triple;

import timber.log.Timber;

public class RouteDetailFragment extends RxFragmentCompositeDisposable implements View.OnClickListener {

    /**
     * Key for the fragment argument bundle only; the intents built in onClick use their own
     * "PARAM_ROUTE_ID" extra key.
     */
    private static final String PARAM_ROUTE_ID = "id_route";

    @Inject
    DatabasePositions mPositionsDb;

    @Inject
    DatabaseMain mMainDb;

    @Inject
    PersistentPref mPPref;

    /**
     * Stays 0 when the fragment was created without arguments, because onCreate only assigns it
     * when a bundle is present.
     */
    private int mIdRoute;

    private FragmentRouteDetailBinding mBinding;

    /**
     * Passes the id through the arguments bundle so that it is restored with the fragment, and
     * onCreate reads it back into mIdRoute.
     */
    public static RouteDetailFragment newInstance(final int idRoute) {
        RouteDetailFragment fragment = new RouteDetailFragment();

        Bundle param = new Bundle();
        param.putInt(PARAM_ROUTE_ID, idRoute);
        fragment.setArguments(param);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the three @Inject fields; initializeData dereferences them, so this must stay
        // ahead of onResume.
        FleetApp.getComponent(requireContext()).inject(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIdRoute = bundle.getInt(PARAM_ROUTE_ID);
        }
    }

    /**
     * Called from onResume, so every resume subscribes again under keys 1, 2 and 3; each chain is
     * also bound to the view lifecycle's ON_DESTROY.
     */
    private void initializeData() {
        // Route detail
        Observable<RouteDetail> routeDetail = mMainDb.routeDao()
                .getRouteDetail(mIdRoute)
                .map(item -> {
                    // An absent Optional maps to Empty, which the subscriber ignores, so a route
                    // that does not exist leaves the detail views as they are.
                    RouteDetail result = RouteDetail.Empty.INSTANCE;
                    RouteDetail.Data data = item.orElse(null);
                    if(data != null) {
                        result = RouteDetail.Companion.create(data, requireContext());
                    }
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query routes was disposed."));

        // Disposal at the view's ON_DESTROY stops emissions before onDestroyView sets mBinding to
        // null, which the subscribers would otherwise dereference.
        addSubscription(1, routeDetail.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(item -> {
                    if(item instanceof RouteDetail.Data) {
                        onRouteDetailLoadFinished((RouteDetail.Data) item);
                    }
                }, e -> Timber.w(e, "Can't query routes"), () -> Timber.v("Query routes was completed.")));

        // Route path
        Observable<String> fromPlaceObs = mMainDb.stopDao().getStopsPathByRouteIdObserver(mIdRoute);

        // Positions
        Observable<Integer> positionCountObs = mPositionsDb.positionDao().getPositionsCount(mIdRoute);

        // Waypoints
        Observable<Integer> waypointsCountObs = mMainDb.stopWaypointDao().getCountObs(mIdRoute);

        // combineLatest waits until each of the three sources has emitted once, then re-emits the
        // latest trio whenever any of them changes.
        addSubscription(2, Observable.combineLatest(fromPlaceObs, positionCountObs, waypointsCountObs, Triple::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query stops was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(item -> {
                    // The first value of the trio is the stop path text for the route.
                    this.mBinding.fragmentRouteFilesRouteDescription.setText(item.getFirst());

                    int positionCount = item.getSecond();
                    // Zero shows the "no waypoints" string; otherwise, for example with 3,
                    // getQuantityString(R.plurals.waypoints, 3, 3) picks the plural form for 3 and
                    // formats that number into it. The positions row uses the same strings as the
                    // waypoints row.
                    if (positionCount == 0) {
                        mBinding.routeDetailTextPositions.setText(R.string.active_route_no_waypoints);
                    } else {
                        mBinding.routeDetailTextPositions.setText(getResources().getQuantityString(R.plurals.waypoints, positionCount, positionCount));
                    }

                    int waypointsCount = item.getThird();
                    if (waypointsCount == 0) {
                        mBinding.routeDetailTextWaypoints.setText(R.string.active_route_no_waypoints);
                    } else {
                        mBinding.routeDetailTextWaypoints.setText(getResources().getQuantityString(R.plurals.waypoints, waypointsCount, waypointsCount));
                    }
                }, e -> Timber.w(e, "Can't query stops"), () -> Timber.v("Query stops was completed.")));

        // Files
        Observable<Integer> fileCountObs = mMainDb.fileDao()
                .getFileCount(mIdRoute)
                .map(item -> item.orElse(-1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query files was disposed."));

        addSubscription(3, fileCountObs.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(item -> {
                    // -1 is the value mapped from an absent count above, and it hides the row. A
                    // real count such as 5 shows the row with the text "5".
                    if (item != -1) {
                        this.mBinding.routesDetailRowFiles.setVisibility(View.VISIBLE);
                        final String resultStr = Integer.toString(item);
                        RowUtils.populateDetailRow(resultStr, this.mBinding.routesDetailRowFiles, this.mBinding.routeDetailTextFiles);

                    } else {
                        this.mBinding.routesDetailRowFiles.setVisibility(View.GONE);
                    }
                }, e -> {
                    Timber.w(e, "Can't query files");

                    // A failed query also hides the files row, so a failure is not shown as a
                    // count.
                    this.mBinding.routesDetailRowFiles.setVisibility(View.GONE);
                }, () -> Timber.v("Query files was completed.")));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_route_detail,
                container,
                false
        );

        // All three buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        mBinding.fragmentRouteDetailFilesButton.setOnClickListener(this);
        mBinding.fragmentRouteDetailPositionsButton.setOnClickListener(this);
        mBinding.fragmentRouteDetailWaypointsButton.setOnClickListener(this);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the listeners that refer to this fragment and drops the binding, so the destroyed
        // view hierarchy is no longer held.
        mBinding.fragmentRouteDetailFilesButton.setOnClickListener(null);
        mBinding.fragmentRouteDetailPositionsButton.setOnClickListener(null);
        mBinding.fragmentRouteDetailWaypointsButton.setOnClickListener(null);

        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Querying here rather than in onCreateView ties each subscription round to a resume,
        // after the view and its lifecycle owner exist.
        initializeData();
    }

    private void onRouteDetailLoadFinished(@NonNull RouteDetail.Data data) {
        // Kept as a boxed Integer, because a null id skips tagging the positions and waypoints
        // buttons further down.
        final Integer idRoute = data.getId();

        this.mBinding.fragmentRouteFilesRouteName.setText(data.getRouteName());

        //Car
        final String resultCar = data.getCarIdent();
        RowUtils.populateDetailRow(resultCar, this.mBinding.routesDetailRowCar, this.mBinding.routeDetailTextCar);

        //Driver
        final String resultDriver = data.getDriver();
        RowUtils.populateDetailRow(resultDriver, this.mBinding.routesDetailRowDriver, this.mBinding.routeDetailTextDriver);

        //Start
        String resultFromPlace = data.getFromPlace();
        RowUtils.populateDetailRow(resultFromPlace, this.mBinding.routesDetailRowStart, this.mBinding.routeDetailTextStart);

        //Finish
        String resultToPlace = data.getToPlace();
        RowUtils.populateDetailRow(resultToPlace, this.mBinding.routesDetailRowFinish, this.mBinding.routeDetailTextFinish);

        //Weight
        String resultWeight = data.getWeight();
        RowUtils.populateDetailRow(resultWeight, this.mBinding.routesDetailRowWeight, this.mBinding.routeDetailTextWeight);

        //Capacity
        String resultCapacity = data.getCapacity();
        RowUtils.populateDetailRow(resultCapacity, this.mBinding.routesDetailRowCapacity, this.mBinding.routeDetailTextCapacity);

        //Distance
        String resultDistance = data.getDistance();
        RowUtils.populateDetailRow(resultDistance, this.mBinding.routesDetailRowDistance, this.mBinding.routeDetailTextDistance);

        //Note
        String resultNote = data.getNote();
        // The first callback removes any long-click handler from the note row. The second installs
        // one that copies the note text to the clipboard and confirms with a snackbar.
        RowUtils.populateDetailRow(resultNote, this.mBinding.routesDetailRowNote, this.mBinding.routeDetailTextNote, null, (group, textView) -> group.setOnLongClickListener(null), (group, textView) -> {
            group.setOnLongClickListener(v -> {
                Utils.copyToClipboard(requireContext(), textView.getText());
                SnackbarUtils.showShort(getView(), R.string.about_text_copied);
                return true;
            });
        });

        if (idRoute != null) {
            populatePositionsRow(idRoute);
            populateWaypointsRow(idRoute);
        }
    }

    private void populatePositionsRow(final int idRoute) {
        // The positions row is visible only in debug mode, but the button tag is set in either
        // case, so onClick can read it whenever the button is clicked.
        final boolean showValue = mPPref.debugMode();
        this.mBinding.routesDetailRowPositions.setVisibility(showValue ? View.VISIBLE : View.GONE);

        // onClick reads this tag back as an Integer to build the positions list intent.
        this.mBinding.fragmentRouteDetailPositionsButton.setTag(idRoute);
    }

    private void populateWaypointsRow(final int idRoute) {
        final boolean showValue = mPPref.debugMode();
        // Same debug-mode visibility rule as the positions row.
        this.mBinding.routesDetailRowWaypoints.setVisibility(showValue ? View.VISIBLE : View.GONE);

        this.mBinding.fragmentRouteDetailWaypointsButton.setTag(idRoute);
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = getActivity();
        // Returns early when the fragment is not attached to an activity, which is needed to build
        // an Intent or reach the host.
        if (activity == null) {
            return;
        }

        // The case labels are the ids of the three buttons registered in onCreateView.
        switch (v.getId()) {
            case R.id.fragment_route_detail_files_button:
                // Only a host that implements ActiveRouteBrilabexContract can switch to the files
                // view. In any other host the click does nothing.
                if (activity instanceof ActiveRouteBrilabexContract) {
                    ((ActiveRouteBrilabexContract) activity).switchToRouteFilesFragment(mIdRoute);
                }
                break;
            case R.id.fragment_route_detail_positions_button: {
                final Intent intent = new Intent(activity, PositionsListActivity.class);
                // The route id is passed as an Integer extra, taken from the tag set in
                // populatePositionsRow.
                intent.putExtra("PARAM_ROUTE_ID", (Integer) mBinding.fragmentRouteDetailPositionsButton.getTag());
                ActivityUtils.startActivity(activity, intent);
                break;
            }
            case R.id.fragment_route_detail_waypoints_button: {
                final Intent intent = new Intent(activity, WaypointsListActivity.class);
                // The waypoints activity receives the same id widened to a Long; for example, tag
                // 12 becomes the extra 12L.
                intent.putExtra("PARAM_ROUTE_ID", Long.valueOf((Integer) mBinding.fragmentRouteDetailWaypointsButton.getTag()));
                ActivityUtils.startActivity(activity, intent);
                break;
            }
        }
    }
}
