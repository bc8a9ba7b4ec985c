/*
 * Dagger members injector for DataUsageAdapter; its static method writes the given PersistentPref
 * straight into the adapter's mPPref field.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class DataUsageAdapter_MembersInjector implements MembersInjector<DataUsageAdapter> {

  public static void injectMPPref(DataUsageAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
