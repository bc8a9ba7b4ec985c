/*
 * Fills five fields of a PerfectDriveViewModel through static setters: the web service,
 * LoggedPref, the main and tank-rules databases, and an ObjectBox Box. Each setter is one direct
 * assignment, so the order is free and null is stored as given.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class PerfectDriveViewModel_MembersInjector implements MembersInjector<PerfectDriveViewModel> {
  public static void injectMWebService(PerfectDriveViewModel model, WebService mWebService) {
    model.mWebService = mWebService;
  }

  public static void injectMLPref(PerfectDriveViewModel model, LoggedPref mLPref) {
    model.mLPref = mLPref;
  }

  public static void injectMMainDb(PerfectDriveViewModel model, DatabaseMain mMainDb) {
    model.mMainDb = mMainDb;
  }

  public static void injectMTankRulesDb(PerfectDriveViewModel model, DatabaseTankRules mTankRulesDb) {
    model.mTankRulesDb = mTankRulesDb;
  }

  /**
   * The Box parameter has no type argument, so this signature does not fix which entity the box
   * holds.
   */
  public static void injectMBoxBrilabexRoute(PerfectDriveViewModel model, Box mBoxBrilabexRoute) {
    model.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }
}
