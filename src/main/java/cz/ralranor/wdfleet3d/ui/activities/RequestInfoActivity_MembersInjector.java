/*
 * Sets RequestInfoActivity's requests database by writing the package-private field of the given
 * instance directly.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;

import dagger.MembersInjector;

public abstract class RequestInfoActivity_MembersInjector implements MembersInjector<RequestInfoActivity> {
  public static void injectMRequestsDb(RequestInfoActivity instance, DatabaseRequests mRequestsDb) {
    instance.mRequestsDb = mRequestsDb;
  }
}
