/*
 * Hosts the route list screen. It keeps the display on, inflates the layout containing the main
 * bar fragment and adds a RouteListFragment to the routesFragment container. Back navigation
 * finishes this activity and opens MenuActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteListFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

public class RoutesActivity extends BaseLocalizedActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_routes);

        MainBarFragment barFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        // The bar fragment comes from the layout; the null check skips the bar setup when the
        // layout does not provide it.
        if (barFragment != null) {
            barFragment.setBackIconIfIsSourceCreatedFromBrilabex();
            barFragment.setSubjectButtonSelected(11);
        }

        // After recreation the fragment manager restores the tagged fragment on its own, so this
        // lookup by tag prevents adding a second copy on top of it.
        if (getSupportFragmentManager().findFragmentByTag("routes") == null) {
            RouteListFragment fragment = RouteListFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.routesFragment, fragment, "routes")
                    .commit();
        }
        logLifecycle(this.getClass(), "OnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(this.getClass(), "OnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(this.getClass(), "OnPause");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(this.getClass(), "OnDestroy");
    }

    /**
     * Back always finishes this activity and opens MenuActivity, instead of returning to whatever
     * activity started this one.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
    }
}
