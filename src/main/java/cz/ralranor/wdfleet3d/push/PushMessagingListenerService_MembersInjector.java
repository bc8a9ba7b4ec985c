/*
 * Static setters that assign the LoggedPref and WebService dependencies straight into the listener
 * service's fields for Dagger members injection; each call overwrites the current value.
 */
package cz.ralranor.wdfleet3d.push;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class PushMessagingListenerService_MembersInjector implements MembersInjector<PushMessagingListenerService> {
  public static void injectMLPref(PushMessagingListenerService instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMWebService(PushMessagingListenerService instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }
}
