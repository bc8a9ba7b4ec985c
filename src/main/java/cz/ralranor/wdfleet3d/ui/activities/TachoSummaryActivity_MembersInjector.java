/*
 * Assigns each of the activity's three injected dependencies straight into its fields, which works
 * only because those fields are package-visible and this class shares their package.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class TachoSummaryActivity_MembersInjector implements MembersInjector<TachoSummaryActivity> {

  public static void injectMWebService(TachoSummaryActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(TachoSummaryActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMLPref(TachoSummaryActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
