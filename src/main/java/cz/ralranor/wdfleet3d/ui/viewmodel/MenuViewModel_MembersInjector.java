/*
 * Gives a MenuViewModel its two preference stores, the RouteMonitoringWatcher, the main database
 * and the BackupManager, with one static setter each. Every setter is a single field assignment
 * with no validation or shared state, so calls can come in any order, and a later call replaces
 * the earlier value.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MenuViewModel_MembersInjector implements MembersInjector<MenuViewModel> {
  public static void injectPPref(MenuViewModel model, PersistentPref pPref) {
    model.pPref = pPref;
  }

  public static void injectLPref(MenuViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectRouteMonitoringWatcher(MenuViewModel model,
      RouteMonitoringWatcher routeMonitoringWatcher) {
    model.routeMonitoringWatcher = routeMonitoringWatcher;
  }

  public static void injectMainDb(MenuViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }

  public static void injectBackupManager(MenuViewModel model, BackupManager backupManager) {
    model.backupManager = backupManager;
  }
}
