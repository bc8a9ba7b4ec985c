/*
 * Holds one driver's tachograph counters as an immutable record mapped to TD_ columns. It covers
 * driving totals for the day, week and two weeks, remaining drive times, rest timing and owed
 * rest, and the current status with its time, each value nullable.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

/**
 * All properties are val, so a changed state has to be built with copy(). The generated equals and
 * hashCode compare every field, including the primary key.
 */
data class TachographDriver(
        @PrimaryKey(true) val mlId: Int? = BaseDao.ID_AUTOGENERATE,
        @ColumnInfo(name = "TD_id_driver")
        @JvmField val mIdDriver: Int? = null,
        @ColumnInfo(name = "TD_week_time_driving")
        @JvmField val mWeekTimeDriving: Long? = null,
        @ColumnInfo(name = "TD_biweek_time_driving")
        @JvmField val mBiweekTimeDriving: Long? = null,
        @ColumnInfo(name = "TD_week_started")
        @JvmField val mWeekStarted: String? = null,
        @ColumnInfo(name = "TD_week_drive_time_remain")
        @JvmField val mWeekDriveTimeRemain: Long? = null,
        @ColumnInfo(name = "TD_week_days_driven")
        @JvmField val mWeekDaysDriven: Int? = null,
        @ColumnInfo(name = "TD_last_week_rest")
        @JvmField val mLastWeekRest: Long? = null,
        @ColumnInfo(name = "TD_next_rest")
        @JvmField val mNextRest: String? = null,
        @ColumnInfo(name = "TD_rest_owed")
        @JvmField val mRestOwed: Long? = null,
        @ColumnInfo(name = "TD_rest_owed_align_to")
        @JvmField val mRestOwedAlignTo: Long? = null,
        @ColumnInfo(name = "TD_current_status")
        @JvmField val mCurrentStatus: Int? = null,
        @ColumnInfo(name = "TD_current_status_time")
        @JvmField val mCurrentStatusTime: Long? = null,
        @ColumnInfo(name = "TD_day_time_driving")
        @JvmField val mDayTimeDriving: Long? = null,
        @ColumnInfo(name = "TD_time_remaining_9h")
        @JvmField val mTimeRemaining9h: Long? = null,
        @ColumnInfo(name = "TD_time_remainingTD_10h")
        @JvmField val mTimeRemaining10h: Long? = null,
        @ColumnInfo(name = "TD_week_short_break")
        @JvmField val mWeekShortBreak: Int? = null,
        @ColumnInfo(name = "TD_week_longdrive")
        @JvmField val mWeekLongDrive: Int? = null,
        @ColumnInfo(name = "TD_week_rest_start")
        @JvmField val mWeekRestStart: String? = null,
        @ColumnInfo(name = "TD_week_can_drive")
        @JvmField val mWeekCanDrive: Int? = null,
        @ColumnInfo(name = "TD_two_week_rest_start")
        @JvmField val mTwoWeekRestStart: String? = null,
        @ColumnInfo(name = "TD_two_weeK_can_driver")
        @JvmField val mTwoWeekCanDrive: Int? = null)
