/*
 * Sets the package-visible mWebService field on a MainBarSettingsActivity, the hook dependency
 * injection uses to supply the web service.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class MainBarSettingsActivity_MembersInjector
    implements MembersInjector<MainBarSettingsActivity> {
  public static void injectMWebService(MainBarSettingsActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
