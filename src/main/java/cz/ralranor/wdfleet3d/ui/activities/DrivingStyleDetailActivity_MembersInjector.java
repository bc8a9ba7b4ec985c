/*
 * Writes the database dependency straight into the activity's package-visible mMainDb field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class DrivingStyleDetailActivity_MembersInjector implements MembersInjector<DrivingStyleDetailActivity> {
  public static void injectMMainDb(DrivingStyleDetailActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
