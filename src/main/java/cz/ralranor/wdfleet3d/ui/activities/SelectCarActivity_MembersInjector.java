/*
 * Dagger members injector for SelectCarActivity with one static setter per @Inject field. Each
 * setter assigns the given dependency straight to the field, which is possible because the fields
 * are package-private and this class shares their package. @InjectedFieldSignature names the field
 * that each setter fills.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import io.objectbox.Box;

/**
 * Only static methods are declared, so no instance of this abstract class is needed to inject a
 * field.
 */
public abstract class SelectCarActivity_MembersInjector implements MembersInjector<SelectCarActivity> {

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mLPref")
    public static void injectMLPref(SelectCarActivity instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mWebService")
    public static void injectMWebService(SelectCarActivity instance, WebService mWebService) {
        instance.mWebService = mWebService;
    }

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mMainDb")
    public static void injectMMainDb(SelectCarActivity instance, DatabaseMain mMainDb) {
        instance.mMainDb = mMainDb;
    }

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mRequestsDb")
    public static void injectMRequestsDb(SelectCarActivity instance, DatabaseRequests mRequestsDb) {
        instance.mRequestsDb = mRequestsDb;
    }

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mTankRulesDb")
    public static void injectMTankRulesDb(SelectCarActivity instance, DatabaseTankRules mTankRulesDb) {
        instance.mTankRulesDb = mTankRulesDb;
    }

    @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity.mBoxBrilabexRoute")
    public static void injectMBoxBrilabexRoute(SelectCarActivity instance,
            Box mBoxBrilabexRoute) {
        // Like every setter here, it assigns without checks, so whatever is passed, null included,
        // ends up in the field.
        instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
    }
}
