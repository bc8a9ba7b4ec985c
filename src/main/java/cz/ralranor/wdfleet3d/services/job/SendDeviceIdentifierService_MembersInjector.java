/*
 * Static setters that fill SendDeviceIdentifierService's PersistentPref, LoggedPref and
 * DatabaseMain fields. Each method assigns one field directly, so the service sees a field as
 * unset until the matching setter has run on that instance.
 */
package cz.ralranor.wdfleet3d.services.job;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class SendDeviceIdentifierService_MembersInjector implements MembersInjector {
  public static void injectMPPref(SendDeviceIdentifierService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(SendDeviceIdentifierService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(SendDeviceIdentifierService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
