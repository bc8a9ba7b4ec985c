/*
 * Static setters that place WebService and LoggedPref directly into the registration service's
 * fields for Dagger members injection; the two calls are independent and can run in either order.
 */
package cz.ralranor.wdfleet3d.push;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class PushMessagingRegistrationService_MembersInjector implements MembersInjector<PushMessagingRegistrationService> {
  public static void injectMWebService(PushMessagingRegistrationService instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMLPref(PushMessagingRegistrationService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
