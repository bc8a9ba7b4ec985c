/*
 * Stores each given dependency in the matching field of a WebServiceBase instance, with one static
 * method per field. Every method only assigns, with no null check and no read of the value, so a
 * second call replaces the value set earlier. The class holds no state of its own, and the target
 * instance is passed in each time.
 */
package cz.ralranor.wdfleet3d.io.webservices;

import com.alexgilleran.icesoap.request.RequestFactory;
import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

import io.objectbox.Box;

public abstract class WebServiceBase_MembersInjector implements MembersInjector<WebServiceBase> {
  public static void injectMLPref(WebServiceBase instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(WebServiceBase instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(WebServiceBase instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMRequestsDb(WebServiceBase instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }

  public static void injectMRequestFactory(WebServiceBase instance, RequestFactory mRequestFactory) {
    instance.mRequestFactory = mRequestFactory;
  }

  /**
   * Takes a raw Box, so the element type of the box is not checked when it is stored.
   */
  public static void injectMBoxBrilabexRoute(WebServiceBase instance, Box mBoxBrilabexRoute) {
    instance.mBoxBrilabexRoute = mBoxBrilabexRoute;
  }

  public static void injectMGson(WebServiceBase instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
