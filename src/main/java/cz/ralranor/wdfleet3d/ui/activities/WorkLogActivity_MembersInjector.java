/*
 * Dagger member injector for WorkLogActivity: injectMLPref stores the given LoggedPref into the
 * activity's mLPref field.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class WorkLogActivity_MembersInjector implements MembersInjector<WorkLogActivity> {

    public static void injectMLPref(WorkLogActivity instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }
}
