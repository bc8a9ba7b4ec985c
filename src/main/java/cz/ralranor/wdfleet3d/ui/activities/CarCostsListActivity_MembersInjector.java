/*
 * Static setters for the four @Inject fields that CarCostsListActivity declares: mLPref,
 * mWebService, mMainDb and mRequestsDb. Each call assigns one field and does not depend on the
 * others.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class CarCostsListActivity_MembersInjector implements MembersInjector<CarCostsListActivity> {
  public static void injectMLPref(CarCostsListActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(CarCostsListActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(CarCostsListActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMRequestsDb(CarCostsListActivity instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }
}
