package cz.ralranor.wdfleet3d.services.job

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.core.app.SafeJob
import androidx.work.WorkerParameters

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.events.SendLogResultEvent
import cz.ralranor.wdfleet3d.io.webservices.EWebServices
import cz.ralranor.wdfleet3d.notifications.RunnableToast
import cz.ralranor.wdfleet3d.services.ServiceExecutor
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.backup.EBackupType
import cz.ralranor.wdfleet3d.services.maps.MapsManager
import cz.ralranor.wdfleet3d.services.remote.UpdaterService
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus
import cz.ralranor.wdfleet3d.services.remote.model.getVersionText
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.IMessagePrepare
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.MailUtils
import cz.ralranor.wdfleet3d.utils.MockUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.inject.Inject
import javax.mail.Message
import javax.mail.Multipart
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.util.ByteArrayDataSource

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Background job with two modes picked from its input bundle: it either only restarts app logging,
 * or it builds a diagnostic email (an HTML report plus compressed log, request, crash, backup and
 * updater attachments) and sends it. The companion functions enqueue it with the matching bundle.
 */
class SendLogService : SafeJob {
    constructor() : super()
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)

    /**
     * These injected fields are filled only in onCreate through the app component. onHandleWork
     * and every helper below depend on that having happened first.
     */
    @Inject
    lateinit var mPPref: PersistentPref
    @Inject
    lateinit var mLPref: LoggedPref
    @Inject
    lateinit var mMainDb: DatabaseMain
    @Inject
    lateinit var mRequestsDb: DatabaseRequests
    @Inject
    lateinit var mBackupManager: BackupManager
    @Inject
    lateinit var mMapsManager: MapsManager

    /**
     * In restart mode, a toast is posted only when restartLogging did not throw. In send mode, it
     * reads the report fields, asks the updater for its status, exports a LOG backup, optionally
     * waits for updater info, and then calls sendLog exactly once on either branch.
     */
    override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")
        // Only the companion restartLogging puts this flag. Bundles from sendLogMessage lack it,
        // so the false default sends them to the mail branch.
        if (bundle.getBoolean("only_restart_logging", false)) {
            var restarted = true
            try {
                restartLogging()
            } catch (e: Exception) {
                Timber.e(e, "Cannot restart log!")
                restarted = false
            }
            if (restarted) {
                mNotificationHelper.postOnMainThread(RunnableToast(applicationContext, R.string.toast_log_restarted, 0))
            }
        } else {
            val comment = bundle.getString("comment")
            val typeProblem = bundle.getString("type_problem", "")
            // Defaults to 1 when the key is missing; it is forwarded unchanged to
            // sendLogByUsingMailDirect.
            val type = bundle.getInt("type", 1)
            var brilabexInfo: String? = bundle.getString("brilabex_info")
            val serviceStatus = UpdaterService.isAvailableStatus(applicationContext)
            val updaterVersion: String
            // updaterVersion stays an empty string unless the status is a ServiceStatus.Version.
            updaterVersion = if (serviceStatus is ServiceStatus.Version) {
                applicationContext.getVersionText(serviceStatus)
            } else {
                ""
            }
            // A failed export is logged and becomes null, so the mail still goes out, just without
            // the backup attachment.
            val backupFile = try {
                mBackupManager.exportBackup(EBackupType.LOG, false)
            } catch (e: Exception) {
                Timber.e(e, "Cannot export backup for log!")
                null
            }


            // get Updater logs if Updater is installed
            if (serviceStatus is ServiceStatus.Available) {
                // onServiceConnected requests the updater status with true. onInfo stores the
                // updater log URI and info text in the instance fields and releases the latch. A
                // disconnect also releases the latch, but leaves those fields untouched.
                val updaterService = UpdaterService()
                val wasLogSent = AtomicBoolean(false)
                try {
                    val latch = CountDownLatch(1)
                    updaterService.bindService(applicationContext, object : UpdaterService.ListenerService {
                        override fun onServiceConnected() {
                            updaterService.getUpdaterServiceStatus(true)
                        }

                        override fun onServiceDisconnected() {
                            latch.countDown()
                        }

                        override fun onInfo(info: CharSequence, uri: Uri?) {
                            mUpdaterLogUri = uri
                            mUpdaterInfo = info
                            wasLogSent.set(true)
                            latch.countDown()
                        }
                    })
                    // Waits at most 90 seconds. On timeout, await returns false and control falls
                    // through to finally, with the updater fields still null if onInfo never
                    // fired.
                    latch.await(90L, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    Timber.d(e, "Cannot get Updater info!")
                } finally {
                    // Sending inside finally means the log goes out whether the wait ended by
                    // info, disconnect, timeout or interruption. The service is unbound only after
                    // sending.
                    sendLog(
                            typeProblem,
                            comment,
                            brilabexInfo,
                            mUpdaterInfo,
                            updaterVersion,
                            mUpdaterLogUri,
                            type,
                            backupFile)
                    updaterService.unBindService(applicationContext)
                }
            } else {
                // Here nothing has called onInfo, so the updater fields keep their initial nulls
                // and no updater text or attachment is added.
                sendLog(
                        typeProblem,
                        comment,
                        brilabexInfo,
                        mUpdaterInfo,
                        updaterVersion,
                        mUpdaterLogUri,
                        type,
                        backupFile)
            }
        }
    }

    /**
     * Does nothing when comment is null. Otherwise it records data usage first, swallowing errors,
     * then runs the mail send as the lambda of LogUtils.logDataUsage with the stored preference.
     * The Boolean that comes back decides whether the "reported to" toast appears.
     */
    private fun sendLog(
            typeProblem: String,
            comment: String?,
            brilabexInfo: String?,
            updaterInfo: CharSequence?,
            updaterVersion: String,
            updaterLogUri: Uri?,
            type: Int,
            backupFile: File?) {
        comment?.let {
            try {
                // A failure to record usage is logged and never blocks the send.
                LogUtils.logDataUsageNow(applicationContext, mPPref, mMainDb, 31, true)
            } catch (e: Exception) {
                Timber.e(e, "Cannot log data usage!")
            }
            // reported takes the Boolean returned by logDataUsage. Any exception from it, or from
            // the mail send inside the lambda, turns into false, so no toast is shown.
            val reported = try {
                LogUtils.logDataUsage(
                        applicationContext,
                        mMainDb,
                        mPPref.logDataUsage()
                ) {
                    sendLogByUsingMailDirect(
                            typeProblem,
                            comment,
                            brilabexInfo,
                            type,
                            updaterInfo,
                            updaterVersion,
                            updaterLogUri,
                            backupFile)
                }
            } catch (e: Exception) {
                Timber.e(e, "Cannot send log")
                false
            }
            if (reported) {
                // The toast formats this fixed name into R.string.reported_to; it is not the
                // logged company used in the mail sender.
                val parent = "Example Corp"
                mNotificationHelper.postOnMainThread(
                        RunnableToast(
                                applicationContext,
                                applicationContext.getString(R.string.reported_to, parent),
                                0
                        )
                )
            }
        }
    }

    /**
     * Written only by the onInfo callback during the bind wait, then read in onHandleWork when
     * sendLog is called.
     */
    private var mUpdaterLogUri: Uri? = null
    private var mUpdaterInfo: CharSequence? = null

    /**
     * Running total added to by every attach helper. Text counts as its UTF-8 byte length; files
     * count as their length, truncated to Int.
     */
    private var mBytes = 0

    /**
     * The HTML report from LogUtils.createTextLog becomes the first body part. If adding it fails,
     * only a warning is logged and the remaining parts are still attached.
     */
    private fun addTextPart(
            multiPart: Multipart,
            typeProblem: String,
            comment: String?,
            brilabexInfo: String?,
            updaterInfo: CharSequence?,
            updaterVersion: String
    ) {
        val text = LogUtils.createTextLog(applicationContext,
                typeProblem,
                comment,
                brilabexInfo,
                updaterInfo,
                updaterVersion,
                mMainDb,
                mRequestsDb,
                mMapsManager,
                mPPref,
                mLPref)
        val mp = MimeBodyPart()
        try {
            mp.setContent(text, "text/html;charset=utf-8")
            multiPart.addBodyPart(mp)
        } catch (e: Exception) {
            Timber.w(e, "Can't add text multipart")
        }

        // Runs even when the part could not be added. Kotlin's toByteArray defaults to UTF-8, so a
        // 10-character text containing one two-byte letter adds 11.
        mBytes += text.toByteArray().size
    }

    /**
     * requests.txt is regenerated from the database on every send, then gzipped to requests.txt.gz
     * in the app's external files directory. It is attached only when the file exists and is
     * non-empty.
     */
    private fun addRequests(multiPart: Multipart) {
        saveRequestsToFile()
        val requestsFile = File(applicationContext.getExternalFilesDir(null), "requests.txt")
        if (requestsFile.exists() && requestsFile.length() > 0) {
            val compressedFile = File(applicationContext.getExternalFilesDir(null), "requests.txt.gz")
            Utils.gzipIt(requestsFile, compressedFile)
            val source = FileDataSource(compressedFile.absoluteFile)
            val mp = MimeBodyPart()
            try {
                mp.dataHandler = DataHandler(source)
                mp.fileName = "requests.txt.gz"
                multiPart.addBodyPart(mp)
                mBytes += compressedFile.length().toInt()
            } catch (e: Exception) {
                Timber.w(e, "Can't add requests part")
            }

        }
    }

    private fun addLogFile(multiPart: Multipart) {
        // Takes wdfleet3d.log from the external files directory; when that file is missing,
        // nothing is attached.
        addGZippedFile(multiPart, "wdfleet3d.log", "wdfleet3d.log.gz")
    }

    private fun addLogBrilabexRoutesFile(multiPart: Multipart) {
        // Zips the brilabex_logs folder under the external files directory, but only when that
        // folder exists.
        addZippedFolder(multiPart, "brilabex_logs", "brilabex_logs.zip")
    }

    private fun addLogBrilabexCrashlogFile(multiPart: Multipart) {
        // Reads from the crash log directory supplied by the library and passes
        // LOG_BRILABEX_CRASHLOG_REGEX to zipIt as the file filter. The zip itself goes to the
        // default output, the external files directory.
        addZippedFolder(multiPart, "", "crashlogs.zip", com.brilabex.aura.utils.Utils.getCrashlogsDir(applicationContext), fileFilter = LogUtils.LOG_BRILABEX_CRASHLOG_REGEX)
    }

    private fun addLogBrilabexIdataFile(multiPart: Multipart) {
        // java.io.File resolves a child path with a leading slash against the parent, so this
        // folder is looked up under the external files directory.
        addZippedFolder(multiPart, "/BrilabexLib/Res/idata/idata", "idata.zip")
    }

    private fun addLogUpdater(multiPart: Multipart, uri: Uri) {
        // The updater log is read from its content URI as-is and labelled as gzip under the given
        // name; nothing here compresses it again.
        addZippedFile(multiPart, uri, "wdfleet_updater.log.gz", "application/gzip")
    }

    private fun addLogBackupFile(multiPart: Multipart, backupFile: File?) {
        // A null backup, as left by a failed export, adds nothing.
        backupFile?.let {
            addFile(multiPart, backupFile)
        }
    }

    /**
     * The source and compressed files both sit in the external files directory. A missing source
     * adds no part, and a failure while building the part is only logged.
     */
    private fun addGZippedFile(multiPart: Multipart, fileName: String, fileNameCompressed: String) {
        val file = File(applicationContext.getExternalFilesDir(null), fileName)
        if (file.exists()) {
            val compressedFile = File(applicationContext.getExternalFilesDir(null), fileNameCompressed)
            Utils.gzipIt(file, compressedFile)
            val source = FileDataSource(compressedFile)
            val mp = MimeBodyPart()
            try {
                mp.dataHandler = DataHandler(source)
                mp.fileName = fileNameCompressed
                multiPart.addBodyPart(mp)
                mBytes += compressedFile.length().toInt()
            } catch (e: Exception) {
                Timber.w(e, "Can't add log file")
            }

        }
    }

    /**
     * Returns silently when the resolver gives no stream. use closes the stream after
     * ByteArrayDataSource has read it fully into memory. Errors while opening or reading are
     * logged, never thrown.
     */
    private fun addZippedFile(multiPart: Multipart, uri: Uri, fileNameCompressed: String, contentType: String) {
        try {
            val contentResolver = applicationContext.contentResolver
            val inputStream = contentResolver.openInputStream(uri) ?: return
            val source = inputStream.use { ByteArrayDataSource(it, contentType) }
            val mp = MimeBodyPart()
            try {
                mp.dataHandler = DataHandler(source)
                mp.fileName = fileNameCompressed
                multiPart.addBodyPart(mp)
                // The size comes from the FileUtils length extension on the URI, not from the
                // buffered bytes.
                mBytes += with(FileUtils) { uri.length(contentResolver) }.toInt()
            } catch (e: Exception) {
                Timber.w(e, "Can't add log file")
            }
        } catch (e: FileNotFoundException) {
            Timber.w(e, "Can't add log file")
        } catch (e: IOException) {
            Timber.w(e, "Can't add log file")
        }
    }

    /**
     * By default, both input and output are the external files directory. fileFilter is passed to
     * zipIt, and nothing is attached when the input path does not exist.
     */
    private fun addZippedFolder(multiPart: Multipart, fileName: String, fileNameCompressed: String, inputDir: File? = applicationContext.getExternalFilesDir(null), outputDir: File? = applicationContext.getExternalFilesDir(null), fileFilter: Regex? = null) {
        val file = File(inputDir, fileName)
        if (file.exists()) {
            val compressedFile = File(outputDir, fileNameCompressed)
            Utils.zipIt(file, compressedFile, fileFilter)
            val source = FileDataSource(compressedFile)
            val mp = MimeBodyPart()
            try {
                mp.dataHandler = DataHandler(source)
                mp.fileName = fileNameCompressed
                multiPart.addBodyPart(mp)
                mBytes += compressedFile.length().toInt()
            } catch (e: Exception) {
                Timber.w(e, "Can't add log file")
            }

        }
    }

    /**
     * Attaches the file uncompressed under its own name; its byte count is the file length.
     */
    private fun addFile(multiPart: Multipart, file: File) {
        val source = FileDataSource(file)
        val mp = MimeBodyPart()
        try {
            mp.dataHandler = DataHandler(source)
            mp.fileName = file.name
            multiPart.addBodyPart(mp)
            mBytes += file.length().toInt()
        } catch (e: Exception) {
            Timber.w(e, "Can't add log file")
        }
    }

    /**
     * Returns the sendMail result, after posting it as a SendLogResultEvent whether it succeeded
     * or not, and restarts logging only on success.
     */
    private fun sendLogByUsingMailDirect(
            typeProblem: String,
            comment: String?,
            brilabexInfo: String?,
            type: Int,
            updaterInfo: CharSequence?,
            updaterVersion: String,
            updaterLogUri: Uri?,
            backupFile: File?): Boolean {
        val car = mLPref.activeCarName()
        val parent = mLPref.loggedCompany()

        // The message body and every zip and gzip file are produced only when MailUtils.sendMail
        // calls this lambda with its session.
        val messagePrepare = IMessagePrepare { session ->
            val message = MimeMessage(session)
            // The sender is derived from the logged company name and the recipient comes from
            // MockUtils. The subject carries both the company and the active car name.
            message.setFrom(InternetAddress(parent + "@logs.example"))
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(MockUtils.getEmailAddressForLogs()))
            message.subject = "WDFleet3D záznam (firma: $parent, vozidlo: $car)"

            // Parts are attached in a fixed order: text report, requests, app log, optional
            // off-route logs, crash logs, idata, backup, then the updater log when a URI is
            // present.
            val multiPart = MimeMultipart()
            addTextPart(multiPart, typeProblem, comment, brilabexInfo, updaterInfo, updaterVersion)
            addRequests(multiPart)
            addLogFile(multiPart)
            // Off-route Brilabex logs are attached only when the preference enables them. The other
            // Brilabex parts are always tried.
            if (mPPref.logBrilabexOffRouteEnabled()) {
                addLogBrilabexRoutesFile(multiPart)
            }
            addLogBrilabexCrashlogFile(multiPart)
            addLogBrilabexIdataFile(multiPart)
            addLogBackupFile(multiPart, backupFile)
            updaterLogUri?.let {
                addLogUpdater(multiPart, it)
            }
            message.setContent(multiPart)
            message
        }

        // The event is posted for both outcomes, so listeners see failures as well.
        val result = MailUtils.sendMail(messagePrepare, MailUtils.getMailSession())
        EventBus.getDefault().post(
                SendLogResultEvent().apply { mResult = result }
        )

        // Logging is restarted only after a successful send.
        if (result) {
            restartLogging()
        }
        return result
    }

    /**
     * This cast throws ClassCastException if the application is not a FleetApp. In restart mode
     * that exception is caught and the toast is skipped.
     */
    private fun restartLogging() {
        (applicationContext as FleetApp).restartLogging()
    }

    private fun saveRequestsToFile() {
        // Writes the text built by requests() through LogUtils so addRequests can then find
        // requests.txt.
        LogUtils.saveRequestsToFile(applicationContext, requests())
    }

    /**
     * Builds one block per request, in the order returned by getAllOrderTimestamp. Each block is
     * the method name (empty when findActionOrNull gives null), then "start, done, attempts, tag,
     * response", then the params line, then the XML response followed by a blank line when it is
     * non-empty. For example, an unknown action with 2 attempts starts with an empty line.
     */
    private fun requests(): String {
        val builder = StringBuilder()
        val requests = mRequestsDb.requestDao().getAllOrderTimestamp()
        for (request in requests) {
            // A null action is looked up as 0.
            val action = EWebServices.findActionOrNull(request.mAction ?: 0)
            builder.append(action?.methodName ?: "")
            builder.append("\n")
            // Null timestamps become 0 and are formatted in the tzprg zone with the readable
            // formatter.
            builder.append(TimeUtils.ofMillis(request.mTimestamp ?: 0, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER))
            builder.append(", ")
            builder.append(TimeUtils.ofMillis(request.mTimestampDone ?: 0, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER))
            builder.append(", ")
            builder.append(request.mAttempts)
            builder.append(", ")
            builder.append(request.mTag)
            builder.append(", ")
            builder.append(request.mResponse)
            builder.append("\n")
            builder.append(request.mParams)
            builder.append("\n")
            if (TextsUtils.isNotEmpty(request.mXmlResponse)) {
                builder.append(request.mXmlResponse)
                builder.append("\n")
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must happen here, before onHandleWork touches any lateinit field.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun sendLogMessage(context: Context, type: Int, typeProblem: String, comment: String, brilabexInfo: String?) {
            Timber.d("enqueueWork")
            val context = context.applicationContext
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("type_problem", typeProblem)
            bundle.putString("comment", comment)
            bundle.putString("brilabex_info", brilabexInfo)
            ServiceExecutor.enqueueWork(context, SendLogService::class.java, 1005, bundle)
        }

        @JvmStatic
        fun restartLogging(context: Context) {
            Timber.d("enqueueWork")
            val context = context.applicationContext
            val bundle = Bundle()
            bundle.putBoolean("only_restart_logging", true)
            ServiceExecutor.enqueueWork(context, SendLogService::class.java, 1005, bundle)
        }
    }
}
