/*
 * Holds a static setter that writes a NotificationHelper into a BaseForegroundService's
 * package-visible field, so dependency injection can fill it without a constructor argument.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

public abstract class BaseForegroundService_MembersInjector implements MembersInjector<BaseForegroundService> {
  public static void injectMNotificationHelper(BaseForegroundService instance,
      NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
