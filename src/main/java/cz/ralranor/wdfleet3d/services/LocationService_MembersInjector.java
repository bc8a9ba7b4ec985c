/*
 * Static setters that copy five dependencies into a LocationService's package-visible fields: a
 * location repository, the main database, two preference stores and a foreground watcher. Each
 * setter is a bare assignment with no null check, so the service holds exactly what was passed.
 * Nothing here enforces an order between the calls.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;

import dagger.MembersInjector;

public abstract class LocationService_MembersInjector implements MembersInjector<LocationService> {
  public static void injectMLocationRepository(LocationService instance,
      LocationRepository mLocationRepository) {
    instance.mLocationRepository = mLocationRepository;
  }

  public static void injectMMainDb(LocationService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPPref(LocationService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(LocationService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMForegroundWatcher(LocationService instance,
      ForegroundWatcher mForegroundWatcher) {
    instance.mForegroundWatcher = mForegroundWatcher;
  }
}
