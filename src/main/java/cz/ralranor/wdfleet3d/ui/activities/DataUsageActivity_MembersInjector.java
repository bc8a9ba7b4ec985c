/*
 * Static setter that stores a DatabaseMain into the mainDb field of a DataUsageActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class DataUsageActivity_MembersInjector implements MembersInjector<DataUsageActivity> {
  public static void injectMainDb(DataUsageActivity instance, DatabaseMain mainDb) {
    instance.mainDb = mainDb;
  }
}
