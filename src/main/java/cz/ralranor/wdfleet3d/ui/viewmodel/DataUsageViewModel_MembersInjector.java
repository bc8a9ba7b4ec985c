/*
 * Assigns a DatabaseMain directly to a DataUsageViewModel's mainDb field, with no checks on the
 * value.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class DataUsageViewModel_MembersInjector implements MembersInjector<DataUsageViewModel> {
  public static void injectMainDb(DataUsageViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }
}
