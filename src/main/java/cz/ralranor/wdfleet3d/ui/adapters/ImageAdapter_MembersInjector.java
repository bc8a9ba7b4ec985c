/*
 * Dagger injection helper that writes a LoggedPref into an ImageAdapter's mLPref field, keeping no
 * state of its own.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class ImageAdapter_MembersInjector implements MembersInjector<ImageAdapter> {
  public static void injectMLPref(ImageAdapter instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }
}
