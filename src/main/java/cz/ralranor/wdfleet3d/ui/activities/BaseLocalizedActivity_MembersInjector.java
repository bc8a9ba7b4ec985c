/*
 * Static setters for the two fields that BaseLocalizedActivity declares, mPPref and
 * mWebServiceBase. Subclasses such as CarCostsListActivity read mPPref through these inherited
 * fields.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class BaseLocalizedActivity_MembersInjector implements MembersInjector<BaseLocalizedActivity> {
  public static void injectMPPref(BaseLocalizedActivity instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMWebServiceBase(BaseLocalizedActivity instance,
      WebService mWebServiceBase) {
    instance.mWebServiceBase = mWebServiceBase;
  }
}
