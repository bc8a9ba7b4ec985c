/*
 * Static setter that assigns LoggedPref directly into the receiver's lPref field for Dagger
 * members injection.
 */
package cz.ralranor.wdfleet3d.receivers;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class RestartReceiver_MembersInjector implements MembersInjector<RestartReceiver> {
  public static void injectLPref(RestartReceiver instance, LoggedPref lPref) {
    instance.lPref = lPref;
  }
}
