/*
 * Assigns four dependencies to a TankRulesViewModel, each through its own static method: the
 * DatabaseTankRules, both preference stores and the LocationRepository. The methods only set
 * fields, share no state and need no particular order; a repeated call overwrites the field.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class TankRulesViewModel_MembersInjector implements MembersInjector<TankRulesViewModel> {
  public static void injectMTankRulesDb(TankRulesViewModel model, DatabaseTankRules mTankRulesDb) {
    model.mTankRulesDb = mTankRulesDb;
  }

  public static void injectMPPref(TankRulesViewModel model, PersistentPref mPPref) {
    model.mPPref = mPPref;
  }

  public static void injectMLPref(TankRulesViewModel model, LoggedPref mLPref) {
    model.mLPref = mLPref;
  }

  public static void injectMLocationRepository(TankRulesViewModel model,
      LocationRepository mLocationRepository) {
    model.mLocationRepository = mLocationRepository;
  }
}
