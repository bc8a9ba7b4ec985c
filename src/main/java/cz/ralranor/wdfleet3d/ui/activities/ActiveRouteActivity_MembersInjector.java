/*
 * Static setters that fill seven fields of an ActiveRouteActivity: the logged-in preferences, the
 * main and positions databases, the web service, an ObjectBox Box, a Gson instance and a
 * RouteFactory. Each method assigns one field of the passed instance and does nothing else, so the
 * calls do not depend on each other and their order does not matter. All of them must run before
 * the activity first reads those fields, because nothing else sets them.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.brilabex.RouteFactory;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class ActiveRouteActivity_MembersInjector implements MembersInjector<ActiveRouteActivity> {
  public static void injectMLPref(ActiveRouteActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(ActiveRouteActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPositionsDb(ActiveRouteActivity instance, DatabasePositions mPositionsDb) {
    instance.mPositionsDb = mPositionsDb;
  }

  public static void injectMWebService(ActiveRouteActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMBoxBrilabexRoute(ActiveRouteActivity instance,
      Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }

  public static void injectMGson(ActiveRouteActivity instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMRouteFactory(ActiveRouteActivity instance, RouteFactory mRouteFactory) {
    instance.mRouteFactory = mRouteFactory;
  }
}
