/*
 * Dagger member injection for BrilabexNavigationCallback: the method assigns the field directly,
 * so it must stay non-private.
 */
package cz.ralranor.wdfleet3d.brilabex;

import dagger.MembersInjector;

public abstract class BrilabexNavigationCallback_MembersInjector implements MembersInjector<BrilabexNavigationCallback> {
  public static void injectBrilabexApiObservable(BrilabexNavigationCallback instance,
      IBrilabexApiObservable brilabexApiObservable) {
    instance.brilabexApiObservable = brilabexApiObservable;
  }
}
