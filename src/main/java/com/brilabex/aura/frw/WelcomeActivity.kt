/*
 * Runs the welcome screen. It asks for the startup permissions, either when the button is pressed
 * or when a ten-second countdown runs out, and finishes with RESULT_OK once they are granted. If
 * preinstalled resources were found outside the Brilabex directory, it first moves or copies them
 * in. onCreate finds the resources and starts the countdown, and both the button and the countdown
 * call requestPermissions. The system answer arrives in onRequestPermissionsResult, which either
 * finishes the screen or shows which permissions were denied so the button can retry. The rejected
 * and approved sets and the two flags collect the outcome, and onDestroy reads them to log one
 * analytics event.
 */
package com.brilabex.aura.frw

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.brilabex.aura.R
import com.brilabex.aura.BrilabexMain
import com.brilabex.aura.BrilabexPreferences
import com.brilabex.aura.analytics.AnalyticsLogger
import com.brilabex.aura.utils.FileUtils
import com.brilabex.aura.utils.PermissionsUtils
import com.brilabex.aura.utils.Utils

import java.io.File

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class WelcomeActivity : AppCompatActivity() {
    companion object {

        /**
         * Request code checked in onRequestPermissionsResult. RC_APP_SETTINGS is checked in
         * onActivityResult so that returning from the settings screen asks again.
         */
        private const val RC_PERMISSIONS = 102

        private const val RC_APP_SETTINGS = 101
    }

    private var btnContinue: Button? = null

    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null
    private var tvPhonePermission: TextView? = null
    private var tvStoragePermission: TextView? = null

    /**
     * Null when no preinstalled resources were found. When it is non-null, requestPermissions may
     * add write access and finishActivity relocates the directory.
     */
    private var preinstalledResDir: File? = null

    /**
     * Set once any result held a denial. Together with allPermissionsGranted it picks the
     * "approvedAll" analytics value.
     */
    private var hasRejectedPermissions: Boolean = false

    private var allPermissionsGranted = false

    /**
     * Time of the last request, compared in onRequestPermissionsResult to spot a denial that came
     * back within 400 ms.
     */
    private var askPermissionsTime = 0L

    /**
     * Both sets are cleared and rebuilt on each non-empty permission result, so they describe only
     * the latest answer.
     */
    private val rejectedPermissions = HashSet<String>()

    private val approvedPermissions = HashSet<String>()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each tick subtracts one before testing, so from 10 the label gains a suffix from 5 down to
     * 0, and requestPermissions runs on the tenth tick, about ten seconds in.
     */
    private var autoCloseCounter = 10

    private lateinit var timerTask: Runnable

    private lateinit var buttonText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled is the default, so leaving by back or by a settings failure reports cancel.
        // Only finishActivity sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        setContentView(R.layout.activity_welcome)

        btnContinue = findViewById<Button>(R.id.btnContinue)!!.apply {
            setOnClickListener {
                requestPermissions()
            }
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        tvPhonePermission = findViewById(R.id.tvPhonePermission)
        tvStoragePermission = findViewById(R.id.tvStoragePermission)

        // Looked up once here. Both requestPermissions and finishActivity reuse this value.
        preinstalledResDir = FileUtils.findPreinstalledResources(this).also {
            if (it != null) {
                Toast.makeText(this, R.string.com_brilabex_preinstalled_found, Toast.LENGTH_SHORT).show()
            }
        }

        startAutoCloseTimer()
    }

    private fun startAutoCloseTimer() {
        // Saves the unsuffixed label so each tick rebuilds "label (n)" instead of stacking
        // suffixes.
        buttonText = btnContinue?.text.toString()
        timerTask = Runnable {
            autoCloseCounter--
            if (autoCloseCounter <= 5) {
                btnContinue?.text = "$buttonText ($autoCloseCounter)"
            }
            // The runnable reposts itself every second until the counter reaches zero.
            if (autoCloseCounter == 0) requestPermissions() else handler.postDelayed(timerTask, 1000)
        }
        handler.postDelayed(timerTask, 1000)
    }

    private fun requestPermissions() {
        // Cancels the countdown whether the button or the timer got here, so the timer cannot
        // trigger a second request.
        handler.removeCallbacksAndMessages(null)
        askPermissionsTime = System.currentTimeMillis()
        // From API level R onward no runtime request is made and everything counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            allPermissionsGranted = true
            finishActivity()
        } else {
            // The path is initialised before it is read, because the WRITE check below compares
            // the resource directory against it.
            BrilabexPreferences.initializeBrilabexDirPath(this)
            val brilabexDir = BrilabexPreferences.getBrilabexDirPath(this)

            val permissions = PermissionsUtils.getStartupPermissions(this)
            preinstalledResDir?.apply {
                // Write access is needed only when the preinstalled resources lie outside the
                // Brilabex directory and must be moved. The contains check keeps the permission from
                // being listed twice.
                if (!startsWith(brilabexDir) && !permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            // A return of 0 is handled as nothing left to ask, so the screen finishes at once.
            // Otherwise the answer comes back in onRequestPermissionsResult.
            if (PermissionsUtils.requestPermissions(permissions.toTypedArray(), this, RC_PERMISSIONS) == 0) {
                allPermissionsGranted = true
                finishActivity()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty result, such as from an interrupted request, is ignored and leaves the screen
        // and the earlier sets unchanged.
        if (grantResults.isEmpty()) return
        rejectedPermissions.clear()
        approvedPermissions.clear()
        if (requestCode == RC_PERMISSIONS) {
            for ((i, grantResult) in grantResults.withIndex()) {
                when (grantResult) {
                    PackageManager.PERMISSION_DENIED -> {
                        rejectedPermissions.add(permissions[i])
                        setResult(Activity.RESULT_CANCELED)
                        // an almost immediate denial means no dialog was shown, so open the app settings
                        if (rejectedPermissions.size == 1 && abs(System.currentTimeMillis() - askPermissionsTime) < 400L) {
                            goToSettings()
                        }
                    }
                    PackageManager.PERMISSION_GRANTED -> approvedPermissions.add(permissions[i])
                }
            }
        }
        if (rejectedPermissions.isEmpty()) {
            allPermissionsGranted = true
            finishActivity()
        } else {
            // Swaps the welcome texts for explanations of the denied groups only, and relabels the
            // button so pressing it retries.
            hasRejectedPermissions = true
            tvTitle?.visibility = GONE
            tvSubtitle?.visibility = GONE

            // Read and write storage share one explanation text.
            tvStoragePermission?.visibility = if (
                rejectedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                rejectedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) VISIBLE else GONE
            tvPhonePermission?.visibility = if (rejectedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) VISIBLE else GONE
            btnContinue?.text = getText(R.string.com_brilabex_welcome_allow_permissions)
        }
    }

    /**
     * Opens this app's details page in system settings. If launching fails, the screen closes as
     * cancelled.
     */
    private fun goToSettings() {
        try {
            startActivityForResult(Intent().apply {
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", packageName, null)
            }, RC_APP_SETTINGS)
        } catch (ex: Exception) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Finishes with RESULT_OK on all three paths: no resources, resources already inside the
     * Brilabex directory, or after relocating them.
     */
    private fun finishActivity() {
        preinstalledResDir?.let { resDir ->
            BrilabexPreferences.initializeBrilabexDirPath(this)
            val brilabexDirPath = BrilabexPreferences.getBrilabexDirPath(this)
            if (resDir.startsWith(brilabexDirPath)) {
                // resources already lie inside the Brilabex directory, nothing to move
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // The copy runs in lifecycleScope with a non-cancelable spinner and a disabled
                // button, so the user cannot start a second request during it.
                lifecycleScope.launch {
                    val pd = ProgressDialog(this@WelcomeActivity).apply {
                        setProgressStyle(ProgressDialog.STYLE_SPINNER)
                        setMessage(Utils.getBrilabexString(this@WelcomeActivity, R.string.com_brilabex_message_copying_res))
                        setCancelable(false)
                        show()
                    }
                    btnContinue?.isEnabled = false
                    // A rename is tried first on the main thread. Only if it returns false does
                    // the recursive copy run on the IO dispatcher, and the source is deleted only
                    // after a successful copy.
                    val success = resDir.renameTo(File(brilabexDirPath)) || withContext(Dispatchers.IO) {
                        FileUtils.copyDirs(resDir, brilabexDirPath).also {
                            if (it) {
                                // remove preinstalled resources dir when copied successfully
                                resDir.deleteRecursively()
                            }
                        }
                    }
                    // The toast reports success or failure, but RESULT_OK follows either way.
                    Toast.makeText(this@WelcomeActivity,
                        if (success) R.string.com_brilabex_preinstalled_success else R.string.com_brilabex_preinstalled_fail,
                        Toast.LENGTH_LONG).show()
                    // Suspends once so pending main-thread work can run before the dialog is
                    // dismissed and the activity finishes.
                    yield()
                    pd.dismiss()
                    btnContinue?.isEnabled = true
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } ?: run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Returning from the app settings screen always asks again, whatever resultCode says.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_APP_SETTINGS) {
            requestPermissions()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removes any pending countdown tick so it cannot call requestPermissions after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        logFlurryEvent()
        super.onDestroy()
    }

    private fun logFlurryEvent() {
        val map = HashMap<String, String>()

        // Any orientation other than portrait is logged as "landscape".
        map["display"] = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"

        if (!hasRejectedPermissions) {
            // "exit" means the screen closed with no denial and without granting, for example
            // before answering.
            map["approvedAll"] = if (allPermissionsGranted) "first_time_yes" else "exit"
        } else {
            if (allPermissionsGranted) {
                map["approvedAll"] = "repeated_yes"
            } else {
                map["approvedAll"] = "no"
                // With no approvals, "all" is logged. Otherwise denied write, phone or location
                // become labels joined with "+", for example "files+phone".
                if (approvedPermissions.isEmpty()) {
                    map["rejected"] = "all"
                } else {
                    val list = arrayListOf<String>()
                    if (rejectedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        list.add("files")
                    }
                    if (rejectedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                        list.add("phone")
                    }
                    if (rejectedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        list.add("loc")
                    }
                    // A denial of only READ_EXTERNAL_STORAGE matches none of the labels and is
                    // logged as "N/A".
                    map["rejected"] = if (list.isEmpty()) "N/A" else TextUtils.join("+", list)
                }
            }
        }

        // The event is logged only when BrilabexMain exists.
        if (BrilabexMain.exists()) {
            BrilabexMain.getFeature().systemFeature.logEvent("permissions", map, AnalyticsLogger.EventType.Event)
        }
    }
}
