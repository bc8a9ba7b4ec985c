/*
 * Extracts a zip bundled in the app's assets into a directory, streaming every entry through one
 * 64 KB buffer.
 */
package com.brilabex.aura.downloader;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Downloader {

    /** Unzips the asset into destDir; false on any error (entries leaving destDir included). */
    public static boolean unzipResources(String assetPath, AssetManager assetManager, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(assetManager.open(assetPath))) {
            // The canonical root ends with a separator, so a sibling such as /data/maps2 fails the
            // prefix test for /data/maps.
            String root = dest.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[64 * 1024];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    // Entries written before this point stay on disk; extraction stops at the
                    // first name that resolves outside the root.
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here for files whose directory entries come later in
                // the zip or are missing from it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // zip.read returns -1 at the end of the current entry, not the end of the
                    // whole archive, so this loop copies exactly one entry.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
