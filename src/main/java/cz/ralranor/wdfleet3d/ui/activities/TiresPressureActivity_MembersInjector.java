/*
 * Dagger member injector for TiresPressureActivity. Each static method writes one dependency,
 * either the WebService or the LoggedPref, straight into the matching field of the given instance.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class TiresPressureActivity_MembersInjector implements MembersInjector<TiresPressureActivity> {

    public static void injectMWebService(TiresPressureActivity instance, WebService mWebService) {
        instance.mWebService = mWebService;
    }
    public static void injectMLPref(TiresPressureActivity instance, LoggedPref mLPref) {
        instance.mLPref = mLPref;
    }
}
