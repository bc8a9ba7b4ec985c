/*
 * Static setters that Dagger calls to fill the six package-private @Inject fields of a
 * GetDataActivity; each one stores the given object as is and does nothing else. They sit in the
 * activity's package because those fields are not public, and onCreate runs the injection before
 * reading any of them.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class GetDataActivity_MembersInjector implements MembersInjector<GetDataActivity> {
  public static void injectMLPref(GetDataActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(GetDataActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(GetDataActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMTankRulesDb(GetDataActivity instance, DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }

  public static void injectMRequestsDb(GetDataActivity instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }

  /**
   * The raw Box is stored with no type check; GetDataActivity only passes it on to Utils.logout.
   */
  public static void injectMBoxBrilabexRoute(GetDataActivity instance, Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }
}
