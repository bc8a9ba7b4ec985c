/*
 * Converts a tachograph driver response into a TachographDriver row. Its source is a response
 * class rather than an io.model type. It copies the weekly, biweekly and daily driving figures,
 * the rest values and the current status one to one.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverResponse
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver

object TachographDriverSchemaConverter {

    /**
     * No figure is recomputed or checked against another. The stored remaining times and rest
     * values are therefore exactly those in the response, and an inconsistent response is stored
     * as it is.
     */
    @JvmStatic
    fun getValues(tacho: GetTachographDriverResponse) = TachographDriver(
        mIdDriver = tacho.mIdDriver,
        mWeekTimeDriving = tacho.mWeekTimeDriving,
        mBiweekTimeDriving = tacho.mBiweekTimeDriving,
        mWeekStarted = tacho.mWeekStarted,
        mWeekDriveTimeRemain = tacho.mWeekDriveTimeRemain,
        mWeekDaysDriven = tacho.mWeekDaysDriven,
        mLastWeekRest = tacho.mLastWeekRest,
        mNextRest = tacho.mNextRest,
        mRestOwed = tacho.mRestOwed,
        mRestOwedAlignTo = tacho.mRestOwedAlignTo,
        mCurrentStatus = tacho.mCurrentStatus,
        mCurrentStatusTime = tacho.mCurrentStatusTime,
        mDayTimeDriving = tacho.mDayTimeDriving,
        mTimeRemaining9h = tacho.mTimeRemaining9h,
        mTimeRemaining10h = tacho.mTimeRemaining10h,
        mWeekShortBreak = tacho.mWeekShortBreak,
        mWeekLongDrive = tacho.mWeekLongDrive,
        mWeekRestStart = tacho.mWeekRestStart,
        mWeekCanDrive = tacho.mWeekCanDrive,
        mTwoWeekRestStart = tacho.mTwoWeekRestStart,
        mTwoWeekCanDrive = tacho.mTwoWeekCanDrive
    )
}
