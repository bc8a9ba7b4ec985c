/*
 * Stores a NotificationHelper in a WebServiceSetIdGcm2 instance; the static method only assigns,
 * with no null check.
 */
package cz.ralranor.wdfleet3d.io.webservices;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

public abstract class WebServiceSetIdGcm2_MembersInjector implements MembersInjector<WebServiceSetIdGcm2> {
  public static void injectMNotificationHelper(WebServiceSetIdGcm2 instance,
      NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
