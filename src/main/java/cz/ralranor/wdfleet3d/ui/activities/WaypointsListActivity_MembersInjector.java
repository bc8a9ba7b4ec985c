/*
 * Dagger member injector for WaypointsListActivity: injectMMainDb assigns the DatabaseMain into
 * the activity's mMainDb field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class WaypointsListActivity_MembersInjector implements MembersInjector<WaypointsListActivity> {

    public static void injectMMainDb(WaypointsListActivity instance, DatabaseMain mMainDb) {
        instance.mMainDb = mMainDb;
    }
}
