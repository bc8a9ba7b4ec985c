package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

import io.objectbox.Box;

/**
 * Each method assigns one field directly, so these SplashActivity fields must stay non-private.
 * mBoxBrilabexRoute is set as a raw Box.
 */
public abstract class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  public static void injectMLPref(SplashActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(SplashActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPositionDb(SplashActivity instance, DatabasePositions mPositionDb) {
    instance.mPositionDb = mPositionDb;
  }

  public static void injectMBoxBrilabexRoute(SplashActivity instance, Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }
}
