/*
 * Static setters that assign a LoggedPref, a WebService and a DatabaseMain to the same-named
 * fields of an AccessoryListActivity. Each writes exactly one field, so the calls can run in any
 * order, and a null argument is stored as given.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class AccessoryListActivity_MembersInjector implements MembersInjector<AccessoryListActivity> {
  public static void injectMLPref(AccessoryListActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(AccessoryListActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(AccessoryListActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
