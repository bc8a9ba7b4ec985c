/*
 * Fills five fields of a ChangeDriverViewModel, one static setter per dependency: PersistentPref,
 * LoggedPref, WebService, NotificationHelper and DatabaseMain. The setters only assign, with no
 * null checks or shared state, so the order of calls does not matter.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class ChangeDriverViewModel_MembersInjector implements MembersInjector<ChangeDriverViewModel> {
  public static void injectPPref(ChangeDriverViewModel model, PersistentPref pPref) {
    model.pPref = pPref;
  }

  public static void injectLPref(ChangeDriverViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectWebService(ChangeDriverViewModel model, WebService webService) {
    model.webService = webService;
  }

  /**
   * The view model's notificationHelper field must be reachable from this package, because the
   * assignment below writes it directly.
   */
  public static void injectNotificationHelper(ChangeDriverViewModel model,
      NotificationHelper notificationHelper) {
    model.notificationHelper = notificationHelper;
  }

  public static void injectMainDb(ChangeDriverViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }
}
