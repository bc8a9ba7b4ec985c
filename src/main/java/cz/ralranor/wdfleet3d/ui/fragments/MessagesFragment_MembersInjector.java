/*
 * Assigns five injected dependencies to a messages fragment: both preference stores, the main
 * database, the notification helper and the notification watcher. Each static method sets one
 * field with a plain assignment. Because the assignment is direct, those fields cannot be private,
 * and a null argument is stored as it is.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.NotificationWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  public static void injectMLPref(MessagesFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(MessagesFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(MessagesFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  /**
   * The helper and the watcher are separate fields, so each needs its own call.
   */
  public static void injectMNotificationHelper(MessagesFragment instance,
      NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }

  public static void injectMNotificationWatcher(MessagesFragment instance,
      NotificationWatcher mNotificationWatcher) {
    instance.mNotificationWatcher = mNotificationWatcher;
  }
}
