/*
 * Holds one car cost record read from a SOAP/XML response. Each annotated field is filled from the
 * XML element named in its XMLField annotation. Text fields pass through FleetProcessor, while
 * numeric fields carry no processor. The id field has no annotation, so parsing leaves it at its
 * default, BaseDao.ID_AUTOGENERATE, unless other code sets it. As a Serializable data class, an
 * instance can be passed whole, and it can be compared or copied by value.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class CarCostApiModel(
    @JvmField var mlId: Int? = BaseDao.ID_AUTOGENERATE,
    @field:XMLField(value = "Datum", processor = FleetProcessor::class)
    @JvmField var mDate: String? = null,
    @field:XMLField(value = "Cislo", processor = FleetProcessor::class)
    @JvmField var mNumber: String? = null,
    @field:XMLField(value = "Zdroj", processor = FleetProcessor::class)
    @JvmField var mSource: String? = null,
    @field:XMLField(value = "Typ", processor = FleetProcessor::class)
    @JvmField var mType: String? = null,
    @field:XMLField(value = "Popis", processor = FleetProcessor::class)
    @JvmField var mDescription: String? = null,
    @field:XMLField(value = "Misto", processor = FleetProcessor::class)
    @JvmField var mLocation: String? = null,
    @field:XMLField(value = "km")
    @JvmField var mKm: Float = 0f,
    @field:XMLField(value = "mh")
    @JvmField var mMh: Float = 0f,
    @field:XMLField(value = "Mnozstvi")
    @JvmField var mAmount: Float = 0f,
    @field:XMLField(value = "Cenamj")
    @JvmField var mPriceUnit: Float = 0f,
    @field:XMLField(value = "Cenabezdph")
    @JvmField var mPriceWithoutVat: Float = 0f,
    @field:XMLField(value = "Dph_procent")
    @JvmField var mVatPercent: Float = 0f,
    @field:XMLField(value = "Dph")
    @JvmField var mVat: Float = 0f,
    @field:XMLField(value = "Cenacelkem")
    @JvmField var mPriceTotal: Float = 0f,
    @field:XMLField(value = "Mena", processor = FleetProcessor::class)
    @JvmField var mCurrency: String? = null,
    @field:XMLField(value = "carid")
    @JvmField var mCarId: Int = 0,
    @field:XMLField(value = "IsFuel")
    @JvmField var mIsFuel: Int = 0,
    @field:XMLField(value = "PaidDriver")
    @JvmField var mPaidDriver: Int = 0,
    @field:XMLField(value = "IdCost")
    @JvmField var mIdCost: Long = 0,
    @field:XMLField(value = "IsFull")
    @JvmField var mIsFull: Int = 0,
    @field:XMLField(value = "TankId")
    @JvmField var mTankId: Int = 0,
    @field:XMLField(value = "TankSt", processor = FleetProcessor::class)
    @JvmField var mTankSt: String? = null,
    @field:XMLField(value = "TankR")
    @JvmField var mTankR: Int = 0
): Serializable
