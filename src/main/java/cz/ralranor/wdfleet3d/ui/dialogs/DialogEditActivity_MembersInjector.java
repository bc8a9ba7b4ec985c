/*
 * Abstract helper that exposes one static method, which assigns a NotificationHelper to a
 * DialogEditActivity's mNotificationHelper field.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;

import dagger.MembersInjector;

public abstract class DialogEditActivity_MembersInjector implements MembersInjector<DialogEditActivity> {
    public static void injectMNotificationHelper(DialogEditActivity instance, NotificationHelper mNotificationHelper) {
        instance.mNotificationHelper = mNotificationHelper;
    }
}
