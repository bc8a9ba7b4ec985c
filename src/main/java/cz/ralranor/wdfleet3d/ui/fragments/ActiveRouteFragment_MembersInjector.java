/*
 * Assigns four injected dependencies to an active route fragment: logged and persistent
 * preferences, the web service, and the main database. Each static method writes one field
 * directly, so those fields must be visible from this package.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class ActiveRouteFragment_MembersInjector implements MembersInjector<ActiveRouteFragment> {
  /**
   * Each method may be called on its own and just overwrites the field.
   */
  public static void injectMLPref(ActiveRouteFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(ActiveRouteFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMWebService(ActiveRouteFragment instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(ActiveRouteFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
