/*
 * A status source that callers start with register and end with unregister.
 */
package com.brilabex.aura.feature.gps

interface GpsStatusAdapter {
    fun register()
    fun unregister()
}
