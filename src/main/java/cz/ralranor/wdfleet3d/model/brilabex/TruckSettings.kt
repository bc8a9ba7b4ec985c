/*
 * Carries twenty optional truck measurements and restriction codes that Gson binds by the
 * capitalized keys in @SerializedName. An instance is reached as the nested TruckSettings value of
 * BrilabexOptions, so it is filled whenever that object is read.
 */
package cz.ralranor.wdfleet3d.model.brilabex

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Read from the TruckSettings key of BrilabexOptions. Every value is an Int, so a non-integral number
 * such as 12.5 makes Gson throw JsonSyntaxException, while 12.0 reads as 12. No getters exist, so
 * values are reached only through serialization or reflection. Missing keys remain null.
 */
class TruckSettings {

    /**
     * Key matching is case-sensitive, so a JSON key axleLength or AXLELENGTH leaves this field
     * null.
     */
    @SerializedName("AxleLength")
    @Expose
    private var axleLength: Int? = null

    @SerializedName("EmissionCategory")
    @Expose
    private var emissionCategory: Int? = null

    @SerializedName("EmissionProductionYear")
    @Expose
    private var emissionProductionYear: Int? = null

    /**
     * No range or unit check exists here: a negative Height such as -5 is stored as is.
     */
    @SerializedName("Height")
    @Expose
    private var height: Int? = null

    @SerializedName("KingpinEndTrailer")
    @Expose
    private var kingpinEndTrailer: Int? = null

    @SerializedName("KingpinLastAxle")
    @Expose
    private var kingpinLastAxle: Int? = null

    @SerializedName("KingpinLastTandem")
    @Expose
    private var kingpinLastTandem: Int? = null

    @SerializedName("Length")
    @Expose
    private var length: Int? = null

    @SerializedName("LoadRestrictions")
    @Expose
    private var loadRestrictions: Int? = null

    @SerializedName("MaxSpeed")
    @Expose
    private var maxSpeed: Int? = null

    @SerializedName("OtherLength")
    @Expose
    private var otherLength: Int? = null

    @SerializedName("OtherWeight")
    @Expose
    private var otherWeight: Int? = null

    @SerializedName("TandemWeight")
    @Expose
    private var tandemWeight: Int? = null

    @SerializedName("TractorLength")
    @Expose
    private var tractorLength: Int? = null

    @SerializedName("TrailerLength")
    @Expose
    private var trailerLength: Int? = null

    @SerializedName("TridemWeight")
    @Expose
    private var tridemWeight: Int? = null

    @SerializedName("UnladenWeight")
    @Expose
    private var unladenWeight: Int? = null

    @SerializedName("WeightAxle")
    @Expose
    private var weightAxle: Int? = null

    /**
     * A whole number beyond Int range, such as 3000000000, also makes Gson throw
     * JsonSyntaxException rather than clamp it.
     */
    @SerializedName("WeightTotal")
    @Expose
    private var weightTotal: Int? = null

    /**
     * When an instance is written back with Gson's defaults, null fields are left out of the JSON
     * instead of appearing as null.
     */
    @SerializedName("Width")
    @Expose
    private var width: Int? = null
}
