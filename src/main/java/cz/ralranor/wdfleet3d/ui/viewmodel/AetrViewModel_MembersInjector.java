/*
 * Hands four dependencies to an AetrViewModel through static setters: both preference stores, the
 * web service and the main database. Each writes one field directly and depends on no other, so
 * the calls may run in any order, and a repeat call overwrites the field.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class AetrViewModel_MembersInjector implements MembersInjector<AetrViewModel> {
  public static void injectPPref(AetrViewModel model, PersistentPref pPref) {
    model.pPref = pPref;
  }

  public static void injectLPref(AetrViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectWebService(AetrViewModel model, WebService webService) {
    model.webService = webService;
  }

  public static void injectMainDb(AetrViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }
}
