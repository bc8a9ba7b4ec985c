/*
 * Assigns the logged preferences to an AETR fragment by setting its field directly.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class AetrFragment_MembersInjector implements MembersInjector<AetrFragment> {
  public static void injectMLPref(AetrFragment instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
