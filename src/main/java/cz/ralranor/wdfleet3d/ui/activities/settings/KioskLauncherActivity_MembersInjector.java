/*
 * Dagger helper that assigns the injected KioskHelper directly into KioskLauncherActivity's
 * package-private field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.utils.KioskHelper;

import dagger.MembersInjector;

public abstract class KioskLauncherActivity_MembersInjector implements MembersInjector<KioskLauncherActivity> {
  public static void injectMKioskHelper(
      KioskLauncherActivity instance, KioskHelper mKioskHelper) {
    instance.mKioskHelper = mKioskHelper;
  }
}
