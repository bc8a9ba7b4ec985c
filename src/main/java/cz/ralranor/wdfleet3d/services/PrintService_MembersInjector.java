/*
 * Static setters that assign the persistent preference store, main database and logged preference
 * store to a PrintService's package-visible fields, each as a plain assignment.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class PrintService_MembersInjector implements MembersInjector<PrintService> {
  public static void injectMPPref(PrintService instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMMainDb(PrintService instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMLPref(PrintService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
