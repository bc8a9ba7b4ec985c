/*
 * Static setters that place a PersistentPref and a LoggedPref into DefaultMachine's pPref and
 * lPref fields, one field per method, with no other effect.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class DefaultMachine_MembersInjector implements MembersInjector {
  public static void injectPPref(DefaultMachine instance, PersistentPref pPref) {
    instance.pPref = pPref;
  }

  public static void injectLPref(DefaultMachine instance, LoggedPref lPref) {
    instance.lPref = lPref;
  }
}
