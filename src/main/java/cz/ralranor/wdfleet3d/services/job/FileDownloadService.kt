/*
 * Runs a background job that downloads one route file or message attachment from the server and
 * stores it under a signed file name. onHandleWork reads the ids and type from the job bundle and
 * calls processDownload. That method looks up file info in the database, skips files already on
 * disk, shows a foreground notification and posts the stored login values as a form to a URL built
 * by EType. A network interceptor wraps the body in ProgressResponseBody, so while
 * saveDownloadedFile copies it into a temp file, progress reaches EventBus as
 * DownloadProgressEvent. The temp file is then renamed to the target, a success or error
 * notification follows, and the ongoing download notification is cancelled at the end.
 */
package cz.ralranor.wdfleet3d.services.job

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.SafeJob
import androidx.core.os.bundleOf
import androidx.work.WorkerParameters

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.enums.FileState
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.embeded.toFileInfo
import cz.ralranor.wdfleet3d.storage.db.model.items.FileInfo
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.addImmutableFlag
import cz.ralranor.wdfleet3d.utils.network.TrafficStatsHolder

import java.io.File
import java.io.IOException
import java.io.InputStream

import javax.inject.Inject

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import okio.sink
import okio.source

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class FileDownloadService : SafeJob {

    /**
     * Set from the bundle in onHandleWork; while it is null, processDownload returns at once and
     * showSuccessNotification has no directory to open from.
     */
    private var mType: EType? = null
    /**
     * Zero means no route; getUrl then leaves out the idroute parameter.
     */
    @JvmField
    var idRoute = 0L
    @JvmField
    var idFile = 0L
    /**
     * Filled in by processDownload and reused for the target file, the notifications and every
     * progress event.
     */
    @JvmField
    var fileNameWithSignature: String? = null
    /**
     * Total bytes last reported by the progress listener, used to throttle events to roughly one
     * per 200 KiB.
     */
    @JvmField
    var mBytesDownloaded = 0L
    /**
     * Latched on the first done report so that later listener calls post no further events.
     */
    @JvmField
    var mWasDone = false
    private var mBytesSaved = 0L
    /**
     * Stays null if processDownload fails before the request is built, and logDataUsage then logs
     * nothing.
     */
    private var mTrafficStatsHolderStart: TrafficStatsHolder? = null

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mOkHttpClient: OkHttpClient

    @Inject
    lateinit var mMainDb: DatabaseMain

    // Constructor
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)
    constructor() : super()

    override fun onCreate() {
        super.onCreate()
        // The lateinit fields above are read in processDownload and the notification methods, so
        // this injection has to happen before work is handled.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    private suspend fun processDownload() {
        val type = mType ?: return
        // This exception is thrown outside the try blocks below, so it leaves onHandleWork instead
        // of going through onFailure.
        val fileInfo = getFileInfo(type) ?: throw Exception("Missing fileName!")
        fileNameWithSignature = FileUtils.getFileNameWithSignature(idFile, fileInfo.name, mLPref)

        // check if exists file
        val fileState = type.getFileState(applicationContext, fileInfo, fileNameWithSignature!!)
        // A file already complete on disk is neither downloaded again nor given a notification.
        if (fileState == FileState.Downloaded) {
            Timber.d("Skipped downloading file - already downloaded!")
            return
        }

        startNotification(fileInfo.name)

        // Create temp file to save into
        val (dir, tempFile) = try {
            // The directory and temp file are made before any network call; if that fails,
            // onFailure reports it and nothing is requested.
            val realDir = with(type) { getDir(applicationContext) }
            val tempFile: File = FileUtils.getTempFile(realDir, fileNameWithSignature!!)
            tempFile.createNewFile()
            Pair(realDir, tempFile)
        } catch (e: Exception) {
            Timber.d("Error while creating temp file!")
            onFailure(idFile, e, fileInfo)
            return
        }

        // start download file
        EventBus.getDefault().post(downloadProgressEventEmpty())
        // The test address has its script path swapped for the fleet path; the fixed production
        // address gets the same swap with a shorter pattern.
        var fullUrl = if (mPPref.testApi()) {
            mPPref.testApiUrl().replace(
                "/api/code/WebDispecinkServiceApp.php".toRegex(),
                "/api/wdfleet"
            )
        } else {
            "https://api.dispatch.example/code/WebDispecinkServiceApp.php".replace(
                "/code/WebDispecinkServiceApp.php".toRegex(), "/wdfleet"
            )
        }

        // For example ROUTE with idFile 5 and idRoute 9 appends
        // "/download?typ=spedfile&klic=5&idroute=9" to the base.
        fullUrl = type.getUrl(fullUrl, idFile, idRoute)
        Timber.d("Preparing request for url=%s", fullUrl)
        // create request
        val request = Request.Builder()
            .post(
                FormBody.Builder()
                    .add("idkod", mLPref.loggedCompany())
                    .add("jmeno", mLPref.loggedUsername())
                    .add("heslo", mLPref.loggedPassword()).build()
            )
            .url(fullUrl)
            .tag(idFile)
            .build()

        // create traffic
        mTrafficStatsHolderStart = TrafficStatsHolder.start(applicationContext)

        // start call
        val call = mOkHttpClient.newBuilder().addNetworkInterceptor { chain: Interceptor.Chain ->
            val originalResponse = chain.proceed(chain.request())
            originalResponse.body?.let { body: ResponseBody ->
                originalResponse.newBuilder()
                    .body(ProgressResponseBody(body, object : ProgressListener {
                        override fun update(totalBytesRead: Long, contentLength: Long, done: Boolean) {
                            // Posts on the first report, on done, or once the total has moved more
                            // than 204800 bytes past the last posted total. With 100000 last
                            // posted, a total of 300000 is skipped and 310000 is posted.
                            if (mBytesDownloaded == 0L || mBytesDownloaded + 200 * 1024 < totalBytesRead || done) {
                                mBytesDownloaded = totalBytesRead
                                // The total is still updated after done, but no further event is
                                // sent.
                                if (mWasDone) {
                                    return
                                }
                                EventBus.getDefault().post(
                                    DownloadProgressEvent(idRoute, idFile, fileNameWithSignature, totalBytesRead, contentLength, done)
                                )
                                if (done) {
                                    mWasDone = true
                                }
                            }
                        }
                    })).build()
            } ?: originalResponse
        }.build().newCall(request)

        // process response
        try {
            val response = call.execute()
            Timber.d("Response for downloading file")
            val code = response.code
            if (code == 200) {
                var inputStream: InputStream? = null
                try {
                    // Reading this stream pulls data through ProgressResponseBody, so the listener
                    // above fires while saveDownloadedFile writes to disk.
                    response.body?.use { body ->
                        Timber.d("Start saving downloaded file.")
                        // create target file
                        val targetFile = File(dir, fileNameWithSignature!!)
                        val stream = body.byteStream()
                        inputStream = stream
                        saveDownloadedFile(stream, tempFile)
                        // rename file from temp
                        tempFile.renameTo(targetFile)
                        Timber.d("Saving file finished successfully.")
                        EventBus.getDefault().post(downloadProgressEventEmpty())
                        showSuccessNotification(fileInfo.name, fileNameWithSignature!!)
                    }
                } finally {
                    // The stream is closed again after use() has closed the body; an IOException
                    // from this second close is only logged.
                    inputStream?.let {
                        try {
                            it.close()
                        } catch (e: IOException) {
                            Timber.d(e, "Cannot close input stream")
                        }
                    }
                }
                logDataUsage()
            } else {
                Timber.d("Invalid response %s!", response)
                response.close()
                showErrorNotification(fileInfo.name, "error $code")
            }
        } catch (e: Exception) {
            Timber.d("Error while saving file!")
            onFailure(call.request().tag() as? Long?, e, fileInfo)
        } finally {
            // After a successful rename the temp path no longer exists, so this removes a file
            // only when saving or renaming did not finish.
            tempFile.delete()
        }
    }

    private fun saveDownloadedFile(
        inputStream: InputStream,
        tempFile: File
    ) {
        // Each read moves up to 200 KiB straight into the sink's buffer, and flush writes it to
        // the temp file, so memory use stays near one chunk.
        val source: BufferedSource = inputStream.source().buffer()
        source.use { source ->
            val sink: BufferedSink = tempFile.sink().buffer()
            sink.use { sink ->
                var progressPoint: Long = 200 * 1024
                var bytesRead: Long = 0
                while (true) {
                    val read = source.read(sink.buffer, 200 * 1024)
                    if (read == -1L) {
                        break
                    }
                    mBytesSaved += read
                    // display percentage
                    bytesRead += read
                    // With 8192-byte reads, the first event comes after the 26th read (212992
                    // bytes), because 204800 must be exceeded; the next point is then 409600.
                    if (bytesRead > progressPoint) {
                        EventBus.getDefault().post(downloadProgressEventEmpty())
                        progressPoint += 200 * 1024
                    }
                    sink.flush()
                }
            }
        }
    }

    /**
     * Unknown type names make EType.valueOf throw. A missing id skips the download, but the empty
     * progress event and the notification cleanup below still run.
     */
    public override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")
        // get variables
        idRoute = bundle.getLong("idroute", 0)
        idFile = bundle.getLong("idfile", 0)
        val tmpType = bundle.getString("type")
        mType = tmpType?.let { EType.valueOf(it) }
        Timber.d("extras %s", bundle)
        val canDown = when (mType) {
            // Route downloads need both ids, attachments only the file id; the bundle default 0
            // counts as missing.
            EType.ROUTE -> 0L != idRoute && 0L != idFile
            EType.ATTACHMENT -> 0L != idFile
            else -> false
        }
        // skipped if missing param
        if (canDown) {
            // start preparing for download
            processDownload()
        } else {
            Timber.d("Skipped downloading file - missing id!")
        }
        // post info
        EventBus.getDefault().post(downloadProgressEventEmpty())
        stopForegroundNotification()
        // cancel notification
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Only the ongoing download notification is cancelled; success and error notifications use
        // their own ids and stay visible.
        notificationManager.cancel(NOTIFICATION_ID_DOWNLOAD)
    }

    companion object {

        private const val NOTIFICATION_ID_DOWNLOAD = 1350
        private const val NOTIFICATION_ID_SUCCESS = 1351
        private const val NOTIFICATION_ID_ERROR = 1352

        private const val JOB_ID = 1007

        @JvmStatic
        fun downloadRouteFile(context: Context, idRoute: Long?, idFile: Long) {
            downloadFile(context, idRoute, idFile, EType.ROUTE)
        }

        fun downloadAttachmentFile(context: Context, idFile: Long) {
            downloadFile(context, null, idFile, EType.ATTACHMENT)
        }

        @JvmStatic
        fun stopService(context: Context) {
            context.stopService(intentService(context))
        }

        // Internal
        private fun downloadFile(context: Context, idRoute: Long?, idFile: Long, type: EType) {
            Timber.d("enqueueWork")
            val context = context.applicationContext
            val bundle = bundleOf(
                "idfile" to idFile,
                "type" to type.name
            )
            // The key is written only when a route is given, so attachment jobs carry no route id.
            idRoute?.let { bundle.putLong("idroute", it) }
            SafeJob.enqueueWork(context, FileDownloadService::class.java, JOB_ID, bundle)
        }

        private fun intentService(context: Context): Intent {
            return Intent(context, FileDownloadService::class.java)
        }
    }

    /**
     * Progress snapshot posted on EventBus; the empty form has zero bytes and length, and so
     * reports neither non-empty nor downloaded.
     */
    data class DownloadProgressEvent(
        val idRoute: Long,
        val idFile: Long,
        val fileNameWithSignature: String?,
        private val bytesRead: Long,
        private val contentLength: Long,
        private val done: Boolean
    ) {
        /**
         * OkHttp reports an unknown body length as -1, which fails this check just like zero.
         */
        fun isNonEmpty() = bytesRead > 0 && contentLength > 0

        /**
         * Percentage from integer bytes: 512000 of 1024000 gives 512000 / 10240.0 = 50.
         */
        fun progress() = (bytesRead / (contentLength / 100.0)).toInt()

        /**
         * A done report for a zero-length body does not count as downloaded, because both sizes
         * must be positive.
         */
        fun isDownloaded() = done && isNonEmpty()

        companion object {
            fun empty(idRoute: Long, idFile: Long, fileName: String?) =
                DownloadProgressEvent(idRoute, idFile, fileName, 0, 0, false)
        }

    }

    private suspend fun startNotification(
        fileName: String
    ) {
        val channelId = NotificationHelper.getChannelService(NotificationHelper.getNotificationManager(applicationContext))
        val builder = NotificationCompat.Builder(applicationContext, channelId)
        // Ongoing, so the user cannot swipe it away while the job runs; onHandleWork cancels it by
        // NOTIFICATION_ID_DOWNLOAD.
        builder.setOngoing(true)
        val mainText: String = applicationContext.getString(R.string.foreground_service_download_text)
        val tickerText = "$mainText $fileName"
        val intent = MenuActivity.getIntent(applicationContext, true)
        builder.setContentTitle(mainText)
            .setContentText(fileName)
            .setSmallIcon(R.drawable.img_notification)
            .setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, addImmutableFlag(0)))
            .setTicker(tickerText)
        startForegroundNotification(NOTIFICATION_ID_DOWNLOAD, builder.build())
    }


    /**
     * All successes share one notification id, so a newer success replaces the previous one.
     */
    private fun showSuccessNotification(fileName: String, signedFileName: String) {
        val channelId = NotificationHelper.getChannelService(NotificationHelper.getNotificationManager(applicationContext))
        val builder = NotificationCompat.Builder(applicationContext, channelId)
        val text: String = applicationContext.getString(R.string.notification_download_success, fileName)
        builder.setContentTitle(applicationContext.getString(R.string.name))
            .setContentText(text)
            .setTicker(text)
            .setSmallIcon(R.drawable.img_notification)
            .setAutoCancel(true)
        val dir: File? = mType?.getDir(applicationContext)
        val launchIntent: Intent? = Utils.getLaunchIntentForFilename(applicationContext, signedFileName, dir)
        // With no launch intent the notification gets no tap action and only dismisses itself.
        if (launchIntent != null) {
            // When no installed app can open the file, tapping shows a dialog naming the file
            // instead.
            if (launchIntent.resolveActivity(applicationContext.packageManager) != null) {
                builder.setContentIntent(PendingIntent.getActivity(applicationContext, 0, launchIntent, addImmutableFlag(0)))
            } else {
                val intent =
                    DialogSimpleSelectActivity.Builder(applicationContext, mPPref).setMessage(
                        applicationContext.getString(
                            R.string.active_route_files_application_not_found,
                            fileName
                        )
                    ).addSingleInputItem(R.string.ok)
                        .build()
                // A new-task flag is needed because the activity is started from a non-activity
                // context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                builder.setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, addImmutableFlag(0)))
            }
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.notify(NOTIFICATION_ID_SUCCESS, builder.build())
    }

    private fun showErrorNotification(filename: String, error: String) {
        val notificationManager = NotificationHelper.getNotificationManager(applicationContext)
        val builder = NotificationCompat.Builder(applicationContext, NotificationHelper.getChannelService(notificationManager))
        var contentText = applicationContext.getString(R.string.notification_download_error, filename)
        // For example "error 404" adds a quoted suffix; onFailure passes an empty error when file
        // info is known, so only the base text is shown.
        if (!TextUtils.isEmpty(error)) {
            contentText += " \"$error\""
        }
        builder.setContentTitle(applicationContext.getString(R.string.name))
            .setContentText(contentText)
            .setTicker(contentText)
            .setSmallIcon(R.drawable.img_notification)
            .setAutoCancel(true)
        notificationManager.notify(NOTIFICATION_ID_ERROR, builder.build())
    }

    /**
     * The when has no else branch, so adding an EType constant forces a new lookup here.
     */
    private fun getFileInfo(type: EType): FileInfo? = when (type) {
        EType.ROUTE -> getFileNameRoute()
        EType.ATTACHMENT -> getFileNameAttachment()
    }

    private fun getFileNameRoute(): FileInfo? = mMainDb.fileDao().getFileInfo(idFile)

    private fun getFileNameAttachment(): FileInfo? =
        mMainDb.messageDao().getFileInfoAttachment(idFile).toFileInfo()

    private fun logDataUsage() {
        // traffic stats are started only once the request is prepared
        mTrafficStatsHolderStart?.let {
            LogUtils.logDataUsage(applicationContext, mMainDb, mPPref.logDataUsage(), it)
        }
        // The saved byte counter restarts after each log.
        mBytesSaved = 0
    }

    private fun downloadProgressEventEmpty() = DownloadProgressEvent.empty(idRoute, idFile, fileNameWithSignature)

    private fun onFailure(idFile: Long?, e: Exception, fileInfo: FileInfo?) {
        Timber.e(e, "Error occurs while downloading file!")
        // Log data usage
        logDataUsage()
        EventBus.getDefault().post(downloadProgressEventEmpty())
        if (null != fileInfo) {
            showErrorNotification(fileInfo.name, "")
        } else {
            // Without file info, the notification falls back to a placeholder name and shows the
            // id instead.
            showErrorNotification("none", "missing file - id $idFile")
        }
    }


    interface ProgressListener {
        fun update(
            totalBytesRead: Long,
            contentLength: Long,
            done: Boolean
        )
    }

    /**
     * Each constant supplies its storage directory, its on-disk state check and the typ value that
     * getUrl sends to the server.
     */
    enum class EType(private val apiType: String) {
        ROUTE("spedfile") {
            override fun getDir(context: Context) = FileUtils.getWdFleetDir(context)

            override fun getFileState(context: Context, fileInfo: FileInfo, signedFileName: String) =
                FileUtils.getRouteFileState(context, signedFileName, fileInfo.size, null)
        },
        ATTACHMENT("messfile") {
            override fun getDir(context: Context) = FileUtils.getAttachmentDir(context)

            override fun getFileState(context: Context, fileInfo: FileInfo, signedFileName: String) =
                FileUtils.getAttachmentFileState(context, signedFileName, fileInfo.size, null)
        }; // ?typ=spedfile&klic=idFile&idroute=idRoute


        abstract fun getDir(context: Context): File

        abstract fun getFileState(context: Context, fileInfo: FileInfo, signedFileName: String): FileState

        fun getUrl(baseUrl: String, idFile: Long, idRoute: Long): String {
            var url = "$baseUrl/download?typ=${this.apiType}&klic=${idFile}"
            // Attachments are enqueued without a route, so their idRoute is 0 and the parameter is
            // left out.
            if (0L != idRoute) { // file can be not associated with route
                url += "&idroute=${idRoute}"
            }
            return url
        }
    }


    /**
     * Wraps the response body so that every read reports the running byte total to the listener.
     * Because it sits in a network interceptor, it counts bytes as they come off the network.
     */
    internal class ProgressResponseBody(
        private val responseBody: ResponseBody,
        private val progressListener: ProgressListener
    ) : ResponseBody() {

        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        override fun source(): BufferedSource {
            // The wrapped source is made once and cached, so repeated source() calls share one
            // stream and one running total.
            if (bufferedSource == null) {
                bufferedSource = source(responseBody.source()).buffer()
            }
            return bufferedSource!!
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                var totalBytesRead = 0L
                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    // The last read returns -1 and is reported with done true; the total is
                    // unchanged by that read.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)
                    return bytesRead
                }
            }
        }
    }

}
