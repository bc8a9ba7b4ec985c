/*
 * Binds a tachograph driver summary reply by filling each constructor property from the child
 * element of return that has the same name. The fields cover driving totals, remaining drive time,
 * rest owed, current status and week-rest starts. Numeric fields default to 0 and text fields to
 * null, so a value that is never set reads as zero or null. Because every parameter has a default,
 * the JVM class also gets a no-argument constructor.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField
import com.alexgilleran.icesoap.annotation.XMLObject

/**
 * The class is open so subclasses can extend this mapping. Date-like values such as WeekStarted
 * and NextRest stay as raw strings.
 */
@XMLObject("//ns1:_getTachographDriverResponse/return")
open class GetTachographDriverResponse(
        @XMLField("IdDriver")
        var mIdDriver: Int = 0,
        @XMLField("WeekTimeDriving")
        var mWeekTimeDriving: Long = 0,
        @XMLField("BiweekTimeDriving")
        var mBiweekTimeDriving: Long = 0,
        @XMLField("WeekStarted")
        var mWeekStarted: String? = null,
        @XMLField("WeekDriveTimeRemain")
        var mWeekDriveTimeRemain: Long = 0,
        @XMLField("WeekDaysDriven")
        var mWeekDaysDriven: Int = 0,
        @XMLField("LastWeekRest")
        var mLastWeekRest: Long = 0,
        @XMLField("NextRest")
        var mNextRest: String? = null,
        @XMLField("RestOwed")
        var mRestOwed: Long = 0,
        @XMLField("RestOwedAlignTo")
        var mRestOwedAlignTo: Long = 0,
        @XMLField("CurrentStatus")
        var mCurrentStatus: Int = 0,
        @XMLField("CurrentStatusTime")
        var mCurrentStatusTime: Long = 0,
        @XMLField("DayTimeDriving")
        var mDayTimeDriving: Long = 0,
        @XMLField("TimeRemaining9h")
        var mTimeRemaining9h: Long = 0,
        @XMLField("TimeRemaining10h")
        var mTimeRemaining10h: Long = 0,
        @XMLField("WeekShortBreak")
        var mWeekShortBreak: Int = 0,
        @XMLField("WeekLongDrive")
        var mWeekLongDrive: Int = 0,
        @XMLField("WeekRestStart")
        var mWeekRestStart: String? = null,
        @XMLField("WeekCanDrive")
        var mWeekCanDrive: Int = 0,
        @XMLField("TwoWeekRestStart")
        var mTwoWeekRestStart: String? = null,
        @XMLField("TwoWeekCanDrive")
        var mTwoWeekCanDrive: Int = 0
) : DataResponse()
