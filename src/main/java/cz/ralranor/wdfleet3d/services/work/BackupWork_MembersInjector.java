/*
 * Static setters that give BackupWork its BackupManager and NotificationHelper. Each assigns one
 * field of the given instance directly, so the two can be set in either order.
 */
package cz.ralranor.wdfleet3d.services.work;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;

import dagger.MembersInjector;

public abstract class BackupWork_MembersInjector implements MembersInjector {
  public static void injectBackupManager(BackupWork instance, BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectNotificationHelper(BackupWork instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }
}
