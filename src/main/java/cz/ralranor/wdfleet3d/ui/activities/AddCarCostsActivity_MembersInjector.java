/*
 * Static setters that place a LoggedPref, a WebService, the main database and the tank-rules
 * database into the matching fields of an AddCarCostsActivity. Each call writes one field and is
 * independent of the others.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class AddCarCostsActivity_MembersInjector implements MembersInjector<AddCarCostsActivity> {
  public static void injectMLPref(AddCarCostsActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(AddCarCostsActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(AddCarCostsActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMTankRulesDb(AddCarCostsActivity instance, DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }
}
