/*
 * Assigns the injected LoggedPref directly to SignatureActivity's mLPref, so that field must stay
 * non-private and reachable from this package.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class SignatureActivity_MembersInjector implements MembersInjector<SignatureActivity> {
  public static void injectMLPref(SignatureActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
