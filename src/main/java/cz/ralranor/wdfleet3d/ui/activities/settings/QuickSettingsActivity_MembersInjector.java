/*
 * Sets QuickSettingsActivity's package-visible mLPref and mWebService fields, one static method
 * per field, as the dependency-injection hooks that supply them.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class QuickSettingsActivity_MembersInjector
    implements MembersInjector<QuickSettingsActivity> {
  public static void injectMLPref(QuickSettingsActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(QuickSettingsActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
