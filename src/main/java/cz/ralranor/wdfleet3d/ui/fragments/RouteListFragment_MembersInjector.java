/*
 * Static setters that assign the logged preferences, persistent preferences and main database
 * directly to the matching package-private fields of a RouteListFragment; being abstract, the
 * class is used only through them.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class RouteListFragment_MembersInjector implements MembersInjector<RouteListFragment> {
  public static void injectMLPref(RouteListFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(RouteListFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(RouteListFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
