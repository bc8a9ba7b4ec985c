/*
 * Maps one route element onto fields using IceSoap's XMLField paths. Text values tagged with
 * FleetProcessor are trimmed, the StopList, ToWaypointList and FileList paths fill lists of other
 * models, and RoutePoints is handed to FleetProcessorBase64Zlib. Every parameter has a default, so
 * Kotlin also emits a no-argument constructor. routePoints then gives the decoded track value its
 * list type.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor
import cz.ralranor.wdfleet3d.io.FleetProcessorBase64Zlib

import java.io.Serializable

/**
 * One route of the RouteCar list of `_getWDFleetData` with its stops, the waypoints to the
 * finish, its files and (Base64 + zlib packed) track points. Coordinates are named like the
 * stops': Ew latitude, El longitude.
 */
data class RouteApiModel(
    @JvmField @XMLField("IdDelivery") var mIdDelivery: Int = 0,
    @JvmField @XMLField("IdRoute") var mIdRoute: Int = 0,
    @JvmField @XMLField(value = "RouteName", processor = FleetProcessor::class) var mRouteName: String = "",
    @JvmField @XMLField("IdCar") var mIdCar: Int = 0,
    @JvmField @XMLField("Status") var mStatus: Int = 0,
    @JvmField @XMLField(value = "CarIdent", processor = FleetProcessor::class) var mCarIdent: String? = null,
    @JvmField @XMLField(value = "Driver", processor = FleetProcessor::class) var mDriver: String? = null,
    @JvmField @XMLField("FromEw") var mFromLatitude: Double = 0.0,
    @JvmField @XMLField("FromEl") var mFromLongitude: Double = 0.0,
    @JvmField @XMLField(value = "FromPlace", processor = FleetProcessor::class) var mFromPlace: String? = null,
    @JvmField @XMLField("ToEw") var mToEw: Double = 0.0,
    @JvmField @XMLField("ToEl") var mToEl: Double = 0.0,
    @JvmField @XMLField(value = "ToPlace", processor = FleetProcessor::class) var mToPlace: String? = null,
    @JvmField @XMLField("Weight") var mWeight: Float = 0f,
    @JvmField @XMLField("Capacity") var mCapacity: Float = 0f,
    @JvmField @XMLField("Distance") var mDistance: Float = 0f,
    @JvmField @XMLField("DateRoute") var mDateRoute: String? = null,
    @JvmField @XMLField("DateStart") var mDateStart: String? = null,
    @JvmField @XMLField("DateEnd") var mDateEnd: String? = null,
    @JvmField @XMLField("SendTime") var mSendTime: String? = null,
    @JvmField @XMLField(value = "Note", processor = FleetProcessor::class) var mNote: String? = null,
    @JvmField @XMLField("ReadTime") var mReadTime: String? = null,
    @JvmField @XMLField("AcceptTime") var mAcceptTime: String? = null,
    @JvmField @XMLField("RejectTime") var mRejectTime: String? = null,
    @JvmField @XMLField("UpdateTime") var mUpdateTime: String? = null,
    @JvmField @XMLField("PointsUpdateTime") var mPointsUpdateTime: String? = null,
    @JvmField @XMLField("StopCount") var mStopCount: Int = 0,
    @JvmField @XMLField("StopList/item") var mStopList: ArrayList<StopApiModel>? = null,
    @JvmField @XMLField("ToWaypointList/item") var mToWaypointList: ArrayList<StopWaypointApiModel>? = null,
    @JvmField @XMLField("FileList/item") var mFilesList: ArrayList<FileApiModel>? = null,
    /** The packed track points; IceSoap would read a list-typed field item by item, so the
     *  processor's list is kept in an untyped field. */
    @JvmField @XMLField(value = "RoutePoints", processor = FleetProcessorBase64Zlib::class) var mRoutePoints: Any? = null
) : Serializable {

    // The cast lets null through and checks only that any other value is an ArrayList; any other
    // object throws ClassCastException. Element types are erased, so a list of another type fails
    // only when an element is used as a PositionApiModel. Because it is declared in the body, this
    // property has no backing field and is left out of the data class's equals, hashCode, toString
    // and copy, which use mRoutePoints instead.
    @Suppress("UNCHECKED_CAST")
    val routePoints: ArrayList<PositionApiModel>?
        get() = mRoutePoints as ArrayList<PositionApiModel>?
}
