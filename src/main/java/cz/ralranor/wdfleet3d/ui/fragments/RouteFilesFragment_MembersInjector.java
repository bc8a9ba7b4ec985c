/*
 * Static setters that assign the persistent preferences, logged preferences and main database
 * directly to the matching package-private fields of a RouteFilesFragment; being abstract, the
 * class is used only through them.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class RouteFilesFragment_MembersInjector implements MembersInjector<RouteFilesFragment> {
  public static void injectMPPref(RouteFilesFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(RouteFilesFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(RouteFilesFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
