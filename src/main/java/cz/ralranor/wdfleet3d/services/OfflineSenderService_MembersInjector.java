/*
 * Static setters that write the web service and the requests database into an
 * OfflineSenderService's package-visible fields. These are the fields its onCreate fills through
 * the app component.
 */
package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;

import dagger.MembersInjector;

public abstract class OfflineSenderService_MembersInjector implements MembersInjector<OfflineSenderService> {
  public static void injectMWebService(OfflineSenderService instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMRequestsDb(OfflineSenderService instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }
}
