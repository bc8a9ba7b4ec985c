/*
 * Stores five dependencies, one per static method, in the fields of a WebServiceGetWdFleetData
 * instance. Each method only assigns, with no null check, so calling it again replaces the earlier
 * value. None of them calls into the object it stores.
 */
package cz.ralranor.wdfleet3d.io.webservices;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class WebServiceGetWdFleetData_MembersInjector implements MembersInjector<WebServiceGetWdFleetData> {
  /**
   * Storing the Lazy does not create the wrapped value; dagger.Lazy builds it on the first get()
   * call and reuses it afterwards.
   */
  public static void injectMBackupManagerLazy(WebServiceGetWdFleetData instance,
      Lazy mBackupManagerLazy) {
    instance.mBackupManagerLazy = mBackupManagerLazy;
  }

  public static void injectMForegroundWatcher(WebServiceGetWdFleetData instance,
      ForegroundWatcher mForegroundWatcher) {
    instance.mForegroundWatcher = mForegroundWatcher;
  }

  public static void injectMWebService(WebServiceGetWdFleetData instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMNotificationHelper(WebServiceGetWdFleetData instance,
      NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }

  public static void injectMPositionsDb(WebServiceGetWdFleetData instance,
      DatabasePositions mPositionsDb) {
    instance.mPositionsDb = mPositionsDb;
  }
}
