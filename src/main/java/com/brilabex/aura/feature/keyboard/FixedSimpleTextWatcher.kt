/*
 * Back-key events with a down or up action return false, so the key is left unconsumed.
 */
package com.brilabex.aura.feature.keyboard

import android.view.KeyEvent
import android.view.View

/**
 * Lets back key events pass through instead of handling them in [SimpleTextWatcher].
 */
class FixedSimpleTextWatcher(listener: SimpleTextWatcher.OnEditTextModifiedListener) : SimpleTextWatcher(listener) {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Any other key, any other action and a null event fall through to SimpleTextWatcher's own
        // handling.
        if (null != event && event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false
            }
        } else if (null != event && event.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false
            }
        }

        return super.onKey(view, keyCode, event)
    }
}
