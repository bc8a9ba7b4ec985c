/*
 * Binds a car-list SOAP reply, turning each item element under return into one CarDetailApiModel
 * inside mCars.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField
import com.alexgilleran.icesoap.annotation.XMLObject
import cz.ralranor.wdfleet3d.io.model.CarDetailApiModel

@XMLObject("//ns1:_getCarsListGeneral5Response/return")
class GetCarsListGeneral5Response : DataResponse() {

    /**
     * Starts as null, and the private setter stops outside code from replacing the parsed list.
     */
    @XMLField("item")
    var mCars: ArrayList<CarDetailApiModel>? = null
        private set
}
