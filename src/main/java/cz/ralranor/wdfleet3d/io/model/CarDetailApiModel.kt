/*
 * Holds one car's detail record as read from an XML response, with each property bound to an
 * element name through the IceSoap XMLField annotation. Text values, including the date-like
 * fields and the trailer lists, go through FleetProcessor and are stored unparsed as nullable
 * strings. Numeric values carry no processor and are bound straight to Int or Float properties. A
 * property whose element is never bound keeps its default of 0, 0f or null, so callers cannot tell
 * a missing element from a real zero. No member does any parsing or checking of its own.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * and the object can be created before any field is filled. As a data class, equals, hashCode,
 * toString and copy use all of these properties. Because each property is a var, changing one
 * after the object is put in a hash-based collection changes its hash code. Serializable makes the
 * whole record, with every property a String, Int or Float, serializable by Java serialization.
 * The three JvmField properties are public Java fields with no getter or setter, while the others
 * are reached through generated accessors.
 */
data class CarDetailApiModel(

    @JvmField
    @XMLField(value = "CarId")
    var mCarId: Int = 0,

    @XMLField(value = "Cargroupid")
    var mCarGroupId: Int = 0,

    @XMLField(value = "Iddriver")
    var mIdDriver: Int = 0,

    @XMLField(value = "Identifikator", processor = FleetProcessor::class)
    var mIdentifikator: String? = null,

    @XMLField(value = "Popis", processor = FleetProcessor::class)
    var mPopis: String? = null,

    @XMLField(value = "Divize", processor = FleetProcessor::class)
    var mDivize: String? = null,

    @XMLField(value = "Stredisko", processor = FleetProcessor::class)
    var mStredisko: String? = null,

    @XMLField(value = "Osobni_cislo", processor = FleetProcessor::class)
    var mOsobni_cislo: String? = null,

    @XMLField(value = "Cislo_objektu", processor = FleetProcessor::class)
    var mCislo_objektu: String? = null,

    @XMLField(value = "Cislo_TP", processor = FleetProcessor::class)
    var mCislo_TP: String? = null,

    @XMLField(value = "VIN", processor = FleetProcessor::class)
    var mVIN: String? = null,

    @XMLField(value = "Tovarni_znacka", processor = FleetProcessor::class)
    var mTovarni_znacka: String? = null,

    @XMLField(value = "Model_vozu", processor = FleetProcessor::class)
    var mModel_vozu: String? = null,

    @XMLField(value = "Typ_PHM", processor = FleetProcessor::class)
    var mTyp_PHM: String? = null,

    @XMLField(value = "Stanoviste", processor = FleetProcessor::class)
    var mStanoviste: String? = null,

    @XMLField(value = "Amort")
    var mAmort: Float = 0f,

    @XMLField(value = "DomovPraceDomov")
    var mDomovPraceDomov: Int = 0,

    @XMLField(value = "Mesic_km")
    var mMesic_km: Int = 0,

    @XMLField(value = "Nadrz")
    var mNadrz: Int = 0,

    @XMLField(value = "CenaBezDPH")
    var mCenaBezDPH: Float = 0f,

    @XMLField(value = "CenaDPH")
    var mCenaDPH: Float = 0f,

    @XMLField(value = "CenasDPH")
    var mCenasDPH: Float = 0f,

    @XMLField(value = "Spotreba_TP")
    var mSpotreba_TP: Float = 0f,

    @XMLField(value = "Spotreba_TP_mesto")
    var mSpotreba_TP_mesto: Float = 0f,

    @XMLField(value = "Spotreba_TP_mimo")
    var mSpotreba_TP_mimo: Float = 0f,

    @XMLField(value = "Responsible_user")
    var mResponsible_user: Int = 0,

    @XMLField(value = "Supervising_user")
    var mSupervising_user: Int = 0,

    @XMLField(value = "Accounting_office")
    var mAccounting_office: Int = 0,

    @XMLField(value = "Currency", processor = FleetProcessor::class)
    var mCurrency: String? = null,

    @XMLField(value = "LandToolDef")
    var mLandToolDef: Int = 0,

    @XMLField(value = "LandWorkDef")
    var mLandWorkDef: Int = 0,

    @XMLField(value = "LandWorkWidth")
    var mLandWorkWidth: Float = 0f,

    @XMLField(value = "LandOverlay")
    var mLandOverlay: Int = 0,

    @XMLField(value = "IdTemplate")
    var mIdTemplate: Int = 0,

    @XMLField(value = "Vlastnik")
    var mVlastnik: Int = 0,

    @XMLField(value = "Druh")
    var mDruh: Int = 0,

    @XMLField(value = "DatOd", processor = FleetProcessor::class)
    var mDatOd: String? = null,

    @XMLField(value = "DriverValidTo", processor = FleetProcessor::class)
    var mDriverValidTo: String? = null,

    @XMLField(value = "Iddriver2")
    var mIddriver2: Int = 0,

    @XMLField(value = "RegistrationDate", processor = FleetProcessor::class)
    var mRegistrationDate: String? = null,

    @JvmField
    @XMLField(value = "trailerIds", processor = FleetProcessor::class)
    var mtrailerIds: String? = null,

    @JvmField
    @XMLField(value = "trailerIdentifikators", processor = FleetProcessor::class)
    var mtrailerIdentifikators: String? = null

) : Serializable
