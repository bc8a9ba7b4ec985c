/*
 * Backup agent that logs the onCreate and onBackup callbacks through Timber and otherwise leaves
 * all backup work to its superclass.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.brilabex.aura.BrilabexBackupAgent;

import lombok.SneakyThrows;
import timber.log.Timber;

public class FleetBackupAgent extends BrilabexBackupAgent {

    /**
     * Lets checked exceptions from the superclass onBackup propagate without declaring them.
     */
    @SneakyThrows
    @Override
    public void onBackup(ParcelFileDescriptor parcelFileDescriptor, BackupDataOutput backupDataOutput, ParcelFileDescriptor parcelFileDescriptor1) {
        Timber.d("onBackup() called");
        super.onBackup(parcelFileDescriptor, backupDataOutput, parcelFileDescriptor1);
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate() called");
        super.onCreate();
    }
}
