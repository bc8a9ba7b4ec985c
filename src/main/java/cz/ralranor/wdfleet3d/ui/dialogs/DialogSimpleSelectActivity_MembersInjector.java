/*
 * Static helpers that each write one dependency, a LoggedPref or a NotificationHelper, directly
 * into the matching field of a DialogSimpleSelectActivity. Because they assign the fields
 * directly, those fields cannot be private.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class DialogSimpleSelectActivity_MembersInjector implements MembersInjector<DialogSimpleSelectActivity> {
    public static void injectMLPref(DialogSimpleSelectActivity instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }

    public static void injectMNotificationHelper(DialogSimpleSelectActivity instance,
            NotificationHelper mNotificationHelper) {
        instance.mNotificationHelper = mNotificationHelper;
    }
}
