/*
 * Static setters that give GetDataRegistrarWork both preference stores and a WebService.
 * GetDataService receives its WebService through a setter of the same kind, but each class has its
 * own field, and whether they share one instance depends on the caller.
 */
package cz.ralranor.wdfleet3d.services.work;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class GetDataRegistrarWork_MembersInjector implements MembersInjector {
  public static void injectMPPref(GetDataRegistrarWork instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(GetDataRegistrarWork instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(GetDataRegistrarWork instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
