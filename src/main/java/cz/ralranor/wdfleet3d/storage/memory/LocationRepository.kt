/*
 * Holds the latest device location and publishes every assignment through a BehaviorSubject, so a
 * new subscriber immediately receives the most recent value.
 */
package cz.ralranor.wdfleet3d.storage.memory

import android.app.Application
import android.location.Location
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class LocationRepository(app: Application) {

    private val subjectCurrentLocation: BehaviorSubject<LocationHolder> = BehaviorSubject.create()
    val observableCurrentLocation: Observable<LocationHolder> = subjectCurrentLocation.hide()

    var currentLocation: Location? = null
        set(value) {
            field = value

            // A null location is published as LocationHolder.Empty because RxJava subjects reject
            // null items.
            val locationValue = if (value != null) LocationHolder.Value(value) else LocationHolder.Empty

            subjectCurrentLocation.onNext(locationValue)
        }
}
