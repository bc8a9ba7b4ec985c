package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Route

object RoutesSchemaConverter {

    /**
     * Copies fields from the API route to the database row without checking or deriving anything.
     * Watch the renames: mRouteName becomes name, mToEw and mToEl become toEW and toEL, and
     * mStopCount becomes stopsCount.
     */
    @JvmStatic
    fun getValues(route: RouteApiModel) = Route(
        idDelivery = route.mIdDelivery,
        idRoute = route.mIdRoute,
        name = route.mRouteName,
        idCar = route.mIdCar,
        status = route.mStatus,
        carIdent = route.mCarIdent,
        driver = route.mDriver,
        fromLatitude = route.mFromLatitude,
        fromLongitude = route.mFromLongitude,
        fromPlace = route.mFromPlace,
        toEW = route.mToEw,
        toEL = route.mToEl,
        toPlace = route.mToPlace,
        weight = route.mWeight,
        capacity = route.mCapacity,
        distance = route.mDistance,
        dateRoute = route.mDateRoute,
        dateStart = route.mDateStart,
        dateEnd = route.mDateEnd,
        sendTime = route.mSendTime,
        note = route.mNote,
        readTime = route.mReadTime,
        acceptTime = route.mAcceptTime,
        rejectTime = route.mRejectTime,
        updateTime = route.mUpdateTime,
        pointsUpdateTime = route.mPointsUpdateTime,
        stopsCount = route.mStopCount
    )
}
