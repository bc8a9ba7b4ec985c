/*
 * Models a JSON options object that Gson reads and writes, tying each capitalized JSON key to a
 * nullable field through @SerializedName. Every field starts null, so a key absent from the JSON
 * leaves its field null rather than false or zero. Only voice can be read from outside, and the
 * nested TruckSettings object is filled from its own key.
 */
package cz.ralranor.wdfleet3d.model.brilabex

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrilabexOptions {

    @SerializedName("AllowItineraryEdit")
    @Expose
    private var allowItineraryEdit: Boolean? = null

    @SerializedName("AvoidCongestionCharge")
    @Expose
    private var avoidCongestionCharge: Boolean? = null

    @SerializedName("AvoidFerries")
    @Expose
    private var avoidFerries: Boolean? = null

    @SerializedName("AvoidMotorways")
    @Expose
    private var avoidMotorways: Boolean? = null

    @SerializedName("AvoidUTurns")
    @Expose
    private var avoidUTurns: Boolean? = null

    @SerializedName("AvoidUnpavedRoads")
    @Expose
    private var avoidUnpavedRoads: Boolean? = null

    /**
     * Int fields such as this take whole JSON numbers only; a value like 1.5 makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("ClockFormat")
    @Expose
    private var clockFormat: Int? = null

    @SerializedName("DestInDrivingSide")
    @Expose
    private var destInDrivingSide: Boolean? = null

    @SerializedName("DisableMenu")
    @Expose
    private var disableMenu: Boolean? = null

    @SerializedName("DistanceUnits")
    @Expose
    private var distanceUnits: Int? = null

    /**
     * The JSON key, not the Kotlin name, decides the match, so GPSUnits binds here despite the
     * lowercase g.
     */
    @SerializedName("GPSUnits")
    @Expose
    private var gPSUnits: Int? = null

    @SerializedName("Language")
    @Expose
    private var language: String? = null

    @SerializedName("MaxSpeedSoundName")
    @Expose
    private var maxSpeedSoundName: String? = null

    @SerializedName("MaxSpeedWarning")
    @Expose
    private var maxSpeedWarning: Boolean? = null

    @SerializedName("Person")
    @Expose
    private var person: String? = null

    @SerializedName("PlanningSettings")
    @Expose
    private var planningSettings: Int? = null

    @SerializedName("PreferRightTurns")
    @Expose
    private var preferRightTurns: Boolean? = null

    @SerializedName("RadarDistance")
    @Expose
    private var radarDistance: Int? = null

    @SerializedName("RadarDistanceInCity")
    @Expose
    private var radarDistanceInCity: Int? = null

    @SerializedName("RadarWarning")
    @Expose
    private var radarWarning: Boolean? = null

    @SerializedName("Skin")
    @Expose
    private var skin: Int? = null

    @SerializedName("SoundEnabled")
    @Expose
    private var soundEnabled: Boolean? = null

    @SerializedName("SpeedExceed")
    @Expose
    private var speedExceed: Int? = null

    @SerializedName("SpeedExceedInCity")
    @Expose
    private var speedExceedInCity: Int? = null

    @SerializedName("TollSettings")
    @Expose
    private var tollSettings: Boolean? = null

    /**
     * Filled from a nested JSON object; a missing or null key leaves this null, so truck data may
     * be absent.
     */
    @SerializedName("TruckSettings")
    @Expose
    private var truckSettings: TruckSettings? = null

    @SerializedName("UseTruckAttributes")
    @Expose
    private var useTruckAttributes: Int? = null

    @SerializedName("View")
    @Expose
    private var view: Int? = null

    /**
     * The only option with a public getter; the private setter stops outside writes, while Gson
     * sets the backing field directly.
     */
    @SerializedName("Voice")
    @Expose
    var voice: String? = null
        private set

    @SerializedName("Volume")
    @Expose
    private var volume: Int? = null
}
