package cz.ralranor.wdfleet3d.ui.activities;

import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;

import dagger.MembersInjector;

/**
 * Each method assigns one field directly. These BrilabexBaseActivity fields must stay non-private and
 * reachable from this package.
 */
public abstract class BrilabexBaseActivity_MembersInjector implements MembersInjector<BrilabexBaseActivity> {
  public static void injectBrilabexApiObservable(BrilabexBaseActivity instance,
      IBrilabexApiObservable brilabexApiObservable) {
    instance.brilabexApiObservable = brilabexApiObservable;
  }

  public static void injectMLPref(BrilabexBaseActivity instance, LoggedPref mLPref) {
    instance.mLPref = mLPref;
  }

  public static void injectMGson(BrilabexBaseActivity instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
