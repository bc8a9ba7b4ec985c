/*
 * Builds the settings text for any versioned status, passing version name then code to the string
 * resource.
 */
@file:JvmName("ServiceStatusKt")

package cz.ralranor.wdfleet3d.services.remote.model

import android.content.Context

import cz.ralranor.wdfleet3d.R

fun Context.getVersionText(available: ServiceStatus.Version): String =
    getString(
        R.string.settings_service_wd_updater,
        available.versionName,
        available.versionCode
    )
