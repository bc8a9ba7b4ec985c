/*
 * Static setters that write the main database, a persistent preference store and a notification
 * helper into a BleService's package-visible fields. Each one only assigns, so calling it again
 * replaces the earlier value.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class BleService_MembersInjector implements MembersInjector<BleService> {
  public static void injectMMainDb(BleService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPPref(BleService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMNotificationHelper(BleService instance, NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
