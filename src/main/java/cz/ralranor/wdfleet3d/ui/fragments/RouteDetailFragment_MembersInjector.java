/*
 * Dagger member injection for RouteDetailFragment, with one static setter per @Inject field that
 * assigns the provided instance directly to the fragment's package-visible field.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class RouteDetailFragment_MembersInjector implements MembersInjector<RouteDetailFragment> {
  public static void injectMPositionsDb(RouteDetailFragment instance,
      DatabasePositions mPositionsDb) {
    instance.mPositionsDb = mPositionsDb;
  }

  public static void injectMMainDb(RouteDetailFragment instance, DatabaseMain mMainDb) {
    instance.mMainDb = mMainDb;
  }

  public static void injectMPPref(RouteDetailFragment instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
