/*
 * Holds the parameters of one car's fleet-data request in four optional parts (car position,
 * routes, messages, ETA). Each part is switched on by its own setWant method, which sets the
 * part's flag and stores all of its values in one call. A part that is never requested keeps its
 * flag false and its fields at their defaults (0, 0.0, 0.0f or null). A Notifications object can
 * be attached with setNotification and read back through notification. It stays null until it is
 * set.
 */
package cz.ralranor.wdfleet3d.io.requests

import cz.ralranor.wdfleet3d.notifications.Notifications
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

/**
 * `_getWDFleetData` for one car. Each part (position, routes, messages, ETA) is sent only when
 * its setter was called; otherwise its array goes out with the "off" flag alone.
 */
class GetWdFleetDataRequest(pref: LoggedPref, val idCar: Int) : BaseRequest(pref) {

    /**
     * Backing field for notification. setNotification is its only writer.
     */
    private var mNotification: Notifications? = null

    val notification: Notifications?
        get() = mNotification

    /**
     * Only setWantCarId sets this. While it is false, the position and message fields below keep
     * their defaults.
     */
    var isCarIdOn = false
    var postTime: String? = null
    var lat = 0.0
    var lon = 0.0
    var speed = 0.0f
    var params: String? = null
    var idMess = 0
    var textMess: String? = null

    /**
     * setWantRoutes accepts nullable dates, so any of these can still be null while routesOn is
     * true.
     */
    var routesOn = false
    var routesDateStart: String? = null
    var routesDateEnd: String? = null
    var routesDateUpdate: String? = null
    var routesPointsDateUpdate: String? = null

    var messagesOn = false
    var messagesDateFrom: String? = null
    var messagesDateTo: String? = null
    var messagesType = 0
    var messagesUpdateDate: String? = null

    /**
     * The ETA part stores its coordinates as Float, unlike the Double lat and lon of the position
     * part.
     */
    var isEtaOn = false
    var latitude = 0.0f
    var longitude = 0.0f
    var timeDest: String? = null
    var status = 0
    var destination = 0
    var idNextStop = 0

    fun setNotification(notifications: Notifications) {
        mNotification = notifications
    }

    /**
     * Calling a setWant method again overwrites the earlier values. No method here ever clears a
     * flag back to false.
     */
    fun setWantCarId(postTime: String, lat: Double, lon: Double, speed: Float, params: String, idMess: Int, textMess: String) {
        isCarIdOn = true
        this.postTime = postTime
        this.lat = lat
        this.lon = lon
        this.speed = speed
        this.params = params
        this.idMess = idMess
        this.textMess = textMess
    }

    fun setWantRoutes(dateStart: String?, dateEnd: String?, dateUpdate: String?, pointsDateUpdate: String?) {
        routesOn = true
        routesDateStart = dateStart
        routesDateEnd = dateEnd
        routesDateUpdate = dateUpdate
        routesPointsDateUpdate = pointsDateUpdate
    }

    fun setWantMessages(dateFrom: String?, dateTo: String?, type: Int, updateDate: String?) {
        messagesOn = true
        messagesDateFrom = dateFrom
        messagesDateTo = dateTo
        messagesType = type
        messagesUpdateDate = updateDate
    }

    fun setWantEta(latitude: Float, longitude: Float, timeDest: String, status: Int, destination: Int, idNextStop: Int) {
        isEtaOn = true
        this.latitude = latitude
        this.longitude = longitude
        this.timeDest = timeDest
        this.status = status
        this.destination = destination
        this.idNextStop = idNextStop
    }
}
