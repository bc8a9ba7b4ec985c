/*
 * Provides Dagger's members injector for MockBrodcastReceiver. It writes the preferences field
 * directly, so that field must stay non-private and in this package.
 */
package cz.ralranor.wdfleet3d.utils;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class MockBrodcastReceiver_MembersInjector implements MembersInjector<MockBrodcastReceiver> {
  public static void injectMPref(MockBrodcastReceiver instance, PersistentPref mPref) {
    instance.mPref = mPref;
  }
}
