/*
 * Static setters that store a LoggedPref and a WebService into the same-named fields of an
 * AccessoryChooseTypeActivity. Each one only assigns its argument to the given instance.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class AccessoryChooseTypeActivity_MembersInjector implements MembersInjector<AccessoryChooseTypeActivity> {
  public static void injectMLPref(AccessoryChooseTypeActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(AccessoryChooseTypeActivity instance,
      WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
