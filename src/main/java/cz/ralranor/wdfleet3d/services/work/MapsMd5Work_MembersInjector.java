/*
 * Static setters that give MapsMd5Work a NotificationHelper and a MapsManager. Each method writes
 * one field of the passed instance and has no other side effect or check.
 */
package cz.ralranor.wdfleet3d.services.work;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.services.maps.MapsManager;

import dagger.MembersInjector;

public abstract class MapsMd5Work_MembersInjector implements MembersInjector {
  public static void injectNotificationHelper(MapsMd5Work instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectMapsManager(MapsMd5Work instance, MapsManager mapsManager) {
    instance.mapsManager = mapsManager;
  }
}
