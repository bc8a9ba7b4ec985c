/*
 * Static setters that give RouteMonitoring its preferences, main database, NotificationHelper and
 * RouteMonitoringWatcher. Unlike the job-service setters, these write fields without the m prefix
 * (pPref, lPref, mainDb). Each setter only assigns its field and does not connect the
 * collaborators to each other.
 */
package cz.ralranor.wdfleet3d.services.monitoring;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class RouteMonitoring_MembersInjector implements MembersInjector {
  public static void injectPPref(RouteMonitoring instance, PersistentPref pPref) {
    instance.pPref = pPref;
  }

  public static void injectLPref(RouteMonitoring instance, LoggedPref lPref) {
    instance.lPref = lPref;
  }

  /**
   * RouteMonitoringWatcher is the only dependency here from RouteMonitoring's own package.
   */
  public static void injectRouteMonitoringWatcher(RouteMonitoring instance,
      RouteMonitoringWatcher routeMonitoringWatcher) {
    instance.routeMonitoringWatcher = routeMonitoringWatcher;
  }

  public static void injectMainDb(RouteMonitoring instance, DatabaseMain mainDb) {
    instance.mainDb = mainDb;
  }

  public static void injectNotificationHelper(RouteMonitoring instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }
}
