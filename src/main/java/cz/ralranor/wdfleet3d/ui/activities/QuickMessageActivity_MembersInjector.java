/*
 * Fills QuickMessageActivity's logged-in preferences, main database and web service. Each static
 * method writes one package-private field of the given instance, and onCreate reads all three once
 * injection has run.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class QuickMessageActivity_MembersInjector implements MembersInjector<QuickMessageActivity> {
  public static void injectMLPref(QuickMessageActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMMainDb(QuickMessageActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMWebService(QuickMessageActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
