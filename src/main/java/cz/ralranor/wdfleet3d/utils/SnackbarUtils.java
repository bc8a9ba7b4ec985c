/*
 * Shows Material snackbars of short, long or indefinite length on a view. The resource-id
 * overloads resolve the string through the view's context and delegate to the String overloads.
 * Each String overload logs the message at debug level, builds the snackbar with Snackbar.make,
 * shows it at once and returns it, so callers can add an action or dismiss an indefinite one.
 */
package cz.ralranor.wdfleet3d.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

/**
 * Helper class to show snackbar messages
 */
public abstract class SnackbarUtils {

    public static Snackbar showShort(View v, int resource_id) {
        return showShort(v, v.getContext().getString(resource_id));
    }

    public static Snackbar showLong(View v, int resource_id) {
        return showLong(v, v.getContext().getString(resource_id));
    }

    public static Snackbar showIndefinite(View v, int resource_id) {
        return showIndefinite(v, v.getContext().getString(resource_id));
    }

    public static Snackbar showShort(View v, String message) {
        Timber.d("showing snackbar %s", message);
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showLong(View v, String message) {
        Timber.d("showing snackbar %s", message);
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showIndefinite(View v, String message) {
        Timber.d("showing snackbar %s", message);
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        return snackbar;
    }
}
