/*
 * Sends a device identifier by e-mail as background work. send queues a job whose bundle holds the
 * identifier. onHandleWork reads it back and runs the mail sending inside LogUtils.logDataUsage,
 * and posts a short toast on the main thread only when that returns true. The message is built in
 * an IMessagePrepare callback from the logged company, the active car and an HTML body with the
 * identifier and device info.
 */
package cz.ralranor.wdfleet3d.services.job

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.SafeJob
import androidx.core.os.bundleOf
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.notifications.RunnableToast
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.IMessagePrepare
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.MailUtils
import cz.ralranor.wdfleet3d.utils.MockUtils
import javax.inject.Inject
import javax.mail.Message
import javax.mail.Multipart
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import timber.log.Timber

class SendDeviceIdentifierService : SafeJob {

    /**
     * The lateinit fields below are set only by the inject call in onCreate, and reading any of
     * them before that throws.
     */
    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    constructor() : super()

    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)

    companion object {
        fun send(context: Context, deviceIdentifier: String) {
            Timber.d("enqueueWork")

            // The job id and the "device_identifier" key identify this work, and the key must
            // match the one read in onHandleWork.
            SafeJob.enqueueWork(
                context.applicationContext,
                SendDeviceIdentifierService::class.java,
                1008,
                bundleOf("device_identifier" to deviceIdentifier)
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")

        // A missing identifier skips sending entirely, so logged stays false and no toast is
        // shown.
        val deviceIdentifier = bundle.getString("device_identifier")

        var logged = false
        deviceIdentifier?.let {
            try {
                // The cast is inside the try, so a result that is not a Boolean is caught and
                // logged like any send failure.
                logged = LogUtils.logDataUsage(applicationContext, mMainDb, mPPref.logDataUsage()) {
                    sendLogByUsingMailDirect(deviceIdentifier)
                } as Boolean
            } catch (e: Exception) {
                Timber.e(e, "Cannot send device identifier")
            }
        }

        if (logged) {
            mNotificationHelper.postOnMainThread(
                RunnableToast(
                    applicationContext,
                    applicationContext.getString(R.string.reported_to, "Example Company"),
                    Toast.LENGTH_SHORT
                )
            )
        }
    }

    private fun sendLogByUsingMailDirect(identifier: String): Boolean {
        val vehicle = mLPref.activeCarName()
        val firm = mLPref.loggedCompany()

        return MailUtils.sendMail(object : IMessagePrepare {
            override fun invoke(session: Session): Message {
                // -- Create a new message --
                val msg = MimeMessage(session)

                // -- Set the FROM and TO fields --
                msg.setFrom(InternetAddress("$identifier@fleet-mail.example"))
                msg.setRecipients(
                    Message.RecipientType.TO,
                    InternetAddress.parse(MockUtils.getEmailAddressForLogs())
                )
                msg.subject =
                    "WDFleet3D Identifikace zařízení (firma: $firm, vozidlo: $vehicle)"

                val mp = MimeMultipart()

                // If the body part cannot be added, addTextPart only logs a warning and the
                // message is still sent with an empty multipart.
                addTextPart(mp, identifier)

                msg.setContent(mp)
                return msg
            }
        })
    }

    @Suppress("SameParameterValue")
    internal fun addTextPart(mp: Multipart, identifier: String) {
        val messageText = createTextLog(identifier)

        val textPart = MimeBodyPart()
        try {
            textPart.setContent(messageText, "text/html;charset=utf-8")
            mp.addBodyPart(textPart)
        } catch (e: Exception) {
            Timber.w(e, "Can't add text multipart")
        }
    }

    /**
     * The body is a heading, the identifier and two line breaks, followed by whatever
     * LogUtils.addDeviceInfo appends from the persistent preferences.
     */
    private fun createTextLog(identifier: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("<h1>Identifikátor zařízení:</h1>")
        stringBuilder.append(identifier)
        stringBuilder.append("<br />")
        stringBuilder.append("<br />")
        LogUtils.addDeviceInfo(applicationContext, stringBuilder, mPPref)

        return stringBuilder.toString()
    }
}
