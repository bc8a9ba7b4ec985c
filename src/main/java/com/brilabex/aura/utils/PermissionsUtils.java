/*
 * Works out which runtime permissions are needed at startup, then checks or requests only those
 * still denied. getStartupPermissions builds the list, checkStartupPermissions tests it without
 * prompting, and requestStartupPermissions passes it to requestPermissions under RC_STARTUP.
 */
package com.brilabex.aura.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilabex.aura.BrilabexMain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils
{
    /**
     * Request codes handed to ActivityCompat.requestPermissions, which the activity's result
     * callback receives back.
     */
    public static final int RC_ALL = 0;
    public static final int RC_STARTUP = 1;
    public static final int RC_PHONECALL = 2;
    public static final int RC_NATIVE = 3;

    private PermissionsUtils()
    {
        // no public constructor for an utility class
    }

    public static int checkStartupPermissions(Context context)
    {
        // An empty list falls through to PERMISSION_GRANTED; the first denied permission returns
        // at once.
        for (String permission : getStartupPermissions(context)) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    @NonNull
    public static List<String> getStartupPermissions(Context context)
    {
        final List<String> permissions = new ArrayList<>();

        // external storage is only needed when no data directory is available
        final File dataDir = FileUtils.getDataDir(context);
        final int api = Build.VERSION.SDK_INT;
        if (dataDir == null) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // exists() is tested first, so getFeature() is reached only when it is true.
        final boolean readPhoneStatePermission = BrilabexMain.exists() && BrilabexMain.getFeature().getSystemFeature().isB2b();
        // READ_PHONE_STATE is added only up to API 28, so on API 29 a B2B build skips it.
        if (api <= 28 && readPhoneStatePermission) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        return permissions;
    }

    public static int requestPermissions(String[] permissions, Activity target, int requestCode)
    {
        final List<String> result = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) == PackageManager.PERMISSION_DENIED) {
                result.add(permission);
            }
        }

        // Only the denied subset is requested. Returning PERMISSION_DENIED here means a request
        // was started, not that the user refused.
        if (result.size() > 0) {
            ActivityCompat.requestPermissions(
                    target,
                    result.toArray(new String[result.size()]),
                    requestCode);

            return PackageManager.PERMISSION_DENIED;
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    public static int requestStartupPermissions(Activity target)
    {
        return requestPermissions(getStartupPermissions(target).toArray(new String[0]), target, RC_STARTUP);
    }

}
