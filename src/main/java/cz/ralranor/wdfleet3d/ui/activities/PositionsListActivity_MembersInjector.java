/*
 * Supplies the two database objects PositionsListActivity depends on; each static method writes
 * one package-private field of the given instance directly, so dependency injection fills the
 * activity without setters.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;

import dagger.MembersInjector;

public abstract class PositionsListActivity_MembersInjector implements MembersInjector<PositionsListActivity> {
  public static void injectMMainDb(PositionsListActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPositionsDb(PositionsListActivity instance,
      DatabasePositions mPositionsDb) {
    instance.mPositionsDb = mPositionsDb;
  }
}
