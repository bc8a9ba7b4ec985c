/*
 * Dagger MembersInjector helpers for FileTypeSelectActivity. They write a LoggedPref, a WebService
 * and a DatabaseMain into its fields by direct assignment, one field per method. Those fields must
 * therefore be visible from this package.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class FileTypeSelectActivity_MembersInjector implements MembersInjector<FileTypeSelectActivity> {
  public static void injectMLPref(FileTypeSelectActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(FileTypeSelectActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(FileTypeSelectActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
