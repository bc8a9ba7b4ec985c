/*
 * Dagger member injection for BrilabexSdkCommand: the method assigns the field directly, so it
 * must stay non-private.
 */
package cz.ralranor.wdfleet3d.brilabex;

import dagger.MembersInjector;

public abstract class BrilabexSdkCommand_MembersInjector implements MembersInjector<BrilabexSdkCommand> {
  public static void injectBrilabexApiObservable(BrilabexSdkCommand instance,
      IBrilabexApiObservable brilabexApiObservable) {
    instance.brilabexApiObservable = brilabexApiObservable;
  }
}
