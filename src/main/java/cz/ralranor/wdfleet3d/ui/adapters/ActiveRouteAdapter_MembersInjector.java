/*
 * Writes the injected PersistentPref into the package-visible mPPref field of an
 * ActiveRouteAdapter instance.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class ActiveRouteAdapter_MembersInjector implements MembersInjector<ActiveRouteAdapter> {

  public static void injectMPPref(ActiveRouteAdapter instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
