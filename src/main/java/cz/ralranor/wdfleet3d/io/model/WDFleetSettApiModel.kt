/*
 * Holds the car's settings block, parsed from XML by IceSoap with the PIN strings trimmed, and
 * passes it between Android components as a Parcelable. writeToParcel fixes a layout of seventeen
 * ints, a float, a long, three strings and fourteen flagged ints. Creator reads that layout in the
 * same order and then puts each value back at its constructor position.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

/**
 * Settings block of the car, sent by `_setWDFleetSett` (WDFSettItem) and received in the
 * WDFleetSett element of `_getWDFleetData`. The element names are the keys of WDFSettItem.
 * Equality compares every field, so unchanged settings are not sent again.
 */
data class WDFleetSettApiModel(
    @JvmField @XMLField("IdCar") var mIdCar: Int = 0,
    @JvmField @XMLField("IdDriver1") var mIdDriver1: Int = 0,
    @JvmField @XMLField("IdDriver2") var mIdDriver2: Int = 0,
    @JvmField @XMLField("Maps") var mMaps: Int = 0,
    @JvmField @XMLField("Sound") var mSound: Int = 0,
    @JvmField @XMLField("AlertFuel") var mAlertFuel: Int = 0,
    @JvmField @XMLField("DistFuel") var mDistFuel: Int = 0,
    @JvmField @XMLField("ActualRoute") var mActualRoute: Int = 0,
    @JvmField @XMLField("ActualMess") var mActualMess: Int = 0,
    @JvmField @XMLField("SendPos") var mSendPos: Int = 0,
    @JvmField @XMLField("AlertDist") var mAlertDist: Int = 0,
    @JvmField @XMLField("Today") var mToday: Int = 0,
    @JvmField @XMLField("OrderConfirm") var mOrderConfirm: Int = 0,
    @JvmField @XMLField("Vat") var mVat: Float = 0f,
    @JvmField @XMLField("BitTrasy") var mBitTrasy: Long = 0L,
    @JvmField @XMLField(value = "PINapp", processor = FleetProcessor::class) var mPinApp: String? = null,
    @JvmField @XMLField(value = "PINsett", processor = FleetProcessor::class) var mPinSett: String? = null,
    @JvmField @XMLField("DateUpdate") var mDateUpdate: String? = null,
    @JvmField @XMLField("Sound2") var mSound2: Int = 0,
    @JvmField @XMLField("Lang") var mLang: Int = 0,
    @JvmField @XMLField("FontS") var mFont: Int = 0,
    @JvmField @XMLField("AddOn") var mAccessories: Int = 0,
    @JvmField @XMLField("BitTrasy2") var mBitTrasy2: Int? = null,
    @JvmField @XMLField("OperationRecord") var mOperationRecord: Int? = null,
    @JvmField @XMLField("RouteCalculation") var mRouteCalculation: Int? = null,
    @JvmField @XMLField("RouteToleranceDeviation") var mRouteToleranceDeviation: Int? = null,
    @JvmField @XMLField("ImageQuality") var mImageQuality: Int? = null,
    @JvmField @XMLField("ActionSlot1") var mActionSlot1: Int? = null,
    @JvmField @XMLField("ActionSlot2") var mActionSlot2: Int? = null,
    @JvmField @XMLField("ActionSlot3") var mActionSlot3: Int? = null,
    @JvmField @XMLField("ActionSlot4") var mActionSlot4: Int? = null,
    @JvmField @XMLField("ActionSlot5") var mActionSlot5: Int? = null,
    @JvmField @XMLField("ActionSlot6") var mActionSlot6: Int? = null,
    @JvmField @XMLField("KeyboardType") var mKeyboardType: Int? = null,
    @JvmField @XMLField("BrilabexMapDetails") var mBrilabexMapDetails: Int? = null,
    @JvmField @XMLField("IdDriver_pddr") var mIdDriver_pddr: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Ints, float and long in declaration order, then the strings, then each nullable int as a
     * presence flag followed by its value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This int list is not in constructor order: mSound2, mLang, mFont and mAccessories come
        // last here, although the constructor takes them after mDateUpdate. Creator relies on
        // exactly this order, so both lists must change together.
        for (value in intArrayOf(mIdCar, mIdDriver1, mIdDriver2, mMaps, mSound, mAlertFuel, mDistFuel, mActualRoute,
                mActualMess, mSendPos, mAlertDist, mToday, mOrderConfirm, mSound2, mLang, mFont, mAccessories)) {
            parcel.writeInt(value)
        }
        parcel.writeFloat(mVat)
        parcel.writeLong(mBitTrasy)
        // Parcel's writeString accepts null and readString returns it, so the three strings need
        // no presence flag.
        parcel.writeString(mPinApp)
        parcel.writeString(mPinSett)
        parcel.writeString(mDateUpdate)
        for (value in arrayOf(mBitTrasy2, mOperationRecord, mRouteCalculation, mRouteToleranceDeviation, mImageQuality,
                mActionSlot1, mActionSlot2, mActionSlot3, mActionSlot4, mActionSlot5, mActionSlot6, mKeyboardType,
                mBrilabexMapDetails, mIdDriver_pddr)) {
            // The flag separates an absent value from zero: a null mImageQuality writes just 0,
            // while a value of 0 writes 1 and then 0.
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }
    }

    class Creator : Parcelable.Creator<WDFleetSettApiModel> {
        override fun createFromParcel(parcel: Parcel): WDFleetSettApiModel {
            // Reads in write order: ints[0] to ints[12] are mIdCar to mOrderConfirm, and ints[13]
            // to ints[16] are mSound2, mLang, mFont and mAccessories. For example, mSound2 = 2 is
            // written fourteenth and comes back through ints[13].
            val ints = IntArray(17) { parcel.readInt() }
            val vat = parcel.readFloat()
            val bitTrasy = parcel.readLong()
            val pinApp = parcel.readString()
            val pinSett = parcel.readString()
            val dateUpdate = parcel.readString()
            // Each flag is read before its value, for the fourteen nullable ints in declaration
            // order from mBitTrasy2 to mIdDriver_pddr.
            val nullable = Array(14) { if (parcel.readInt() == 0) null else parcel.readInt() }
            // The arguments are positional, so ints[13] to ints[16] are placed after dateUpdate,
            // where the constructor expects mSound2 to mAccessories.
            return WDFleetSettApiModel(
                ints[0], ints[1], ints[2], ints[3], ints[4], ints[5], ints[6], ints[7], ints[8], ints[9], ints[10],
                ints[11], ints[12], vat, bitTrasy, pinApp, pinSett, dateUpdate, ints[13], ints[14], ints[15], ints[16],
                nullable[0], nullable[1], nullable[2], nullable[3], nullable[4], nullable[5], nullable[6], nullable[7],
                nullable[8], nullable[9], nullable[10], nullable[11], nullable[12], nullable[13]
            )
        }

        override fun newArray(size: Int): Array<WDFleetSettApiModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WDFleetSettApiModel> = Creator()
    }
}
