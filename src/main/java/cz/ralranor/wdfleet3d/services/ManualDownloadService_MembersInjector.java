/*
 * Static setters that write the preference store, main database and OkHttp client into a
 * ManualDownloadService's package-visible fields. These are the same fields the service's onCreate
 * fills through the app component before any download runs.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

import okhttp3.OkHttpClient;

public abstract class ManualDownloadService_MembersInjector implements MembersInjector<ManualDownloadService> {
  public static void injectMPPref(ManualDownloadService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(ManualDownloadService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMOkHttpClient(ManualDownloadService instance,
      OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }
}
