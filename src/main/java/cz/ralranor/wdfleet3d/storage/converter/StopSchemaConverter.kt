/*
 * Maps a StopApiModel to a Stop database row, passing every listed field through under the same
 * name. Stop order, coordinates, time window, address, commodity, contact and type data reach
 * storage unchanged.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Stop

/**
 * No field is copied implicitly, so a field added to both models is not stored until it is listed
 * in getValues. The mlIdRoute and mlLocalIdStop names are read and written as they stand, and a
 * value that is wrong in the API model is stored wrong too.
 */
object StopSchemaConverter {

    /**
     * Copies an API stop into its database row without checks.
     */
    @JvmStatic
    fun getValues(stop: StopApiModel) = Stop(
        mIdStop = stop.mIdStop,
        mlIdRoute = stop.mlIdRoute,
        mlLocalIdStop = stop.mlLocalIdStop,
        mStopOrder = stop.mStopOrder,
        mLatitude = stop.mLatitude,
        mLongitude = stop.mLongitude,
        mDetentionTime = stop.mDetentionTime,
        mTimeFrom = stop.mTimeFrom,
        mTimeTo = stop.mTimeTo,
        mDestination = stop.mDestination,
        mStreet = stop.mStreet,
        mCity = stop.mCity,
        mZip = stop.mZip,
        mCountry = stop.mCountry,
        mCommodity = stop.mCommodity,
        mCommodityNo = stop.mCommodityNo,
        mCommodityUOM = stop.mCommodityUOM,
        mExtCommodityNo = stop.mExtCommodityNo,
        mWeight = stop.mWeight,
        mDimension = stop.mDimension,
        mQuantity = stop.mQuantity,
        mContactPerson = stop.mContactPerson,
        mContactPhone = stop.mContactPhone,
        mNote = stop.mNote,
        mNumber = stop.mNumber,
        mReachTime = stop.mReachTime,
        mDateFrom = stop.mDateFrom,
        mDateTo = stop.mDateTo,
        mMStart = stop.mMStart,
        mTypeStop = stop.mTypeStop,
        mComType = stop.mComType,
        mIdUserPoint = stop.mIdUserPoint,
        mComCode = stop.mComCode
    )
}
