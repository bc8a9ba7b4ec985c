/*
 * Stores a DatabaseTankRules in a WebServiceGetTankRulesBase instance; the static method only
 * assigns and does no null check.
 */
package cz.ralranor.wdfleet3d.io.webservices;

import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;

import dagger.MembersInjector;

public abstract class WebServiceGetTankRulesBase_MembersInjector implements MembersInjector<WebServiceGetTankRulesBase> {
  public static void injectMTankRulesDb(WebServiceGetTankRulesBase instance,
      DatabaseTankRules mTankRulesDb) {
    instance.mTankRulesDb = mTankRulesDb;
  }
}
