/*
 * Callback that returns an Android Context, used to load string resources.
 */
package cz.ralranor.wdfleet3d.brilabex;

import android.content.Context;

public interface ISygiCommandCallback {
    Context getRealContext();
}
