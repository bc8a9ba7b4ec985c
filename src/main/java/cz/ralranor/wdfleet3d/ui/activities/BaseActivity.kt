/*
 * Base activity that installs the splash screen and runs a theme hook before the superclass
 * onCreate, and turns the hardware volume keys into notification volume steps. Subclasses override
 * setCustomTheme to apply their theme at that point.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import cz.ralranor.wdfleet3d.utils.changeNotificationVolume

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    companion object {
        private val startApp = System.currentTimeMillis()
    }

    private var mSplashScreen: SplashScreen? = null
    protected open fun setCustomTheme() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls come before super.onCreate, so the splash screen and theme are in place
        // before the activity builds its window.
        mSplashScreen = installSplashScreen()
        setCustomTheme()
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        mSplashScreen = null
        super.onDestroy()
    }

    fun logLifecycle(cls: Class<*>, method: String?, vararg s: Any?) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down steps by -1 and up by +1. The key is consumed only when the change
            // succeeds; otherwise default volume handling runs.
            val result = changeNotificationVolume(this, if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) -1 else 1, 1)
            if (result) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Key-up for volume keys is always consumed, even when key-down fell through to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
