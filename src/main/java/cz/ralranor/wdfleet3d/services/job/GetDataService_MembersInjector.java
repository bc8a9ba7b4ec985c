/*
 * A single static setter that hands a WebService to GetDataService by writing it into that
 * service's mWebService field.
 */
package cz.ralranor.wdfleet3d.services.job;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class GetDataService_MembersInjector implements MembersInjector {
  public static void injectMWebService(GetDataService instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
