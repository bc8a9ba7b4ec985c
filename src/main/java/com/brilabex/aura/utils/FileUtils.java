package com.brilabex.aura.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Where the navigation data goes by default: the app's external files folder, null without one. */
    public static File getDataDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** Free bytes on the drive holding path; 0 when it cannot be read. */
    public static long getFreeDriveSpace(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Navigation data copied onto a storage root by hand ("BrilabexLib" with its ini folder),
     * outside the app's folders; null when there is none.
     */
    public static File findPreinstalledResources(Context context) {
        File[] roots = context.getExternalFilesDirs(null);
        for (File root : roots) {
            if (root == null) {
                continue;
            }
            // <storage>/Android/data/<package>/files -> <storage>
            File storage = root.getParentFile() != null && root.getParentFile().getParentFile() != null
                    && root.getParentFile().getParentFile().getParentFile() != null
                    ? root.getParentFile().getParentFile().getParentFile().getParentFile() : null;
            if (storage == null) {
                continue;
            }
            File dir = new File(storage, Utils.getBrilabexDirName());
            if (new File(dir, Utils.getIniFilesDir()).isDirectory()) {
                return dir;
            }
        }
        return null;
    }

    /** Copies the tree src into the directory dst; false when any file fails. */
    public static boolean copyDirs(File src, String dst) {
        File target = new File(dst);
        if (src.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            String[] children = src.list();
            if (children == null) {
                return false;
            }
            for (String child : children) {
                if (!copyDirs(new File(src, child), new File(target, child).getPath())) {
                    return false;
                }
            }
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
