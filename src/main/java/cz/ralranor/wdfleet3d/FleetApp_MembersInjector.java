package cz.ralranor.wdfleet3d;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.MembersInjector;

public abstract class FleetApp_MembersInjector implements MembersInjector<FleetApp> {
    /**
     * The field is assigned directly from outside FleetApp, so pPref cannot be private there.
     */
    public static void injectMPPref(FleetApp instance, PersistentPref pPref) {
        instance.pPref = pPref;
    }
}
