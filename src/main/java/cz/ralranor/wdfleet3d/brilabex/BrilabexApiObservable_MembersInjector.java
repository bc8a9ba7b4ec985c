package cz.ralranor.wdfleet3d.brilabex;

import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

/**
 * Dagger member injection for BrilabexApiObservable. Each method assigns the field directly, so these
 * fields must stay non-private.
 */
public abstract class BrilabexApiObservable_MembersInjector implements MembersInjector<BrilabexApiObservable> {
  public static void injectMPPref(BrilabexApiObservable instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(BrilabexApiObservable instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMTankRulesDb(BrilabexApiObservable instance, DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }
}
