/*
 * Lets a caller block while the user picks a phone contact. pickPhoneNumberBlocking launches the
 * picker and waits on a condition for up to two minutes. onActivityResult reads the chosen number,
 * stores it and signals the waiter. The result field is the only data the two share, and an empty
 * string covers cancel, failure, timeout or no activity.
 */
package com.brilabex.aura.feature.phone

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract

import com.brilabex.aura.BrilabexApplication
import com.brilabex.aura.BrilabexMain

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

class PhoneNumberPicker {

    @Volatile private var result: String = ""
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    private fun setResult(result: String) {
        // The value is written before the signal, and @Volatile makes it visible to the waiting
        // thread.
        this.result = result
        lock.withLock { condition.signal() }
    }

    fun onActivityResult(resultCode: Int, intent: Intent?) {
        val activity = BrilabexMain.getActivity()
        when {
            resultCode != Activity.RESULT_OK || intent == null || activity == null -> setResult("")
            else -> {
                try {
                    val contactUri = intent.data
                    if (contactUri == null) {
                        setResult("")
                        return
                    }
                    val cursor = activity.contentResolver.query(contactUri, null, null, null, null)
                    if (null == cursor) {
                        setResult("")
                        return
                    }
                    try {
                        // If the cursor is empty, moveToFirst fails and getString throws, so the
                        // catch below stores an empty string.
                        cursor.moveToFirst()
                        val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        setResult(number)
                    } finally {
                        cursor.close()
                    }
                } catch (e: Exception) {
                    setResult("")
                    BrilabexApplication.logException(e)
                }
            }
        }
    }

    fun pickPhoneNumberBlocking(): String {
        BrilabexMain.getActivity()?.let { activity ->
            result = ""
            activity.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 228)
            lock.withLock {
                // await returns on signal or after two minutes; on timeout the result is still the
                // empty string set before launch.
                condition.await(2, TimeUnit.MINUTES)
            }
            return result
        }
        return ""
    }
}
