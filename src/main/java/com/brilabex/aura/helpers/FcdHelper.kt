/*
 * Provides empty init and stop hooks and a WorkManager configuration built with all Builder
 * defaults.
 */
package com.brilabex.aura.helpers

import androidx.work.Configuration

object FcdHelper {
    fun init() {}

    fun stop() {}

    fun getWorkManagerConfiguration() = Configuration.Builder().build()
}
