/*
 * Abstract helper with one static method that sets a DialogMultipleSelectActivity's mKioskHelper,
 * which refreshLayoutList uses for package icons.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import cz.ralranor.wdfleet3d.utils.KioskHelper;

import dagger.MembersInjector;

public abstract class DialogMultipleSelectActivity_MembersInjector implements MembersInjector<DialogMultipleSelectActivity> {
    public static void injectMKioskHelper(DialogMultipleSelectActivity instance, KioskHelper mKioskHelper) {
        instance.mKioskHelper = mKioskHelper;
    }
}
