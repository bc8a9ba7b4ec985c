/*
 * Dagger member injector for BaseSettingsActivity: injectMLPref assigns the given LoggedPref into
 * the base class's mLPref field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class BaseSettingsActivity_MembersInjector implements MembersInjector<BaseSettingsActivity> {

    public static void injectMLPref(BaseSettingsActivity instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }
}
