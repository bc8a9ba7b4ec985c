package cz.ralranor.wdfleet3d.services;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import javax.inject.Inject;

/**
 * Base of the Bluetooth driving-style service: a foreground service that gets the main database
 * and the persistent preferences injected when it is created.
 */
public abstract class BleService extends BaseForegroundService {

    @Inject DatabaseMain mMainDb;
    @Inject PersistentPref mPPref;

    @Override
    public void onCreate() {
        super.onCreate();
        FleetApp.getComponent(this).inject(this);
    }
}
