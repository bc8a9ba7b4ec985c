/*
 * Dagger member injector for AboutSettingsActivity: injectMWebService assigns the WebService into
 * the activity's mWebService field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class AboutSettingsActivity_MembersInjector implements MembersInjector<AboutSettingsActivity> {

    public static void injectMWebService(AboutSettingsActivity instance, WebService mWebService) {
        instance.mWebService = mWebService;
    }
}
