/*
 * Writes the activity's database field directly through a static setter that the dependency
 * injector calls to fill the field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class DrivingStyleDevicesActivity_MembersInjector implements MembersInjector<DrivingStyleDevicesActivity>
{
    public static void injectMMainDb(DrivingStyleDevicesActivity instance, DatabaseMain mMainDb)
    {
        instance.mMainDb = mMainDb;
    }
}
