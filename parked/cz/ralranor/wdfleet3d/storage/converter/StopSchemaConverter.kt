package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Stop

object StopSchemaConverter {

    /**
     * Copies an API stop into its database row without checks. Several fields change name:
     * mlLocalIdStop goes to lIdStop, mTypeStop to type, mComType to loadCapacity, mComCode to
     * mPickupCapacity, and mMStart to mStart. Keep these pairings when adding fields.
     */
    @JvmStatic
    fun getValues(stop: StopApiModel) = Stop(
        idStop = stop.mIdStop,
        lIdRoute = stop.mlIdRoute,
        lIdStop = stop.mlLocalIdStop,
        stopOrder = stop.mStopOrder,
        latitude = stop.mLatitude,
        longitude = stop.mLongitude,
        detentionTime = stop.mDetentionTime,
        timeFrom = stop.mTimeFrom,
        timeTo = stop.mTimeTo,
        destination = stop.mDestination,
        street = stop.mStreet,
        city = stop.mCity,
        zip = stop.mZip,
        country = stop.mCountry,
        commodity = stop.mCommodity,
        commodityNo = stop.mCommodityNo,
        commodityUOM = stop.mCommodityUOM,
        extCommodityNo = stop.mExtCommodityNo,
        weight = stop.mWeight,
        dimension = stop.mDimension,
        quantity = stop.mQuantity,
        contactPerson = stop.mContactPerson,
        contactPhone = stop.mContactPhone,
        note = stop.mNote,
        number = stop.mNumber,
        reachTime = stop.mReachTime,
        dateFrom = stop.mDateFrom,
        dateTo = stop.mDateTo,
        mStart = stop.mMStart,
        type = stop.mTypeStop,
        loadCapacity = stop.mComType,
        idUserPoint = stop.mIdUserPoint,
        mPickupCapacity = stop.mComCode
    )
}
