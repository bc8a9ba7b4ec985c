/*
 * Builds the launch intent for this app's own package, or null if it has none.
 */
package com.brilabex.aura

import android.content.Context
import android.content.Intent

object FlavorSpecific {
    @JvmStatic
    fun getMainActivityIntent(context: Context): Intent? {
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
    }
}
