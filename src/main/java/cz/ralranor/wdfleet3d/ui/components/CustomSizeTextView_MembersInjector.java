/*
 * Writes the preference field of a text view straight onto the given instance. This works because
 * the field is package-private and this helper sits in the same package.
 */
package cz.ralranor.wdfleet3d.ui.components;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class CustomSizeTextView_MembersInjector implements MembersInjector<CustomSizeTextView> {
  @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView.mPPref")
  public static void injectMPPref(CustomSizeTextView instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
