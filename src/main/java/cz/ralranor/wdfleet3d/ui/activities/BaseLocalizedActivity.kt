/*
 * Base activity that applies the stored app language to the context and re-applies the theme mode
 * from preferences. The theme id chosen in setCustomTheme is remembered, so a configuration change
 * that yields a different id triggers onThemeChanged for subclasses.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.getThemeColor
import javax.inject.Inject
import timber.log.Timber

@SuppressLint("Registered")
abstract class BaseLocalizedActivity : BaseActivity() {

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    internal lateinit var mWebServiceBase: WebService

    private var mThemeResIdCurrent = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        FleetApp.getComponent(this).inject(this)
        LocalizationUtils.setLanguage(this, mPPref)
        super.onCreate(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so injection happens here for mPPref and
        // mWebServiceBase to be usable. The context is wrapped with the stored language only when
        // LocalizationUtils.hasLanguage approves; otherwise the base context is used.
        FleetApp.getComponent(newBase).inject(this)
        val context = if (LocalizationUtils.hasLanguage(mPPref, mWebServiceBase)) {
            LocalizationUtils.getContextWithLanguage(newBase, mPPref.language())
        } else {
            newBase
        }
        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-apply theme and notify when it changed
        val themeResIdNew = Utils.setThemeMode(this, mPPref)
        Timber.d("Theme id old $mThemeResIdCurrent, new $themeResIdNew")
        // mThemeResIdCurrent starts at -1 and is set from setCustomTheme during creation, so only
        // a real change of theme id calls the hook.
        if (themeResIdNew != mThemeResIdCurrent) {
            onThemeChanged()
        }
        mThemeResIdCurrent = themeResIdNew
    }

    open fun onThemeChanged() {}

    override fun setCustomTheme() {
        mThemeResIdCurrent = Utils.setThemeMode(this, mPPref)
        // On API 31 and up, the decor view background is set to the theme's window background
        // color.
        if (Build.VERSION.SDK_INT >= 31) {
            val decorView = window.decorView
            decorView.setBackgroundColor(getThemeColor(android.R.attr.windowBackground))
        }
    }
}
