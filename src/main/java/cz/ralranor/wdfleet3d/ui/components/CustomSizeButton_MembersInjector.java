/*
 * Assigns the preference field of a button directly. The field is package-private, so this helper
 * in the same package can set it on any instance it is given.
 */
package cz.ralranor.wdfleet3d.ui.components;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class CustomSizeButton_MembersInjector implements MembersInjector<CustomSizeButton> {
  @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.components.CustomSizeButton.mPPref")
  public static void injectMPPref(CustomSizeButton instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
