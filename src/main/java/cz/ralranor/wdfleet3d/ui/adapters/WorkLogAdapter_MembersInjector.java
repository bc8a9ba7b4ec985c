/*
 * Assigns the injected PersistentPref to the adapter's package-visible mPPref field during Dagger
 * member injection of WorkLogAdapter.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class WorkLogAdapter_MembersInjector implements MembersInjector<WorkLogAdapter> {
  public static void injectMPPref(WorkLogAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
