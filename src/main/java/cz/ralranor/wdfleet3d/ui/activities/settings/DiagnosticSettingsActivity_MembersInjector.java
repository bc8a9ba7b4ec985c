/*
 * Dagger member injector that assigns a WebService directly into DiagnosticSettingsActivity's
 * package-visible mWebService field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class DiagnosticSettingsActivity_MembersInjector implements MembersInjector<DiagnosticSettingsActivity> {
  public static void injectMWebService(DiagnosticSettingsActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
