/*
 * Maps a car cost received from the API onto the CarCost storage model, copying the fields
 * positionally in constructor order.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.CarCostApiModel
import cz.ralranor.wdfleet3d.storage.db.model.CarCost
import cz.ralranor.wdfleet3d.utils.TimeUtils

object CarCostSchemaConverter {
    @JvmStatic
    fun getValues(cost: CarCostApiModel): CarCost {
        // The second argument is the cost date parsed by TimeUtils into epoch milliseconds, or 0L
        // when mDate is null, and the raw date string is kept beside it. All arguments are
        // positional, so their order must match the CarCost constructor.
        return CarCost(
            cost.mlId,
            cost.mDate?.let { TimeUtils.parseCarCostDate(it).toInstant().toEpochMilli() } ?: 0L,
            cost.mDate,
            cost.mNumber,
            cost.mSource,
            cost.mType,
            cost.mDescription,
            cost.mLocation,
            cost.mKm,
            cost.mMh,
            cost.mAmount,
            cost.mPriceUnit,
            cost.mPriceWithoutVat,
            cost.mVatPercent,
            cost.mVat,
            cost.mPriceTotal,
            cost.mCurrency,
            cost.mCarId,
            cost.mIsFuel,
            cost.mPaidDriver,
            cost.mIdCost,
            cost.mIsFull,
            cost.mTankId,
            cost.mTankSt
        )
    }
}
