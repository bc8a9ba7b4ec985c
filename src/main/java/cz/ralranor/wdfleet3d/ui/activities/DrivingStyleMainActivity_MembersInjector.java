/*
 * Dagger MembersInjector helpers for DrivingStyleMainActivity. Each static method writes one
 * dependency straight into its matching field, so those @Inject fields must not be private.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class DrivingStyleMainActivity_MembersInjector implements MembersInjector<DrivingStyleMainActivity> {
  /**
   * A plain assignment: whatever reference is passed, null included, becomes the field's value.
   */
  public static void injectMWebService(DrivingStyleMainActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMLPref(DrivingStyleMainActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(DrivingStyleMainActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
