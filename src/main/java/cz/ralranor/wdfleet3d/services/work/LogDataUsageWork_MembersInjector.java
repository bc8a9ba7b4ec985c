/*
 * Static setters that store a PersistentPref and a DatabaseMain in LogDataUsageWork's mPPref and
 * mMainDb fields. No LoggedPref is supplied to this class.
 */
package cz.ralranor.wdfleet3d.services.work;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class LogDataUsageWork_MembersInjector implements MembersInjector {
  public static void injectMPPref(LogDataUsageWork instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(LogDataUsageWork instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
