/*
 * Fills PrintActivity's logged-in preferences, web service and main database; each static method
 * writes one package-private field of the given instance directly, so the activity needs no
 * setters for these dependencies.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class PrintActivity_MembersInjector implements MembersInjector<PrintActivity> {
  public static void injectMLPref(PrintActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(PrintActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(PrintActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
