/*
 * Abstract holder for a static init hook that takes an Android Context.
 */
package cz.ralranor.wdfleet3d.sdk;

import android.content.Context;

public abstract class Sdk {
    public static void init(final Context context) {
    }
}
