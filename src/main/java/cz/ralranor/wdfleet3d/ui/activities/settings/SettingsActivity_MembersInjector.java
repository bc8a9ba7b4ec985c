/*
 * Provides one static setter per injected dependency, each writing its value straight into the
 * matching field of a SettingsActivity; those fields must stay package-visible rather than private
 * because these methods assign them from outside the class.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {

    public static void injectMWebService(SettingsActivity instance, WebService mWebService) {
        instance.mWebService = mWebService;
    }

    public static void injectMMainDb(SettingsActivity instance, DatabaseMain mMainDb) {
        instance.mMainDb = mMainDb;
    }

    public static void injectMTankRulesDb(SettingsActivity instance, DatabaseTankRules mTankRulesDb) {
        instance.mTankRulesDb = mTankRulesDb;
    }

    public static void injectMBoxBrilabexRoute(SettingsActivity instance, Box mBoxBrilabexRoute) {
        instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
    }
}
