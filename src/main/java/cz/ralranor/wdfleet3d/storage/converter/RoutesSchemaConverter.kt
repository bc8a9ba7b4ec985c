/*
 * Turns a RouteApiModel into a Route database row through one stateless getValues call. Each row
 * field is filled from the API field of the same name, so delivery, car, driver, place, load and
 * time values are stored exactly as the API supplied them.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Route

object RoutesSchemaConverter {

    /**
     * Copies fields from the API route to the database row without checking or deriving anything.
     */
    @JvmStatic
    fun getValues(route: RouteApiModel) = Route(
        mIdDelivery = route.mIdDelivery,
        mIdRoute = route.mIdRoute,
        mRouteName = route.mRouteName,
        mIdCar = route.mIdCar,
        mStatus = route.mStatus,
        mCarIdent = route.mCarIdent,
        mDriver = route.mDriver,
        mFromLatitude = route.mFromLatitude,
        mFromLongitude = route.mFromLongitude,
        mFromPlace = route.mFromPlace,
        mToEw = route.mToEw,
        mToEl = route.mToEl,
        mToPlace = route.mToPlace,
        mWeight = route.mWeight,
        mCapacity = route.mCapacity,
        mDistance = route.mDistance,
        mDateRoute = route.mDateRoute,
        mDateStart = route.mDateStart,
        mDateEnd = route.mDateEnd,
        mSendTime = route.mSendTime,
        mNote = route.mNote,
        mReadTime = route.mReadTime,
        mAcceptTime = route.mAcceptTime,
        mRejectTime = route.mRejectTime,
        mUpdateTime = route.mUpdateTime,
        mPointsUpdateTime = route.mPointsUpdateTime,
        mStopCount = route.mStopCount
    )
}
