/*
 * Installs Timber's DebugTree so that later Timber calls produce log output.
 */
package cz.ralranor.wdfleet3d.sdk;

import timber.log.Timber;

public abstract class Log {
    public static void plantLogInProduction() {
        Timber.plant(new Timber.DebugTree());
    }
}
