/*
 * Sets up the app process only when its process name equals the package name: it creates the
 * uncaught-exception handler, starts the traffic counter and, below API 27, installs Conscrypt.
 * WorkManager reads its configuration from FcdHelper, and logException prints a throwable and then
 * passes it to the system feature.
 */
package com.brilabex.aura

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.brilabex.aura.errorhandling.BrilabexUncaughtExceptionHandler
import com.brilabex.aura.feature.http.TrafficCounter
import com.brilabex.aura.helpers.FcdHelper
import java.security.Security
import org.conscrypt.Conscrypt

class BrilabexApplication : MultiDexApplication(), Configuration.Provider {
	var mExcHandler: BrilabexUncaughtExceptionHandler? = null

	/**
	 * Finds the process entry for this pid. A missing ActivityManager or entry yields null, which
	 * never equals packageName, so the result is false.
	 */
	private fun isMainAppProcess(): Boolean = packageName ==
		(getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
			?.runningAppProcesses
			?.firstOrNull { it.pid == Process.myPid() }
			?.processName

	override val workManagerConfiguration get() = FcdHelper.getWorkManagerConfiguration()

	override fun onCreate() {
		super.onCreate()
		// Secondary processes return here and skip all setup below.
		if (!isMainAppProcess()) {
			return
		}
		mExcHandler = BrilabexUncaughtExceptionHandler(applicationContext)
		TrafficCounter.getInstance().init()

		// Use Conscrypt as the preferred security provider for lower API levels
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
			// Position 1 ranks Conscrypt ahead of every provider already installed.
			Security.insertProviderAt(Conscrypt.newProvider(), 1)
		}
	}

	companion object {
		@JvmStatic
		fun logException(throwable: Throwable) {
			throwable.printStackTrace()
			// Skipped silently when there is no feature or no system feature.
			BrilabexMain.getFeature()?.systemFeature?.logException(throwable)
		}
	}
}
