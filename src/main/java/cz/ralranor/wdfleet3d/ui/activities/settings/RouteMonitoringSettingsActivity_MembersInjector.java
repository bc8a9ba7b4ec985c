/*
 * Sets the package-visible mMainDb field of a RouteMonitoringSettingsActivity to the given
 * DatabaseMain, which only code in the same package can do.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class RouteMonitoringSettingsActivity_MembersInjector implements MembersInjector<RouteMonitoringSettingsActivity> {
  public RouteMonitoringSettingsActivity_MembersInjector() {
  }

  public static void injectMMainDb(RouteMonitoringSettingsActivity instance, DatabaseMain mainDb) {
    instance.mMainDb = mainDb;
  }
}
