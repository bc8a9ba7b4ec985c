/*
 * Static helpers that give a LoginActivity its web service and logged-in preference store by
 * assigning each straight into the activity's field, one field per call.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public static void injectMWebService(LoginActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  /**
   * A null argument is stored as is, since nothing here checks it.
   */
  public static void injectMLPref(LoginActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
