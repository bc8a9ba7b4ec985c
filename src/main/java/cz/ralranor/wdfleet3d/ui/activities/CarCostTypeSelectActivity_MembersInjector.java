/*
 * Static setters that assign a WebService and a DatabaseMain to the same-named fields of a
 * CarCostTypeSelectActivity. Each call sets one field only.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;

import dagger.MembersInjector;

public abstract class CarCostTypeSelectActivity_MembersInjector implements MembersInjector<CarCostTypeSelectActivity> {
  public static void injectMWebService(CarCostTypeSelectActivity instance, WebService mWebService) {
    instance.mWebService = mWebService;
  }

  public static void injectMMainDb(CarCostTypeSelectActivity instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }
}
