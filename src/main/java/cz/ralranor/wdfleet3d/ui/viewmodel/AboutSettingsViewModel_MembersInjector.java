/*
 * Assigns a MapsManager straight into the view model's mapsManager field through a static helper,
 * so that field cannot be private.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.services.maps.MapsManager;

import dagger.MembersInjector;

public abstract class AboutSettingsViewModel_MembersInjector implements MembersInjector<AboutSettingsViewModel> {
  public static void injectMapsManager(AboutSettingsViewModel model, MapsManager mapsManager) {
    model.mapsManager = mapsManager;
  }
}
