/*
 * Dagger member injector for BasicSettingsActivity: injectMWebService assigns the WebService into
 * the activity's mWebService field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class BasicSettingsActivity_MembersInjector implements MembersInjector<BasicSettingsActivity> {

    public static void injectMWebService(BasicSettingsActivity instance, WebService mWebService) {
        instance.mWebService = mWebService;
    }
}
