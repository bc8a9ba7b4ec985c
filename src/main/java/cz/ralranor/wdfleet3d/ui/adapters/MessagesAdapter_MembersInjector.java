/*
 * Dagger injection helpers for MessagesAdapter, where each static method writes one preference
 * object into the matching field of the given instance, independently of the other.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MessagesAdapter_MembersInjector implements MembersInjector<MessagesAdapter> {
  public static void injectMPPref(MessagesAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }

  public static void injectMLPref(MessagesAdapter instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
