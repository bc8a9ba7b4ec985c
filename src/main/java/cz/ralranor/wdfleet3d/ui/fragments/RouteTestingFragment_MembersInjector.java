/*
 * Static setters that assign the main database, logged preferences and persistent preferences
 * directly to the matching package-private fields of a RouteTestingFragment instance; being
 * abstract, the class is used only through these static methods.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class RouteTestingFragment_MembersInjector implements MembersInjector<RouteTestingFragment> {
  public static void injectMMainDb(RouteTestingFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMLPref(RouteTestingFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(RouteTestingFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
