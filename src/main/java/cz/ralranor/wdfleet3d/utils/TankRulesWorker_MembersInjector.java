/*
 * Each static method assigns one dependency straight to the matching TankRulesWorker field. This
 * works because those fields are package-private and this class is in the same package. There is
 * one method for each of the worker's five injected fields, and each overwrites whatever the field
 * held before.
 */
package cz.ralranor.wdfleet3d.utils;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class TankRulesWorker_MembersInjector implements MembersInjector<TankRulesWorker> {
    public static void injectMPPref(TankRulesWorker instance, PersistentPref mPPref) {
        instance.mPPref = mPPref;
    }

    public static void injectMLPref(TankRulesWorker instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }

    public static void injectMTankRulesDb(TankRulesWorker instance, DatabaseTankRules mTankRulesDb) {
        instance.mTankRulesDb = mTankRulesDb;
    }

    public static void injectMNotificationHelper(TankRulesWorker instance, NotificationHelper mNotificationHelper) {
        instance.mNotificationHelper = mNotificationHelper;
    }

    public static void injectMLocationRepository(TankRulesWorker instance, LocationRepository mLocationRepository) {
        instance.mLocationRepository = mLocationRepository;
    }
}
