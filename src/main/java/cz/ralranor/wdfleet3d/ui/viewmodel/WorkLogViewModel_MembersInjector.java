/*
 * Supplies a WorkLogViewModel with both preference stores, the main database and the web service,
 * one static setter per field. Each setter is a plain assignment, independent of the others, and
 * stores null as readily as a real instance.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class WorkLogViewModel_MembersInjector implements MembersInjector<WorkLogViewModel> {
  public static void injectPPref(WorkLogViewModel model, PersistentPref pPref) {
    model.pPref = pPref;
  }

  public static void injectLPref(WorkLogViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectMainDb(WorkLogViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }

  public static void injectWebService(WorkLogViewModel model, WebService webService) {
    model.webService = webService;
  }
}
