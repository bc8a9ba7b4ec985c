/*
 * Static setters that fill FileDownloadService's injected fields: LoggedPref, PersistentPref,
 * DatabaseMain and the OkHttpClient. Each method writes its argument straight into the matching
 * field, and nothing here checks for null or requires a call order.
 */
package cz.ralranor.wdfleet3d.services.job;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

import okhttp3.OkHttpClient;

/**
 * The class is abstract and has no instance members, so callers use only its static methods.
 */
public abstract class FileDownloadService_MembersInjector implements MembersInjector {
  public static void injectMLPref(FileDownloadService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMPPref(FileDownloadService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(FileDownloadService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMOkHttpClient(FileDownloadService instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }
}
