/*
 * Dagger member injector for TemperaturesListActivity: injectMMainDb writes the DatabaseMain
 * directly into the activity's @Inject field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class TemperaturesListActivity_MembersInjector implements MembersInjector<TemperaturesListActivity> {

    public static void injectMMainDb(TemperaturesListActivity instance, DatabaseMain mMainDb) {
        instance.mMainDb = mMainDb;
    }
}
