/*
 * Dagger helper that writes the web service and the main database into
 * DrivingStyleSettingsActivity's package-private fields by direct assignment, with one static
 * method per field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class DrivingStyleSettingsActivity_MembersInjector implements MembersInjector<DrivingStyleSettingsActivity> {
  public static void injectMWebService(
      DrivingStyleSettingsActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(DrivingStyleSettingsActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
