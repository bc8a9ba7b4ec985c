/*
 * Static setters that fill the six injected fields of SendLogService: both preference stores, the
 * main and requests databases, MapsManager and BackupManager. Each one overwrites its field with
 * the given argument and returns nothing, so calling one twice keeps the last value.
 */
package cz.ralranor.wdfleet3d.services.job;

import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.maps.MapsManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class SendLogService_MembersInjector implements MembersInjector {
  public static void injectMPPref(SendLogService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(SendLogService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(SendLogService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  /**
   * DatabaseRequests goes into mRequestsDb, a field separate from mMainDb, so the two database
   * handles are set independently.
   */
  public static void injectMRequestsDb(SendLogService instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }

  public static void injectMMapsManager(SendLogService instance, MapsManager mMapsManager) {
    instance.mMapsManager = mMapsManager;
  }

  public static void injectMBackupManager(SendLogService instance, BackupManager mBackupManager) {
    instance.mBackupManager = mBackupManager;
  }
}
