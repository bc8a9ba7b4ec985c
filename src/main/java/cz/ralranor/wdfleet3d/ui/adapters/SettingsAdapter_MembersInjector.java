/*
 * Sets the adapter's package-private preference field directly when the injector is asked to
 * inject it.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class SettingsAdapter_MembersInjector implements MembersInjector<SettingsAdapter> {

  public static void injectMPPref(SettingsAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
