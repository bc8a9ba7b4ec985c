/*
 * Keeps the device's Android id from first use in a private file and moves it between devices
 * through Android's key/value backup. onBackup sends the stored id as one entity under a fixed
 * key. onRestore writes that entity back into the same file, so later reads through the static
 * getter return the restored id rather than the new device's own. The file is the only state
 * shared by the agent and the getter's callers.
 */
package com.brilabex.aura;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the Android id the app was first installed with ("initial_android_id" in the app's files),
 * and carries it through a backup and restore to a new device.
 */
public class BrilabexBackupAgent extends BackupAgent {

    private static final String TAG = "BrilabexBackupAgent";
    private static final String FILE = "initial_android_id";
    private static final String KEY = "initial_android_id";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
        // The call also creates the file from the current Android id when none exists yet, so the
        // first backup stores an id even if the app never asked for one.
        String id = getInitialAndroidIdFromBackupFile(this);
        // With no id, nothing is written, and the backup holds no entity for this key.
        if (id == null || data == null) {
            return;
        }
        byte[] bytes = id.getBytes(StandardCharsets.UTF_8);
        try {
            // The header size must equal the number of bytes that follow, so it uses the UTF-8
            // byte count, not the string length.
            data.writeEntityHeader(KEY, bytes.length);
            data.writeEntityData(bytes, bytes.length);
        } catch (IOException e) {
            Log.w(TAG, "Cannot back up the initial Android id", e);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        // Entities under other keys are skipped, which moves the stream on to the next header.
        while (data.readNextHeader()) {
            if (KEY.equals(data.getKey())) {
                byte[] bytes = new byte[data.getDataSize()];
                data.readEntityData(bytes, 0, bytes.length);
                // This overwrites any id the device had already stored, so the restored id wins.
                Files.write(new File(getFilesDir(), FILE).toPath(), bytes);
            } else {
                data.skipEntityData();
            }
        }
    }

    /** The stored initial id; the current Android id is stored first when there is none yet. */
    public static String getInitialAndroidIdFromBackupFile(Context context) {
        File file = new File(context.getFilesDir(), FILE);
        try {
            if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            // This point is reached only when the file is absent. A null id is returned without
            // creating the file, so a later call tries again.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
            }
            return id;
        } catch (IOException e) {
            Log.w(TAG, "Cannot read the initial Android id", e);
            return null;
        }
    }
}
