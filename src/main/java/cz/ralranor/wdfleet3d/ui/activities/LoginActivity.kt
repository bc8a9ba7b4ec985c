/*
 * Runs the sign-in screen. On creation it deletes the local database file and registers one
 * receiver for three web-service result broadcasts. If the app is online and activated, it asks
 * the server for stored app settings; otherwise it shows the manual form. A manual click and a
 * usable settings reply both go through startLogin, and its reply is handled by resolveLogin.
 * Success saves the credentials to LoggedPref and opens MenuActivity. The fields mCompany,
 * mUsername, mPassword, mPendingAutoLogin and mCarId carry state from the request to the broadcast
 * handlers.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.firebase.analytics.FirebaseAnalytics
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityLoginBinding
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.job.SendDeviceIdentifierService
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.settings.DebugSettingsActivity
import cz.ralranor.wdfleet3d.ui.activities.settings.DiagnosticSettingsActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LicenseUtils
import cz.ralranor.wdfleet3d.utils.MockUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.Utils
import timber.log.Timber
import javax.inject.Inject
import kotlin.text.Charsets

class LoginActivity : BaseLocalizedActivity(), View.OnClickListener {

    @Inject
    lateinit var mWebService: WebService
    @Inject
    lateinit var mLPref: LoggedPref

    /**
     * Stays null until setContentView in onCreate, and every use goes through a safe call, so any
     * call made earlier does nothing.
     */
    private var mBinding: ActivityLoginBinding? = null
    
    // login input fields
    private var mCompany: String? = null
    /**
     * Filled either from the form in onClick or from the server extras in resolveGetMobileAppSet,
     * then read by startLogin and resolveSuccessfulLogin.
     */
    private var mUsername: String? = null
    private var mPassword: String? = null
    /**
     * True only from a usable settings reply until the login result. It decides whether a failure
     * reveals the hidden form and whether the autologin flag and car id are stored.
     */
    private var mPendingAutoLogin = false
    /**
     * -1 means no car; a server idCar of 0 is mapped to -1.
     */
    private var mCarId = -1

    /**
     * Runs on every login reply so the button can be pressed again. INVISIBLE hides the progress
     * but keeps its layout space.
     */
    private fun resetLoginState() {
        mBinding?.loginButton?.apply {
            isEnabled = true
            setText(R.string.login_button)
        }
        Utils.stopProgress(mBinding?.progress, View.INVISIBLE)
    }

    /**
     * Fallback for every unusable settings reply: it stops the loading progress and reveals the
     * form.
     */
    private fun continueWithStandardLogin() {
        Utils.stopProgress(mBinding?.progress)
        showLoginLayout()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before mWebService or mLPref is used further down.
        FleetApp.getComponent(this).inject(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Delete database file
        deleteDatabase("WDFleet3D.db")

        // All three actions share mReceiver, and onReceive dispatches by action. Registering
        // before any request is sent means the reply cannot arrive unheard.
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.1"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.26"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.31"), ContextCompat.RECEIVER_NOT_EXPORTED)

        // get information about internet connection
        val inetAvailable = Utils.isInternetAvailable(applicationContext)

        // inflate the layout
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        mBinding?.let { binding ->
            // handle device identifier if present
            binding.textDeviceIdentifier.text = LicenseUtils.getCustomIMEI(this)
            binding.textDeviceIdentifier.setOnClickListener {
                Utils.copyToClipboard(this, binding.textDeviceIdentifier.text)
                SnackbarUtils.showShort(binding.root, R.string.about_text_copied)
            }
            binding.textDeviceIdentifier.setOnLongClickListener {
                SendDeviceIdentifierService.send(this, binding.textDeviceIdentifier.text.toString())
                true
            }
        }

        // load the mobile app settings when activated and online, else show login form
        // (with dialog when offline)
        if (inetAvailable) {
            // When activated, the form stays hidden behind the loading layout until
            // resolveGetMobileAppSet handles the reply broadcast.
            if (mPPref.activated()) {
                showLoadingLayout()
                // show progress
                Utils.startProgress(mBinding?.progress)
                val customIMEI = LicenseUtils.getCustomIMEI(applicationContext)
                mWebService.getMobileAppSet(customIMEI, mPPref.activateCode(), -1)
            } else {
                showLoginLayout()
            }
        } else {
            // When offline, the user gets the dialog and still gets the form.
            showOfflineDialog()
            showLoginLayout()
        }

        logLifecycle(LoginActivity::class.java, "OnCreate")
    }

    private fun showLoadingLayout() {
        mBinding?.apply {
            loadingLayout.visibility = View.VISIBLE
            loginLayout.visibility = View.GONE
            navBrilabex.visibility = View.GONE
        }
    }

    private fun showLoginLayout() {
        mBinding?.apply {
            loadingLayout.visibility = View.GONE
            loginLayout.visibility = View.VISIBLE
            navBrilabex.visibility = View.VISIBLE

            // Listeners are attached each time the form is shown. setOnClickListener replaces any
            // earlier listener, so repeated calls do not stack.
            loginButton.setOnClickListener(this@LoginActivity)
            navBrilabex.setOnClickListener(this@LoginActivity::onClickNavigation)

            MockUtils.fillLogin(mBinding)
        }
    }

    override fun onResume() {
        super.onResume()

        logLifecycle(LoginActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()

        logLifecycle(LoginActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        // remove broadcast receiver
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. It is caught and logged so onDestroy still completes.
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            Timber.w(e, "receiver not unregistered")
        }

        super.onDestroy()

        logLifecycle(LoginActivity::class.java, "OnDestroy")
    }

    // on button click
    override fun onClick(v: View) {
        // save values
        mBinding?.apply {
            // The text is captured at click time and overwrites any values left by an earlier
            // automatic attempt.
            mCompany = companyEdit.text.toString()
            mUsername = userEdit.text.toString()
            mPassword = passwordEdit.text.toString()
        }

        // The company values "debug" and "debug2" open settings screens instead of logging in, and
        // back_class tells those screens where to return.
        when (mCompany) {
            "debug" -> {
                val intent = Intent(this@LoginActivity, DiagnosticSettingsActivity::class.java).apply {
                    putExtra("back_class", LoginActivity::class.java)
                }
                ActivityUtils.finishAndStartActivity(this@LoginActivity, intent)
            }
            "debug2" -> {
                val intent = Intent(this@LoginActivity, DebugSettingsActivity::class.java).apply {
                    putExtra("back_class", LoginActivity::class.java)
                }
                ActivityUtils.finishAndStartActivity(this@LoginActivity, intent)
            }
            else -> startLogin()
        }
    }

    // click to navigation
    private fun onClickNavigation(view: View) {
        ActivityUtils.launchNavigationActivity(this, 2, mPPref)
    }

    /*
     * PRIVATE
     */

    // RECEIVERS

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "cz.ralranor.wdfleet.intent.1", "cz.ralranor.wdfleet.intent.26" -> resolveLogin(intent)
                "cz.ralranor.wdfleet.intent.31" -> resolveGetMobileAppSet(intent)
            }
        }
    }

    private fun resolveLogin(intent: Intent) {
        val controller = this
        // reset button and progress bar
        resetLoginState()

        // handle webservice result
        val result = intent.getIntExtra("webservice_result_code", -100)
        Timber.d("resolveLogin(): result=%s", result)

        // report login result only if user allow collecting auth events
        if (Utils.isCrashAnalyticsAllowed()) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.METHOD, "Digits")
                putString("Company", controller.mCompany)
                putString("Username", controller.mUsername)
            }
            FleetApp.getFirebaseAnalytics(applicationContext).logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        }

        // Only 1 counts as success. -101 shows the offline dialog, and every other code, including
        // the default -100, shows the error dialog.
        when (result) {
            1 -> resolveSuccessfulLogin()
            -101 -> showOfflineDialog()
            else -> resolveErrorLogin()
        }

        // An automatic attempt hid the form, so a failed one reveals it and clears the flag; later
        // manual failures then skip this step. Success needs nothing here because the activity
        // finishes.
        if (result != 1 && mPendingAutoLogin) {
            mPendingAutoLogin = false
            showLoginLayout()
        }
    }

    private fun resolveGetMobileAppSet(intent: Intent) {
        val result = intent.getIntExtra("webservice_result_code", -100)
        // Any code other than 100, missing extras, a nonzero err or an idUser of 0 falls back to
        // the form. For example, err=0 with idUser=0 shows the form.
        if (result != 100) {
            continueWithStandardLogin()
            return
        }

        val extras = intent.getBundleExtra("webservice_result_extras")
        if (extras == null) {
            continueWithStandardLogin()
            return
        }

        val getMobileAppSetResult = extras.getInt("err")
        val idUser = extras.getInt("idUser")
        if (getMobileAppSetResult != 0 || idUser == 0) {
            continueWithStandardLogin()
            return
        }

        val car = extras.getInt("idCar")
        // For example, idCar=0 becomes -1, so resolveSuccessfulLogin stores no pending car.
        mCarId = if (car == 0) -1 else car
        mCompany = extras.getString("company")
        mUsername = extras.getString("username")
        // The password arrives Base64-encoded. A missing value is decoded from an empty input.
        mPassword = String(Base64.decode(extras.getString("password") ?: "", Base64.DEFAULT), Charsets.UTF_8)
        // Set before startLogin so that resolveLogin and resolveSuccessfulLogin treat this attempt
        // as automatic.
        mPendingAutoLogin = true

        // start login
        startLogin()
    }

    // PRIVATE

    private fun startLogin() {
        // The button stays disabled while the request runs, which blocks a second attempt until
        // resetLoginState re-enables it on the reply.
        mBinding?.loginButton?.apply {
            setText(R.string.login_in_progress_button)
            isEnabled = false
        }
        Utils.startProgress(mBinding?.progress)

        // perform login
        mWebService.loginAccess(mCompany ?: "", mUsername ?: "", mPassword ?: "", -1)
    }

    private fun resolveSuccessfulLogin() {
        // actually logged in - remember in static variable
        MenuActivity.sLoggedIn = true
        // clear old preferences
        mLPref.clearPreferences()
        // save new preferences
        mLPref.apply {
            loggedCompany(mCompany)
            loggedUsername(mUsername)
            loggedPassword(mPassword)

            // A null binding counts as not remembered.
            val isChecked = mBinding?.checkbox?.isChecked ?: false
            rememberLogin(isChecked)

            // Only automatic logins store the autologin flag and car id. After a manual login they
            // stay cleared.
            if (mPendingAutoLogin) {
                loggedWithAutologin(true)
                if (mCarId != -1)
                    pendingActiveCarId(mCarId)
            }
        }

        // change activity to menu
        ActivityUtils.finishAndStartActivity(this, MenuActivity::class.java)
    }

    /**
     * The error and offline dialogs are separate activities built by
     * DialogSimpleSelectActivity.Builder; each has one OK item.
     */
    private fun resolveErrorLogin() {
        // show error to user
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.login_dialog_cant_login_title)
                .addSingleInputItem(R.string.ok)
                .build()
        ActivityUtils.startActivity(this, intent)
    }

    private fun showOfflineDialog() {
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.login_offline)
                .addSingleInputItem(R.string.ok)
                .build()
        ActivityUtils.startActivity(this, intent)
    }
}
