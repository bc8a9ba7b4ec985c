/*
 * Static setter that stores a LoggedPref into the lPref field of an AetrActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.MembersInjector;

public abstract class AetrActivity_MembersInjector implements MembersInjector<AetrActivity> {
  public static void injectLPref(AetrActivity instance, LoggedPref lPref) {
    instance.lPref = lPref;
  }
}
