/*
 * Static helper that writes a NotificationHelper directly into DialogToneActivity's injected
 * field, which therefore cannot be private.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

public abstract class DialogToneActivity_MembersInjector implements MembersInjector<DialogToneActivity> {
    public static void injectMNotificationHelper(DialogToneActivity instance,
            NotificationHelper mNotificationHelper) {
        instance.mNotificationHelper = mNotificationHelper;
    }
}
