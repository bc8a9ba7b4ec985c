/*
 * Static helpers assign RequestListActivity's injected fields directly, which is why those fields
 * are package-private; each method writes exactly one field and does nothing else.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;

import dagger.MembersInjector;

public abstract class RequestListActivity_MembersInjector implements MembersInjector<RequestListActivity> {
  public static void injectMWebService(RequestListActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMRequestsDb(RequestListActivity instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }
}
