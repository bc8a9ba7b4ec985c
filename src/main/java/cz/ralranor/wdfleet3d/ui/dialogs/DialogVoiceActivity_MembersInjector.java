/*
 * Sets the injected notification helper on a voice dialog activity by assigning the field
 * directly; it does no checking or copying.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

public abstract class DialogVoiceActivity_MembersInjector implements MembersInjector<DialogVoiceActivity> {
  public static void injectMNotificationHelper(DialogVoiceActivity instance,
      NotificationHelper mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
