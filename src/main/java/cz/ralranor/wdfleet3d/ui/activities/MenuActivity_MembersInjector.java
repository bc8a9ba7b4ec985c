/*
 * Static helpers that hand a MenuActivity its web service, preferences, two databases and an
 * ObjectBox Box by direct field assignment; each call writes a different field, so they can run in
 * any order.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  public static void injectMWebService(MenuActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMLPref(MenuActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(MenuActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMTankRulesDb(MenuActivity instance, DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }

  /**
   * The Box parameter is a raw type, so a Box of any entity is accepted here without a
   * compile-time check.
   */
  public static void injectMBoxBrilabexRoute(MenuActivity instance, Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }
}
