/*
 * Supplies each of seven dependencies to an ActiveRouteViewModel through its own static method,
 * and each method writes one field directly with no checks. The methods share no state and need no
 * call order. The view model's code sees a dependency only after its setter has run; before that
 * the field keeps whatever value the view model gave it. Calling a setter again replaces the
 * earlier reference, and a null argument is stored as it is.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class ActiveRouteViewModel_MembersInjector implements MembersInjector<ActiveRouteViewModel> {
  public static void injectMLPref(ActiveRouteViewModel model, LoggedPref mLPref) {
    model.mLPref = mLPref;
  }

  public static void injectMPPref(ActiveRouteViewModel model, PersistentPref mPPref) {
    model.mPPref = mPPref;
  }

  public static void injectMWebService(ActiveRouteViewModel model, WebService mWebService) {
    model.mWebService = mWebService;
  }

  public static void injectMEtaRepository(ActiveRouteViewModel model, EtaRepository mEtaRepository) {
    model.mEtaRepository = mEtaRepository;
  }

  public static void injectMMainDb(ActiveRouteViewModel model, DatabaseMain mMainDb) {
    model.mMainDb = mMainDb;
  }

  public static void injectMPositionsDb(ActiveRouteViewModel model, DatabasePositions mPositionsDb) {
    model.mPositionsDb = mPositionsDb;
  }

  public static void injectRouteMonitoringWatcher(ActiveRouteViewModel model,
      RouteMonitoringWatcher routeMonitoringWatcher) {
    model.routeMonitoringWatcher = routeMonitoringWatcher;
  }
}
