/*
 * Static setters that copy each injected dependency into the matching package-private field of
 * SelectDriverActivity, one method per field and no other logic.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

import io.objectbox.Box;

/**
 * Declared abstract and holds only static methods, so the setters are called without an instance.
 */
public abstract class SelectDriverActivity_MembersInjector implements MembersInjector {
  public static void injectMLPref(SelectDriverActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(SelectDriverActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(SelectDriverActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMTankRulesDb(SelectDriverActivity instance, DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }

  /**
   * The Box is untyped here, matching the raw field it fills.
   */
  public static void injectMBoxBrilabexRoute(SelectDriverActivity instance, Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }
}
