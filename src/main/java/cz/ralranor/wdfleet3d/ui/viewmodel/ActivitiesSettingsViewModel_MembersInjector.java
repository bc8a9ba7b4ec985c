/*
 * Writes a DatabaseMain directly into an ActivitiesSettingsViewModel's mainDb field; nothing is
 * checked, so a null is stored too.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class ActivitiesSettingsViewModel_MembersInjector implements MembersInjector<ActivitiesSettingsViewModel> {
  public static void injectMainDb(ActivitiesSettingsViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }
}
