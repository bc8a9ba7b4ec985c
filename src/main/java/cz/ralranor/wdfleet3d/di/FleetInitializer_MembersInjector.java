/*
 * Static helpers that each store one dependency into the matching field of a FleetInitializer,
 * overwriting whatever that field held. The field types include a raw ObjectBox Box, a position
 * database, web and HTTP clients, watchers, a notification helper, a logging tree and two
 * preference stores. Each helper touches only its own field and returns nothing, so they can be
 * called in any order. The code here does not check the values, so a null argument simply leaves
 * that field null. The instance's fields are written directly, so they must be visible from this
 * package.
 */
package cz.ralranor.wdfleet3d.di;

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.FileReportingTree;
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;
import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher;

import dagger.MembersInjector;

import io.objectbox.Box;

import okhttp3.OkHttpClient;

public abstract class FleetInitializer_MembersInjector implements MembersInjector<FleetInitializer> {
  /**
   * Stores the raw, untyped Box, so the element type is not checked at this point.
   */
  public static void injectBoxBrilabexRoute(FleetInitializer instance, Box boxBrilabexRoute) {
    instance.boxBrilabexRoute = boxBrilabexRoute;
  }

  public static void injectPositionsDb(FleetInitializer instance, DatabasePositions positionsDb) {
    instance.positionsDb = positionsDb;
  }

  public static void injectWebService(FleetInitializer instance, WebService webService) {
    instance.webService = webService;
  }

  public static void injectOkHttpClient(FleetInitializer instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectFileReportingTree(FleetInitializer instance,
      FileReportingTree fileReportingTree) {
    instance.fileReportingTree = fileReportingTree;
  }

  public static void injectPermissionWatcher(FleetInitializer instance,
      PermissionWatcher permissionWatcher) {
    instance.permissionWatcher = permissionWatcher;
  }

  public static void injectConnectivityWatcher(FleetInitializer instance,
      ConnectivityWatcher connectivityWatcher) {
    instance.connectivityWatcher = connectivityWatcher;
  }

  public static void injectNotificationHelper(FleetInitializer instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectForegroundWatcher(FleetInitializer instance,
      ForegroundWatcher foregroundWatcher) {
    instance.foregroundWatcher = foregroundWatcher;
  }

  public static void injectPPref(FleetInitializer instance, PersistentPref pPref) {
    instance.pPref = pPref;
  }

  public static void injectLPref(FleetInitializer instance, LoggedPref lPref) {
    instance.lPref = lPref;
  }
}
