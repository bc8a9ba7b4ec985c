/*
 * Collects helpers used across the app: spannable text builders for speed, pressure, temperature
 * and action labels, content-URI and document-tree copying, device and system-setting checks,
 * theme and resource lookups, view scrolling and touch helpers, drawable fade animators, and the
 * stop reordering check for routes. The copy helpers chain together: recursiveMove calls
 * recursiveCopy, which walks a DocumentFile tree and hands each file to copyFile, which streams
 * the URI into a File. The scroll helpers accumulate a view's offset through getDeepChildOffset.
 * smoothScrollToPositionFromTop installs listeners and posts callbacks that clearSmoothScroll
 * later removes. The fade helpers retarget an animator built by animatorAlpha for the same
 * drawable.
 */
@file:JvmName("UtilsKt")

package cz.ralranor.wdfleet3d.utils

import android.Manifest
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.Toast
import android.widget.ViewAnimator

import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.et.base.toast.ToastCompat

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.sdk.NotificationManager
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.embeded.isStopOrActionsUndone
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.custom.HackedTouchDelegate

import org.apache.commons.io.FileUtils

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.stream.Collectors
import java.util.stream.IntStream
import java.util.stream.LongStream

import timber.log.Timber


    /**
     * Builds a label as a styled prefix followed by the action text. When engaged, the prefix is
     * an hourglass and the text is green at 1.4x size; otherwise the prefix is a single space and
     * the text is red at normal size. Both parts are bold.
     */
    fun getActionText(textAction: String, engaged: Boolean): CharSequence {
        val spannableBuilder = SpannableStringBuilder()

        val actionSpanSize = RelativeSizeSpan(if (engaged) 1.4f else 1f)
        val actionSpanStyle = StyleSpan(Typeface.BOLD)
        var spanColor = ForegroundColorSpan(Color.BLACK)
        // Every span is applied from the length recorded before the append up to the new length,
        // so each style covers only the piece just added.
        var spanFrom = spannableBuilder.length
        spannableBuilder.append(if (engaged) "⌛ " else " ")
        spannableBuilder.setSpan(
            spanColor,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            actionSpanStyle,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            actionSpanSize,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Each part gets its own span objects, because one span instance can only be attached to a
        // text once and reusing it would move it rather than duplicate it.
        val textSpanSize = RelativeSizeSpan(if (engaged) 1.4f else 1f)
        val textSpanStyle = StyleSpan(Typeface.BOLD)
        spanColor = ForegroundColorSpan(if (engaged) Color.GREEN else Color.RED)
        spanFrom = spannableBuilder.length
        spannableBuilder.append(textAction)
        spannableBuilder.setSpan(
            spanColor,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            textSpanStyle,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            textSpanSize,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    /**
     * Returns a two-line value: the pressure rounded to one decimal and set in bold, then a
     * smaller "bar" unit line. A null receiver shows "-" instead of a number.
     */
    fun Double?.getPressureText(): CharSequence {
        val preasureText = this?.let {
            // The format uses the default locale, so a decimal comma is turned into a dot; for
            // example, 1.26 under a comma locale formats as "1,3" and becomes "1.3".
            String.format("%.1f", this).replace(",", ".")
        } ?: "-"

        val spannableBuilder = SpannableStringBuilder()

        val distanceSpanSize = RelativeSizeSpan(1f)
        val distanceSpanStyle = StyleSpan(Typeface.BOLD)
        var spanFrom = spannableBuilder.length
        spannableBuilder.append(preasureText)
        spannableBuilder.setSpan(
            distanceSpanStyle,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            distanceSpanSize,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The line break puts the unit under the number, and the following span shrinks only the
        // unit.
        spannableBuilder.append('\n')

        spanFrom = spannableBuilder.length
        spannableBuilder.append("bar")
        spannableBuilder.setSpan(
            RelativeSizeSpan(0.6f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    /**
     * Returns three lines, each a speed and its unit: the GPS speed bold at 1.5x, then the CAN
     * speed and the EMA speed bold at 1.1x, each followed by "km/h" at half size. Values are
     * formatted to one decimal with the default locale's separator.
     */
    fun getSpeedTexts(gpsSpeed: Float, canSpeed: Float, emaSpeed: Float): CharSequence {

        val gpsSpeedText = String.format("%.1f", gpsSpeed)
        val canSpeedText = String.format("%.1f", canSpeed)
        val emaSpeedText = String.format("%.1f", emaSpeed)

        val spannableBuilder = SpannableStringBuilder()

        val speedSpanSize = RelativeSizeSpan(1.5f)
        val speedSpanStyle = StyleSpan(Typeface.BOLD)
        // The GPS value turns green only when it is strictly above 20; a value of 20.0 or less
        // stays red.
        val spanColor = ForegroundColorSpan(
            if (gpsSpeed > 20) Color.GREEN else Color.RED
        )
        var spanFrom = spannableBuilder.length
        spannableBuilder.append(gpsSpeedText)
        spannableBuilder.setSpan(
            spanColor,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            speedSpanStyle,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            speedSpanSize,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanFrom = spannableBuilder.length
        // The newline is appended inside the half-size unit span, so the line break belongs to the
        // unit rather than to the next value.
        spannableBuilder.append("km/h\n")
        spannableBuilder.setSpan(
            RelativeSizeSpan(0.5f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val speedSpanSize2 = RelativeSizeSpan(1.1f)
        val speedSpanStyle2 = StyleSpan(Typeface.BOLD)
        spanFrom = spannableBuilder.length
        spannableBuilder.append(canSpeedText)
        spannableBuilder.setSpan(
            speedSpanStyle2,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            speedSpanSize2,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanFrom = spannableBuilder.length
        spannableBuilder.append("km/h\n")
        spannableBuilder.setSpan(
            RelativeSizeSpan(0.5f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanFrom = spannableBuilder.length
        spannableBuilder.append(emaSpeedText)
        spannableBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            RelativeSizeSpan(1.1f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanFrom = spannableBuilder.length
        spannableBuilder.append("km/h")
        spannableBuilder.setSpan(
            RelativeSizeSpan(0.5f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    /**
     * Shows the temperature as a whole number, or "-" when it is null, followed by "°C" at 0.8x
     * size.
     */
    fun getTemperatureText(temperature: Int?): CharSequence {
        val temperatureText = temperature?.toString() ?: "-"

        val spannableBuilder = SpannableStringBuilder()

        val distanceSpanSize = RelativeSizeSpan(1f)
        var spanFrom = spannableBuilder.length
        spannableBuilder.append(temperatureText)
        spannableBuilder.setSpan(
            distanceSpanSize,
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanFrom = spannableBuilder.length
        spannableBuilder.append("°C")
        spannableBuilder.setSpan(
            RelativeSizeSpan(0.8f),
            spanFrom,
            spannableBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    /**
     * Recursive copy. Entries without a name are skipped, copied files are deleted
     * from the source when [deleteSrc] is set.
     */
    private fun recursiveCopy(
        resolver: ContentResolver,
        src: DocumentFile,
        dst: File,
        deleteSrc: Boolean
    ) {
        // Each directory is handled by recursion into the child File with the same name. With
        // deleteSrc set, only files are deleted after copying; directories themselves are left in
        // place.
        for (docFile in src.listFiles()) {
            val fileName = docFile.name ?: continue
            if (docFile.isDirectory) {
                recursiveCopy(
                    resolver, docFile, File(dst, fileName),
                    deleteSrc
                )
            } else {
                copyFile(resolver, docFile, File(dst, fileName))
                if (deleteSrc) {
                    docFile.delete()
                }
            }
        }
    }

    /**
     * Reads the size and display name from the first row of a query on the URI. A null size
     * becomes -1 and a null name becomes an empty string. When the cursor is null or has no rows,
     * the result is (uri, -1, "").
     */
    fun getInfo(contentResolver: ContentResolver, uri: Uri): UriInfo {
        var result: UriInfo? = null
        // The use block closes the cursor on every path, including when reading a column throws.
        contentResolver.query(uri, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                var fileSize: Long? = null
                val idxSize = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (!cursor.isNull(idxSize)) {
                    fileSize = cursor.getLong(idxSize)
                }
                result = UriInfo(
                    uri,
                    fileSize ?: -1,
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) ?: ""
                )
            }
        }
        if (result == null) {
            result = UriInfo(uri, -1, "")
        }
        // The fallback above always assigns result, so the non-null assertion holds.
        return result!!
    }

    /**
     * Moves by copying with deleteSrc set, so each source file is removed right after its own copy
     * succeeds; an exception midway leaves a partial copy behind.
     */
    fun recursiveMove(
        contentResolver: ContentResolver,
        src: DocumentFile,
        dst: File
    ) {
        recursiveCopy(contentResolver, src, dst, true)
    }

    fun copyFile(contentResolver: ContentResolver, src: DocumentFile, dst: File) {
        copyFile(contentResolver, src.uri, dst)
    }

    /**
     * FileUtils.copyToFile does not close the input stream, so the use block closes it once the
     * copy ends or fails.
     */
    fun copyFile(contentResolver: ContentResolver, src: Uri, dst: File) {
        contentResolver.openInputStream(src).use { `in` -> FileUtils.copyToFile(`in`, dst) }
    }

    /**
     * With READ_PHONE_STATE granted, the result comes from TelephonyManager: on API 28 and below
     * it is whether a line number is reported, later whether the phone count is above zero.
     * Without the permission it falls back to whether the device declares the telephony feature.
     */
    fun hasPhone(contextIn: Context): Boolean {
        val context = contextIn.applicationContext
        val isStorageMonitoringSupported: Boolean
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
            // If the service is not a TelephonyManager, the check short-circuits to false before
            // either branch runs.
            isStorageMonitoringSupported =
                telephonyManager is TelephonyManager && if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                    telephonyManager.line1Number != null
                else
                    telephonyManager.phoneCount > 0
        } else {
            isStorageMonitoringSupported =
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        }
        return isStorageMonitoringSupported
    }

    /**
     * Blocks the calling thread on the WorkManager future until the statuses for the tag are
     * available. Returns true as soon as one work item is RUNNING or ENQUEUED. Any failure to get
     * the statuses is logged and reported as false.
     */
    fun isWorkScheduled(context: Context, tag: String): Boolean {
        val instance: WorkManager = WorkManager.getInstance(context)
        val statuses: Future<List<WorkInfo>> = instance.getWorkInfosByTag(tag)
        return try {
            var running = false
            val workInfoList: List<WorkInfo> = statuses.get()
            for (workInfo in workInfoList) {
                val state: WorkInfo.State = workInfo.state
                if (state === WorkInfo.State.RUNNING || state === WorkInfo.State.ENQUEUED) {
                    running = true
                    break
                }
            }
            running
        } catch (e: ExecutionException) {
            Timber.e(e, "Cannot get work status.")
            false
        } catch (e: CancellationException) {
            Timber.e(e, "Cannot get work status.")
            false
        } catch (e: InterruptedException) {
            Timber.e(e, "Cannot get work status.")
            false
        }
    }

    /**
     * Returns true if any service in the list from ActivityManager runs in the foreground, and
     * false when the list is empty or the manager is missing.
     */
    fun hasRunningForegroundService(context: Context): Boolean {
        val manager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.let {
            val foregroundedServices = manager
                .getRunningServices(Integer.MAX_VALUE)
                .filter { it.foreground }
            foregroundedServices.isNotEmpty()
        } ?: false
    }

    /**
     * On API 23 and later, opens the settings screen for notification policy access instead of
     * changing the volume when that access is not granted. Returns true whenever an AudioManager
     * is available, even when the adjustment was skipped, and false only when it is not.
     */
    fun changeNotificationVolume(context: Context, direction: Int, flags: Int): Boolean {
        val audioService = context.getSystemService(Context.AUDIO_SERVICE)
        return (audioService as? AudioManager)?.let { audioManager ->
            var skip = false
            val mNotificationManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                NotificationManager.getManager(context)
            else
                null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mNotificationManager != null && !mNotificationManager.isNotificationPolicyAccessGranted) {
                    val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                    // The notification-policy branch starts an activity from the given context
                    // without adding FLAG_ACTIVITY_NEW_TASK, so a non-activity context may not be
                    // able to launch it.
                    context.startActivity(intent)
                    skip = true
                }
            }
            if (!skip) {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_NOTIFICATION,
                    direction, flags
                )
            }
            true
        } ?: false
    }

    /**
     * Looks up this app's own package through the application context, with the default
     * GET_META_DATA flags.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun Context.getPackageInfo(): PackageInfo {
        val context = applicationContext

        val pm = context.packageManager
        return getPackageInfo(pm, context.packageName)
    }

    /**
     * API 33 and later need the PackageInfoFlags overload, so the int flags are widened to long;
     * earlier versions use the int overload. Either path throws NameNotFoundException for an
     * unknown package.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(
        pm: PackageManager,
        packageName: String,
        flags: Int = PackageManager.GET_META_DATA
    ): PackageInfo =
        if (Build.VERSION.SDK_INT >= 33)
            pm.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        else
            pm.getPackageInfo(packageName, flags)

    /**
     * On API 31 and later, the vibrator comes from VibratorManager's default vibrator; earlier
     * versions use the legacy vibrator service. Returns null when neither service is available.
     */
    fun Context.systemServiceVibrator(): Vibrator? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    /**
     * Below API 23 there is no battery optimization exemption, so this returns false. It also
     * returns false when PowerManager is unavailable.
     */
    fun isIgnoringBatteryOptimization(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName = context.packageName
            context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(
                packageName
            ) == true
        } else {
            false
        }
    }

    /**
     * Shows a short explanatory toast, then opens the battery optimization settings. If no
     * activity can handle the intent, a second toast says the screen cannot be shown. Below API 23
     * it does nothing.
     */
    fun showBatteryOptimization(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent().apply {
                action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                // FLAG_ACTIVITY_NEW_TASK allows the settings screen to be launched from a
                // non-activity context such as a service or the application.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                ToastCompat.makeText(
                    context,
                    context.getString(R.string.settings_route_monitoring_battery_optimization_desc, context.getString(R.string.name)),
                    Toast.LENGTH_SHORT
                ).show()
                ActivityUtils.startActivity(context, intent)
            } catch (exception: ActivityNotFoundException){
                ToastCompat.makeText(
                    context, R.string.settings_route_monitoring_battery_optimization_cannot_show,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Maps each element to an Int and collects the results into a set, so duplicates collapse; for
     * example, elements mapped to 1, 2 and 1 give {1, 2}. A null list gives an empty set.
     */
    fun <T> List<T>?.mapToSet(mapper: (T) -> Int): Set<Int> =
        if (this != null)
            stream().mapToInt(mapper).boxed().collect(Collectors.toSet())
        else
            IntStream.empty().boxed().collect(Collectors.toSet())

    /**
     * Long counterpart of mapToSet, with the same rules for null lists and duplicates.
     */
    fun <T> List<T>?.mapToSetL(mapper: (T) -> Long): Set<Long> =
        if (this != null)
            stream().mapToLong(mapper).boxed().collect(Collectors.toSet())
        else
            LongStream.empty().boxed().collect(Collectors.toSet())

    /**
     * Resolves the theme attribute to a resource id and loads that color. The attribute must
     * reference a color resource: a literal color value leaves resourceId at 0, and the color
     * lookup then fails.
     */
    fun Context.getThemeColor(attr: Int): Int {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        val colorRes = typedValue.resourceId
        return ContextCompat.getColor(this, colorRes)
    }

    fun Context.getThemeResourceId(attr: Int): Int {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.resourceId
    }

    /**
     * Reads the resolved raw data, so any nonzero value counts as true, and an attribute the theme
     * does not define also reads as false.
     */
    fun Context.getThemeBool(attr: Int): Boolean {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data != 0
    }

    fun toPrimitiveArray(list: List<Long>): LongArray {
        return list.toLongArray()
    }

    /**
     * Removing the observer first stops it being registered twice. It also lets the observer be
     * bound to a different lifecycle owner, which LiveData rejects while the old binding exists.
     */
    fun <T> LiveData<T>.reObserve(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
        removeObserver(observer)
        observe(lifecycleOwner, observer)
    }

    fun Context.getPixelSize(resId: Int) = resources.getDimensionPixelSize(resId)

    /**
     * Grows the view's hit rectangle, which is in the parent's coordinates, outward by the given
     * amounts; for example, top = 10 moves the top edge up by 10 pixels. The delegate should
     * therefore be installed on the view's parent.
     */
    fun getTouchDelegate(view: View, top: Int = 0, bottom: Int = 0, left: Int = 0, right: Int = 0): TouchDelegate {
        val rect = Rect().also { view.getHitRect(it) }
        rect.top -= top
        rect.left -= left
        rect.right += right
        rect.bottom += bottom
        return HackedTouchDelegate(rect, view)
    }

    /**
     * Only assigns the child when it differs from the one shown, so showing the current child
     * again does not replay the in animation.
     */
    fun ViewAnimator.tryDisplayedChild(child: Int) {
        if (displayedChild != child) {
            displayedChild = child
        }
    }

    fun Context.isLandscape() =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Scales by densityDpi over the 160 dpi baseline; for example, 10 dp on a 480 dpi screen gives
     * 10 × 3 = 30 px.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun Boolean.toInt() = if (this) 1 else 0

    /**
     * FLAG_IMMUTABLE exists from API 23, so older versions get the flags back unchanged.
     */
    fun addImmutableFlag(flags: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags or PendingIntent.FLAG_IMMUTABLE
        else
            flags

    /**
     * FLAG_MUTABLE exists from API 31, so older versions get the flags back unchanged.
     */
    fun addMutableFlag(flags: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flags or PendingIntent.FLAG_MUTABLE
        else
            flags

    /**
     * Sets the drawable fully transparent right away and returns an animator, not yet started,
     * whose updates write 0 to 255 into this drawable's alpha over one second.
     */
    fun Drawable.animatorAlpha(): ValueAnimator {
        val animator = ValueAnimator.ofInt(0, 255)
        alpha = 0
        animator.duration = 1000
        animator.repeatCount = 0
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener {
            val number = it.animatedValue as? Int
            number?.let { alpha = it }
        }
        return animator
    }

    /**
     * Animates from the drawable's current alpha up to 255, and scales the duration to the
     * distance left; for example, alpha 51 leaves 204 steps, giving 1000 × 204 / 255 = 800 ms. The
     * update listener writes to whatever drawable the animator was built for, so pass that same
     * drawable.
     */
    fun ValueAnimator.showOpaque(drawable: Drawable?) {
        drawable?.let {
            val alpha = drawable.alpha
            this.setIntValues(alpha, 255)
            val remaining = 255 - alpha
            this.duration = if (remaining == 0) 0L else (1000L * remaining / 255f).toLong()
            this.start()
        }
    }

    /**
     * Fades from the current alpha down to 0, with the duration scaled the same way; for example,
     * alpha 102 gives 400 ms. An already transparent drawable gets a zero-length run.
     */
    fun ValueAnimator.showAlpha(drawable: Drawable?) {
        drawable?.let {
            val alpha = drawable.alpha
            this.setIntValues(alpha, 0)
            val remaining = alpha
            this.duration = if (remaining == 0) 0L else (1000L * remaining / 255f).toLong()
            this.start()
        }
    }

    /**
     * Computes the view's offset inside the scroll view and scrolls vertically only, keeping the
     * current horizontal scroll. With center set, half the viewport is subtracted and half the
     * view added; for example, a view 100 tall at offset 2000 in a 1000-tall scroll view targets
     * 2000 - 500 + 50 = 1550.
     */
    fun scrollToView(scrollViewParent: ScrollView, view: View, center: Boolean = true) {
        val point = Point()
        if (center) {
            point.x -= scrollViewParent.width / 2
            point.y -= scrollViewParent.height / 2
            point.x += view.width / 2
            point.y += view.height / 2
        }
        getDeepChildOffset(scrollViewParent, view.parent, view, point)

        // scroll
        scrollViewParent.smoothScrollTo(scrollViewParent.scrollX, point.y)
    }

    /**
     * Horizontal counterpart: the same offset computation, but only the x coordinate is used and
     * the vertical scroll is kept.
     */
    fun scrollToView(scrollViewParent: HorizontalScrollView, view: View, center: Boolean = true) {
        val point = Point()
        if (center) {
            point.x -= scrollViewParent.width / 2
            point.y -= scrollViewParent.height / 2
            point.x += view.width / 2
            point.y += view.height / 2
        }
        getDeepChildOffset(scrollViewParent, view.parent, view, point)

        // scroll
        scrollViewParent.smoothScrollTo(point.x, scrollViewParent.scrollY)
    }

    // Used recursively to aggregate the offset of views when traversing up the tree
    private fun getDeepChildOffset(
        mainParent: ViewGroup,
        parent: ViewParent,
        child: View,
        accumulatedOffset: Point
    ) {
        // A parent that is not a ViewGroup ends the climb after its child's offset has been added.
        val parentGroup = parent as? ViewGroup

        // Add the child's offset to the accumulator
        accumulatedOffset.x += child.left
        accumulatedOffset.y += child.top

        // Stop once we've traversed to the topmost parent (the one whose parent is the one of interest)
        if (parentGroup == mainParent) {
            return
        }

        // Recurse on this parent
        if (parentGroup != null) {
            getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
        }
    }

    /**
     * If the target row is already laid out at the top edge, or below it while the list cannot
     * scroll further down, it is selected at once. Otherwise a smooth scroll is posted, and the
     * position is selected once the list goes idle. A user touch or touch scroll cancels the final
     * selection. The listeners replace any touch or scroll listener already set on the list.
     */
    fun smoothScrollToPositionFromTop(listView: AbsListView, position: Int, offset: Int, handler: Handler) {
        var processedStartScroll = false
        val child = getChildAtPosition(listView, position)
        if (child != null && (child.top == 0 || child.top > 0 && !listView.canScrollVertically(1))) {
            selectPosition(listView, position, offset)
            return
        }
        // Any touch marks the scroll as handled and calls clearSmoothScroll, which also drops
        // every pending callback on the handler, so the handler should not carry unrelated work.
        listView.setOnTouchListener { _: View?, _: MotionEvent? ->
            processedStartScroll = true
            clearSmoothScroll(listView, handler)
            false
        }
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // unregister here to stop processing events
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    processedStartScroll = true
                    view?.setOnScrollListener(null)
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !processedStartScroll) {
                    // select the position once scrolling went idle (and was not touched)
                    processedStartScroll = true
                    // unregister here to stop processing events
                    view?.setOnScrollListener(null)
                    // The selection is posted rather than run inside the scroll callback, so it
                    // happens after the list has finished dispatching the idle state.
                    handler.post { selectPosition(listView, position, offset) }
                }
            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) = Unit
        })
        handler.post { listView.smoothScrollToPositionFromTop(position, offset) }
    }

    /**
     * Clearing focus first and requesting it from touch afterwards moves focus to the newly
     * selected row in touch mode.
     */
    private fun selectPosition(view: AbsListView, position: Int, offset: Int) {
        view.clearFocus()
        view.setSelectionFromTop(position, offset)
        view.requestFocusFromTouch()
    }

    /**
     * Converts an adapter position to a child index; for example, with first visible position 5,
     * position 7 maps to child 2. Positions outside the laid-out range give null.
     */
    private fun getChildAtPosition(view: AbsListView, position: Int): View? {
        val firstPosition = view.firstVisiblePosition
        val update = position - firstPosition
        return if (update >= 0 && update < view.childCount) {
            view.getChildAt(update)
        } else {
            null
        }
    }

    fun clearSmoothScroll(view: AbsListView?, handler: Handler?) {
        view?.setOnTouchListener(null)
        view?.setOnScrollListener(null)
        handler?.removeCallbacksAndMessages(null)
    }

    fun AetrItem.titleText(context: Context) = when (val title = titleText()) {
            is AetrItem.Title.Text -> title.title
            is AetrItem.Title.Res -> context.getString(title.titleRes)
        }

    /**
     * Returns the timestamp's value only when a timestamp is given and shifting timestamps is
     * enabled in the preference; otherwise returns null.
     */
    fun PersistentPref.shouldUseShiftedTimestamp(timestamp: Timestamp?) = if (timestamp != null && routeMonitoringShiftingTimestampEnabled()) timestamp.timeStamp else null

    /**
     * Remembers the route as unlocked for stop reordering when the stop with actions in progress
     * is not the first undone stop, or when a done stop follows an undone one.
     */
    fun checkReorderingStopsWasUnlocked(routeId: Int, lPref: LoggedPref, mainDb: DatabaseMain) {
        // A stored id of 0 means no route is remembered, so it never matches; a match means the
        // check already ran for this route.
        val wasUnlocked = lPref.reorderingStopsUnlockedRouteId().let{
            it != 0 && routeId == it
        }
        if (wasUnlocked){
            return
        }

        // The first check compares the first undone stop with the first undone stop whose actions
        // are in progress; if they differ, the route is unlocked and the method returns.
        val hasUndoneStop = AtomicBoolean()
        val undoneIndex = AtomicInteger(-1)
        val actionIndex = AtomicInteger(-1)

        val undoneStops = mainDb.stopDao().getUndoneStopAlls(routeId)
        hasUndoneStop.set(undoneStops.isNotEmpty())

        if (hasUndoneStop.get()){
            val idByPosition = undoneStops[0]
            val nextUndoneStopOrInProgress = undoneStops.stream().filter { it.mlActionsInProgress!! }.findFirst().orElse(null)
            if (nextUndoneStopOrInProgress != null && idByPosition != nextUndoneStopOrInProgress){
                lPref.reorderingStopsUnlockedRouteId(routeId)
                return
            }
        }

        val stops = mainDb.stopDao().getStopsAll(routeId)

        // undoneIndex tracks the last stop that is done and actionIndex the last stop still
        // undone. A done stop after an undone one unlocks the route; for example, [undone, done]
        // sets actionIndex 0, then undoneIndex 1 > 0. The return inside the inline lambda exits
        // the whole method.
        stops.forEachIndexed { index, stopAll ->
            if (!stopAll.isStopOrActionsUndone()){
                undoneIndex.set(index)
            }else{
                actionIndex.set(index)
            }
            if (undoneIndex.get() > actionIndex.get() && actionIndex.get() != -1){
                lPref.reorderingStopsUnlockedRouteId(routeId)
                return
            }
        }
    }

    object RealPathUtil {

        /**
         * Handles only document URIs from the external storage provider. The document id is split
         * on ':' into a volume type and a relative path; for example, "primary:Download/a.txt"
         * gives type "primary" and "Download/a.txt". The path is resolved against the first
         * external root whose path contains the type, or against the first root for "primary".
         * Returns null otherwise.
         */
        @JvmStatic
        fun getRealPath(context: Context, uri: Uri): File? {
            // ExternalStorageProvider document
            if (DocumentsContract.isDocumentUri(context, uri) && isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                val externalDirs = Utils.externalDirs(context)

                for (externalDir in externalDirs) {
                    val pathRoot = Utils.getRootOfExternalDir(context, externalDir)
                    if (pathRoot?.absolutePath?.contains(type) == true ||
                            "primary" == type) {
                        // An id without a path part resolves to the volume root itself, because
                        // the missing piece defaults to an empty string.
                        return File(pathRoot, split.getOrElse(1) { "" })
                    }
                }
            }

            return null
        }

        private fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }
    }
