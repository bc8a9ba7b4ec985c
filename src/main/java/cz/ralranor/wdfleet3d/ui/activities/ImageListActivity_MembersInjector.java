/*
 * Static setters that Dagger uses to fill four package-private @Inject fields of an
 * ImageListActivity, each storing the given instance as is; they keep no state and sit in the same
 * package because those fields are not public.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class ImageListActivity_MembersInjector implements MembersInjector<ImageListActivity> {
  public static void injectMLPref(ImageListActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(ImageListActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(ImageListActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMRequestsDb(ImageListActivity instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }
}
