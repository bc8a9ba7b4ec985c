/*
 * Lists the active car's routes and opens the clicked one in ActiveRouteActivity. In
 * onViewCreated, one database stream filtered by the car id and preference flags is debounced by
 * 500 ms. It then gets a stop path description for each route that has stops and is shown on the
 * main thread with the scroll position kept. The adapter is created in onCreate, marking the
 * logged active route, and onCreateView attaches it to the list.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAll;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity;
import cz.ralranor.wdfleet3d.ui.adapters.RoutesAdapter;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class RouteListFragment extends RxFragmentDisposable implements View.OnClickListener {

    private TextView mEmptyView;
    private ListView mList;
    private RoutesAdapter mAdapter;

    @Inject
    LoggedPref mLPref;

    @Inject
    PersistentPref mPPref;

    @Inject
    DatabaseMain mMainDb;

    public static RouteListFragment newInstance() {
        return new RouteListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FleetApp.getComponent(requireContext()).inject(this);
        // Built once per fragment instance, so each list that onCreateView creates gets the same
        // adapter.
        mAdapter = new RoutesAdapter(getActivity(), mLPref.activeRouteId(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both preference flags are passed inverted, and the last argument is fixed to false.
        // Debounce emits only the last item of a burst arriving within 500 ms, so a run of table
        // changes causes one reload. Because debounce emits on the computation scheduler, the map
        // step and its stop queries run there rather than on the main thread.
        addSubscription(mMainDb.routeDao().getRouteStopActions(mLPref.activeCarId(), !mPPref.showAllRoutes(), !mPPref.showAndGetFutureRoutes(), false)
                .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map(RouteListFragment.this::onRouteListLoadFinished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    Timber.v("Query routes,stops,actions was disposed.");
                })
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                            onRouteListLoadShow(result);
                        },
                        error -> {
                            Timber.w(error, "Can't query routes,stops,actions");
                            if (mAdapter != null) {
                                mAdapter.swapItems(null);
                            }
                        },
                        () -> {
                            Timber.v("Query routes,stops,actions was completed.");
                        }));
    }

    /**
     * Fills mStopsDescription in place with a synchronous stop path query for every route with a
     * stop list; routes whose list is null keep their current description.
     */
    private List<RouteAll> onRouteListLoadFinished(List<RouteAll> routeAllList) {
        for (RouteAll item : routeAllList) {
            if (item.mStopList != null)
                item.route.mStopsDescription = mMainDb.stopDao().getStopsPath(item.mStopList);
        }
        return routeAllList;
    }

    /**
     * Reads the first visible position and its top offset before the swap and restores them
     * afterwards. For example, row 5 scrolled 20 px up gives index 5 and top -20. An empty list
     * has no child, so top is 0.
     */
    private void onRouteListLoadShow(List<RouteAll> routeList) {
        final int index = mList.getFirstVisiblePosition();
        final View v = mList.getChildAt(0);
        final int top = (v == null) ? 0 : v.getTop();
        if (mAdapter != null) {
            mAdapter.swapItems(routeList);
        }
        if (routeList.size() == 0) {
            mEmptyView.setText(R.string.routes_list_empty);
        }
        // keep the scroll position after the items were swapped
        mList.setSelectionFromTop(index, top);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_routes, container, false);
        mList = layout.findViewById(R.id.list);
        mEmptyView = layout.findViewById(R.id.empty);
        Utils.setupListItemsFocusable(mList);
        mList.setEmptyView(mEmptyView);
        mList.setAdapter(mAdapter);
        return layout;
    }

    /**
     * Needs a position tag, an item and an activity, else nothing happens; it passes the current
     * activity class as back_class with the route id and finishes the current activity.
     */
    @Override
    public void onClick(View view) {
        final Integer position = (Integer) view.getTag(R.id.view_tag_key_position);
        if (position == null) return;
        final RouteAll item = (RouteAll) mAdapter.getItem(position);
        if (item == null || getActivity() == null) return;
        final Intent goTo = ActiveRouteActivity.getIntent(requireContext());
        goTo.putExtra("back_class", getActivity().getClass());
        goTo.putExtra("id_route", item.route.mIdRoute);
        ActivityUtils.finishAndStartActivity(getActivity(), goTo);
    }
}
