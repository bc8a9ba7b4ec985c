/*
 * Static setters that copy the injected LoggedPref and WebService into the activity's two
 * package-private fields, one setter per field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class TankRulesListActivity_MembersInjector implements MembersInjector<TankRulesListActivity> {
  public static void injectMLPref(TankRulesListActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(TankRulesListActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
