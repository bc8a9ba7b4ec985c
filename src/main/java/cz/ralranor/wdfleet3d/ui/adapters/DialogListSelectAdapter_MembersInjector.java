/*
 * Dagger members injector for DialogListSelectAdapter; its static method assigns the given
 * PersistentPref to the adapter's mPPref field.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class DialogListSelectAdapter_MembersInjector implements MembersInjector<DialogListSelectAdapter> {

  public static void injectMPPref(DialogListSelectAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
