/*
 * Immutable list row for one car cost record; both ids are numbers, all other values are nullable
 * strings, and only mCurrency can be reassigned after construction.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

/**
 * Amounts and prices are kept as strings, so any arithmetic or sorting on them needs parsing
 * first.
 */
data class CarCostsListItem(
        @JvmField val mId: Int,
        @JvmField val mIdCost: Long,
        @JvmField val mDate: String?,
        @JvmField val mType: String?,
        @JvmField val mAmount: String?,
        @JvmField val mPriceMj: String?,
        @JvmField val mPrice: String?,
        @JvmField var mCurrency: String?,
        @JvmField val mLocation: String?,
        @JvmField val mDescription: String?,
        @JvmField val mStationName: String?,
        @JvmField val mSource: String?
)
