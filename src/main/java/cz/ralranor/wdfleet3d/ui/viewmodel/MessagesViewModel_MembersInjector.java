/*
 * Supplies a MessagesViewModel with LoggedPref, WebService and two databases, DatabaseMain and
 * DatabaseRequests, each through a static method that assigns one field directly. The setters are
 * independent of each other and store whatever they receive, null included.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class MessagesViewModel_MembersInjector implements MembersInjector<MessagesViewModel> {
  public static void injectLPref(MessagesViewModel model, LoggedPref lPref) {
    model.lPref = lPref;
  }

  public static void injectWebService(MessagesViewModel model, WebService webService) {
    model.webService = webService;
  }

  public static void injectMainDb(MessagesViewModel model, DatabaseMain mainDb) {
    model.mainDb = mainDb;
  }

  public static void injectRequestsDb(MessagesViewModel model, DatabaseRequests requestsDb) {
    model.requestsDb = requestsDb;
  }
}
