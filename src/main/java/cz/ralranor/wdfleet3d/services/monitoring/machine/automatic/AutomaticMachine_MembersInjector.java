/*
 * A single static setter that stores a DatabaseMain in AutomaticMachine's mainDb field and does
 * nothing else.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class AutomaticMachine_MembersInjector implements MembersInjector {
  public static void injectMainDb(AutomaticMachine instance, DatabaseMain mainDb) {
    instance.mainDb = mainDb;
  }
}
