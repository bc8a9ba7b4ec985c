/*
 * Assigns six injected dependencies to the main bar fragment: both preference stores, the web
 * service, the main database, the connectivity watcher and the route monitoring watcher. The class
 * is abstract and only has static methods, so it is never instantiated. Each method writes one
 * field directly and checks nothing, so calling one twice just replaces the earlier value.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MainBarFragment_MembersInjector implements MembersInjector<MainBarFragment> {
  public static void injectMLPref(MainBarFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(MainBarFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMWebService(MainBarFragment instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(MainBarFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  /**
   * The watchers are stored just like the storage and network dependencies.
   */
  public static void injectMConnectivityWatcher(MainBarFragment instance,
      ConnectivityWatcher mConnectivityWatcher) {
    instance.mConnectivityWatcher = mConnectivityWatcher;
  }

  public static void injectMRouteMonitoringWatcher(MainBarFragment instance,
      RouteMonitoringWatcher mRouteMonitoringWatcher) {
    instance.mRouteMonitoringWatcher = mRouteMonitoringWatcher;
  }
}
