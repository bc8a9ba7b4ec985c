/*
 * Holds one cost entry for a car, such as amounts, VAT, distance and fuel-tank details, as mutable
 * nullable fields that are Java-serializable and carry no Room annotations. It is a plain class
 * rather than a data class, so equals, hashCode and toString are written out by hand, and all
 * three cover the same 24 constructor properties in declaration order. mTankR, declared in the
 * body, is left out of all three.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

class CarCost(
    @JvmField var mlId: Int? = BaseDao.ID_AUTOGENERATE,
    val mlTimestamp: Long? =  null,
    @JvmField var mDate: String? =  null,
    @JvmField var mNumber: String? =  null,
    @JvmField var mSource: String? =  null,
    @JvmField var mType: String? =  null,
    @JvmField var mDescription: String? =  null,
    @JvmField var mLocation: String? =  null,
    @JvmField var mKm: Float? = null ,
    @JvmField var mMh: Float? = null ,
    @JvmField var mAmount: Float? = null ,
    @JvmField var mPriceUnit: Float? = null ,
    @JvmField var mPriceWithoutVat: Float? =  null,
    @JvmField var mVatPercent: Float? =  null ,
    @JvmField var mVat: Float? =  null ,
    @JvmField var mPriceTotal: Float? =  null ,
    @JvmField var mCurrency: String? =  null ,
    @JvmField var mCarId: Int? =  null,
    @JvmField var mIsFuel: Int? =  null ,
    @JvmField var mPaidDriver: Int? =  null ,
    @JvmField var mIdCost: Long? =  null ,
    @JvmField var mIsFull: Int? =  null ,
    @JvmField var mTankId: Int? =  null ,
    @JvmField var mTankSt: String? =  null ,
) : Serializable {

    /**
     * mTankR starts at 0 rather than null and is not a constructor parameter. Two costs that
     * differ only in mTankR compare equal and hash alike.
     */
    @JvmField
    var mTankR:Int? = 0

    /**
     * Compares each constructor property in turn and returns false at the first mismatch. Nullable
     * values use equals, so null matches null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarCost) return false

        if (mlId != other.mlId) return false
        if (mlTimestamp != other.mlTimestamp) return false
        if (mDate != other.mDate) return false
        if (mNumber != other.mNumber) return false
        if (mSource != other.mSource) return false
        if (mType != other.mType) return false
        if (mDescription != other.mDescription) return false
        if (mLocation != other.mLocation) return false
        // floats are compared as boxed objects (equals semantics), not by IEEE 754 rules
        if (mKm as Any? != other.mKm as Any?) return false
        // With boxed comparison, NaN equals NaN, while 0.0f and -0.0f count as different. This
        // matches how Float.hashCode treats them.
        if (mMh as Any? != other.mMh as Any?) return false
        if (mAmount as Any? != other.mAmount as Any?) return false
        if (mPriceUnit as Any? != other.mPriceUnit as Any?) return false
        if (mPriceWithoutVat as Any? != other.mPriceWithoutVat as Any?) return false
        if (mVatPercent as Any? != other.mVatPercent as Any?) return false
        if (mVat as Any? != other.mVat as Any?) return false
        if (mPriceTotal as Any? != other.mPriceTotal as Any?) return false
        if (mCurrency != other.mCurrency) return false
        if (mCarId != other.mCarId) return false
        if (mIsFuel != other.mIsFuel) return false
        if (mPaidDriver != other.mPaidDriver) return false
        if (mIdCost != other.mIdCost) return false
        if (mIsFull != other.mIsFull) return false
        if (mTankId != other.mTankId) return false
        if (mTankSt != other.mTankSt) return false

        return true
    }

    /**
     * Combines the same fields as equals with the 31 multiplier, so equal instances always get
     * equal hashes. Because the fields are var, an instance used as a hash key must not be changed
     * while it is stored.
     */
    override fun hashCode(): Int {
        // hashCode on a nullable value yields 0 for null, so a CarCost with every property null
        // hashes to 0.
        var result = mlId.hashCode()
        result = 31 * result + mlTimestamp.hashCode()
        result = 31 * result + mDate.hashCode()
        result = 31 * result + mNumber.hashCode()
        result = 31 * result + mSource.hashCode()
        result = 31 * result + mType.hashCode()
        result = 31 * result + mDescription.hashCode()
        result = 31 * result + mLocation.hashCode()
        result = 31 * result + mKm.hashCode()
        result = 31 * result + mMh.hashCode()
        result = 31 * result + mAmount.hashCode()
        result = 31 * result + mPriceUnit.hashCode()
        result = 31 * result + mPriceWithoutVat.hashCode()
        result = 31 * result + mVatPercent.hashCode()
        result = 31 * result + mVat.hashCode()
        result = 31 * result + mPriceTotal.hashCode()
        result = 31 * result + mCurrency.hashCode()
        result = 31 * result + mCarId.hashCode()
        result = 31 * result + mIsFuel.hashCode()
        result = 31 * result + mPaidDriver.hashCode()
        result = 31 * result + mIdCost.hashCode()
        result = 31 * result + mIsFull.hashCode()
        result = 31 * result + mTankId.hashCode()
        // mTankR is omitted here as well, keeping the hash consistent with equals.
        result = 31 * result + mTankSt.hashCode()
        return result
    }

    /**
     * Null properties print as "null", and mTankR does not appear in the output.
     */
    override fun toString(): String {
        return "CarCost(mlId=$mlId, mlTimestamp=$mlTimestamp, mDate=$mDate, mNumber=$mNumber, mSource=$mSource, mType=$mType, mDescription=$mDescription, mLocation=$mLocation, mKm=$mKm, mMh=$mMh, mAmount=$mAmount, mPriceUnit=$mPriceUnit, mPriceWithoutVat=$mPriceWithoutVat, mVatPercent=$mVatPercent, mVat=$mVat, mPriceTotal=$mPriceTotal, mCurrency=$mCurrency, mCarId=$mCarId, mIsFuel=$mIsFuel, mPaidDriver=$mPaidDriver, mIdCost=$mIdCost, mIsFull=$mIsFull, mTankId=$mTankId, mTankSt=$mTankSt)"
    }

}
