/*
 * Assigns the preference field of an edit text directly. The field is package-private, so this
 * helper in the same package can set it on whatever instance is passed.
 */
package cz.ralranor.wdfleet3d.ui.components;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class CustomSizeEditText_MembersInjector implements MembersInjector<CustomSizeEditText> {
  @InjectedFieldSignature("cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText.mPPref")
  public static void injectMPPref(CustomSizeEditText instance, PersistentPref mPPref) {
    instance.mPPref = mPPref;
  }
}
