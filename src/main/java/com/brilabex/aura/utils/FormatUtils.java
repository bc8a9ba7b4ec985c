/*
 * Turns a byte count into a short size text, stepping by 1024.
 */
package com.brilabex.aura.utils;

import java.util.Locale;

public class FormatUtils {

    /** 1536 -> "1.5 kB", 3221225472 -> "3.0 GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"kB", "MB", "GB", "TB"};
        double value = bytes;
        // The index starts below kB, so the first division lands on index 0: 2048 divides once to
        // give "2.0 kB". The loop stops at TB, so 2^50 bytes shows as "1024.0 TB".
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
