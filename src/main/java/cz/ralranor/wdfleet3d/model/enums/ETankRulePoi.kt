/*
 * Joins a tank rule type and status into one point-of-interest kind that carries an icon, a
 * category string and visibility and notification settings. The companion indexes every constant
 * by its (status, type) pair, so raw codes or enum values resolve to one kind, with STATUS_UNKNOWN
 * as the fallback. An instance derives a numeric category id, a localized name from its status,
 * and the path of a PNG copy of its icon, which is written once to app storage.
 */
package cz.ralranor.wdfleet3d.model.enums

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread

import cz.ralranor.wdfleet3d.core.model.R
import cz.ralranor.wdfleet3d.utils.recycleBitmap

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import timber.log.Timber

enum class ETankRulePoi(private val type: ETankRuleType,
                        private val status: ETankRuleStatus,
                        @DrawableRes private val drawableRes: Int,
                        private val poiCategory: String,
                        val mVisibleInPOI: Boolean,
                        val mNotifyOnRoad: Boolean,
                        val mNotifDistance: Int) {

    /**
     * Only the DO_PLNA kinds set mNotifyOnRoad, and only they have a nonzero mNotifDistance, 5000;
     * the others use 0.
     */
    STATUS_DO_PLNA(ETankRuleType.GASOLINE, ETankRuleStatus.STATUS_DO_PLNA, R.drawable.fuel_full, "DO_PLNA", true, true, 5000),
    STATUS_NA_DOJETI(ETankRuleType.GASOLINE, ETankRuleStatus.STATUS_NA_DOJETI, R.drawable.fuel_partly, "NA_DOJETI", true, false, 0),
    STATUS_ZAKAZANO(ETankRuleType.GASOLINE, ETankRuleStatus.STATUS_ZAKAZANO, R.drawable.fuel_decline, "ZAKAZANO", true, false, 0),

    STATUS_DO_PLNA_CHARGE(ETankRuleType.CHARGING, ETankRuleStatus.STATUS_DO_PLNA, R.drawable.fuel_charging_full, "DO_PLNA_CHARGE", true, true, 5000),
    STATUS_NA_DOJETI_CHARGE(ETankRuleType.CHARGING, ETankRuleStatus.STATUS_NA_DOJETI, R.drawable.fuel_charging_partly, "NA_DOJETI_CHARGE", true, false, 0),
    STATUS_ZAKAZANO_CHARGE(ETankRuleType.CHARGING, ETankRuleStatus.STATUS_ZAKAZANO, R.drawable.fuel_charging_decline, "ZAKAZANO_CHARGE", true, false, 0),


    STATUS_UNKNOWN(ETankRuleType.UNKNOWN, ETankRuleStatus.STATUS_UNKNOWN, 0,
                   "UNKNOWN", false, false, 0);

    companion object {
        private val mTankRuleByStatusType: MutableMap<Pair<ETankRuleStatus, ETankRuleType>, ETankRulePoi>

        init {
            mTankRuleByStatusType = HashMap()
            ETankRulePoi.values().forEach { mTankRuleByStatusType.put(Pair(it.status, it.type), it) }
        }

        @JvmStatic
        fun findBy(status: Int, type: Int): ETankRulePoi {
            // Unrecognized codes first become STATUS_UNKNOWN or UNKNOWN. A pair with only one
            // unknown side, such as (STATUS_DO_PLNA, UNKNOWN), has no entry either, so it also
            // falls back to STATUS_UNKNOWN.
            return findBy(ETankRuleStatus.findByStatus(status),
                          ETankRuleType.findByType(type))
        }

        fun findBy(status: ETankRuleStatus, type: ETankRuleType): ETankRulePoi {
            return mTankRuleByStatusType.get(Pair(status, type)) ?: STATUS_UNKNOWN
        }

    }

    fun getCategoryId(): Int {
        // Adds the status and type codes to 1000. STATUS_DO_PLNA_CHARGE gives 1000 + 8 + 1 = 1009,
        // STATUS_ZAKAZANO gives 1001, and STATUS_UNKNOWN gives 1000 - 1 - 1 = 998. No two of the
        // listed constants get the same id.
        return 1000 + status.status + type.type
    }

    fun getPoiName(context: Context): String {
        return context.getString(status.stringRes)
    }

    @WorkerThread
    fun getImgPath(mApplication: Application): String {
        // The PNG is named after the drawable's resource entry name, so each kind with its own
        // drawable gets its own file. STATUS_UNKNOWN's resource id 0 names no resource.
        val resourceName = mApplication.getResources().getResourceEntryName(drawableRes) + ".png"
        val file = File(mApplication.getExternalFilesDir(null), resourceName)

        // An existing file is reused as it is, so a changed drawable is not written again until
        // the file is removed.
        if (!file.exists()) {
            try {
                FileOutputStream(file).use { fos ->
                    val created = file.createNewFile()
                    Timber.d("File for bitmap is created %s", created)

                    val bitmap = BitmapFactory.decodeResource(mApplication.getResources(), drawableRes)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    bitmap.recycleBitmap()
                }
            } catch (e: FileNotFoundException) {
                Timber.e(e, "Cannot save bitmap in file.")
                throw IllegalStateException(e)
            } catch (ie: IOException) {
                Timber.e(ie, "Cannot save bitmap.")
                throw IllegalStateException(ie)
            }
        }

        if (!file.exists()) {
            throw IllegalStateException("File for bitmap is gone!")
        }

        return file.absolutePath
    }

}
