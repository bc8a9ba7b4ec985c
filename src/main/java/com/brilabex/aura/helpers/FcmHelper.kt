/*
 * Offers a Java-static requestToken entry point whose body does nothing.
 */
package com.brilabex.aura.helpers

import android.content.Context

class FcmHelper {
    companion object {
        @JvmStatic
        fun requestToken(context: Context) {}
    }
}
