/*
 * Sets a StopDetailFragment's package-visible mMainDb field to the given database during member
 * injection.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class StopDetailFragment_MembersInjector implements MembersInjector<StopDetailFragment> {
  public static void injectMMainDb(StopDetailFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
