/*
 * Holds one driver record read from XML, with each constructor parameter bound through @XMLField
 * to the element it is filled from. Every String field routes its text through FleetProcessor,
 * while the Int and Float fields use the annotation's plain mapping. @JvmField makes each property
 * a public Java field, not a getter and setter pair. Implementing Serializable lets instances pass
 * through Java serialization.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and an element
 * absent from the XML leaves 0 or null behind. Being a data class, equals, hashCode and copy cover
 * all twenty fields. Because they are vars, changing one after storing the object in a hash-based
 * collection changes its hash.
 */
data class DriverApiModel(
    @XMLField("idskupina")
    @JvmField
    var mIdGroup: Int = 0,
    @XMLField("iddriver")
    @JvmField
    var mIdDriver: Int = 0,
    @XMLField(value = "jmeno", processor = FleetProcessor::class)
    @JvmField
    var mFirstName: String? = null,
    @XMLField(value = "prijmeni", processor = FleetProcessor::class)
    @JvmField
    var mSurname: String? = null,
    @XMLField(value = "mobil", processor = FleetProcessor::class)
    @JvmField
    var mMobile: String? = null,
    @XMLField(value = "dallas", processor = FleetProcessor::class)
    @JvmField
    var mDallas: String? = null,
    @XMLField(value = "groupname", processor = FleetProcessor::class)
    @JvmField
    var mGroupName: String? = null,
    @XMLField(value = "dallas1", processor = FleetProcessor::class)
    @JvmField
    var mDallas1: String? = null,
    @XMLField(value = "dallas2", processor = FleetProcessor::class)
    @JvmField
    var mDallas2: String? = null,
    @XMLField(value = "ucel", processor = FleetProcessor::class)
    @JvmField
    var mPurpose: String? = null,
    @XMLField(value = "divize", processor = FleetProcessor::class)
    @JvmField
    var mDivision: String? = null,
    @XMLField(value = "stredisko", processor = FleetProcessor::class)
    @JvmField
    var mCenter: String? = null,
    @XMLField(value = "osobnicislo", processor = FleetProcessor::class)
    @JvmField
    var mPersonalNumber: String? = null,
    @XMLField("disabled")
    @JvmField
    var mDisabled: Int = 0,
    @XMLField(value = "vozidlo", processor = FleetProcessor::class)
    @JvmField
    var mCar: String? = null,
    @XMLField(value = "spz", processor = FleetProcessor::class)
    @JvmField
    var mSpz: String? = null,
    @XMLField(value = "pozn", processor = FleetProcessor::class)
    @JvmField
    var mNote: String? = null,
    @XMLField("amor")
    @JvmField
    var mAmor: Float = 0.toFloat(),
    @XMLField("pracdoba")
    @JvmField
    var mWorkingHours: Float = 0.toFloat(),
    @XMLField(value = "adresa", processor = FleetProcessor::class)
    @JvmField
    var mAddress: String? = null
) : Serializable
