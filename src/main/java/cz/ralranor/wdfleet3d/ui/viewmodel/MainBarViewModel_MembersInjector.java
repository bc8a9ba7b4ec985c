/*
 * Sets the RouteMonitoringWatcher and both preference stores on a MainBarViewModel, each through
 * its own static method that writes one field directly. No method depends on another, so they can
 * be called in any order.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MainBarViewModel_MembersInjector implements MembersInjector<MainBarViewModel> {
  public static void injectRouteMonitoringWatcher(MainBarViewModel model,
      RouteMonitoringWatcher routeMonitoringWatcher) {
    model.routeMonitoringWatcher = routeMonitoringWatcher;
  }

  public static void injectLPref(MainBarViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectPPref(MainBarViewModel model, PersistentPref pPref) {
    model.pPref = pPref;
  }
}
