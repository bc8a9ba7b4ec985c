/*
 * Writes each injected dependency, LoggedPref, WebService and DatabaseMain, directly into the
 * matching TachoGraphActivity field, one static method per field, so those fields must stay
 * non-private and reachable from this package.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class TachoGraphActivity_MembersInjector implements MembersInjector<TachoGraphActivity> {
  public static void injectMLPref(TachoGraphActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(TachoGraphActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(TachoGraphActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
