/*
 * Binds a tire-pressure reply, collecting the item elements under tires into TireApiModel entries
 * together with the car id and log timestamp.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField
import com.alexgilleran.icesoap.annotation.XMLObject
import cz.ralranor.wdfleet3d.io.model.TireApiModel

@XMLObject("//ns1:_getTiresPressureResponse/return")
class GetTiresPressureResponse : DataResponse() {
    /**
     * Only one failure is defined, with code 1.
     */
    enum class Error(val code: Int, private val faultString: String) {
        IS_DISABLED_COMPANY(1, "TirePressure package for company is disabled");

        companion object {
            /**
             * Caches values() once, since each call returns a fresh array.
             */
            private val errors = GetTiresPressureResponse.Error.values()
        }
    }
    /**
     * This path goes through the tires wrapper to reach each item.
     */
    @XMLField("tires/item")
    var mTires: ArrayList<TireApiModel>? = null
        private set

    /**
     * The type allows null, but the field starts at 0.
     */
    @XMLField("idcar")
    var mIdCar: Int? = 0
        private set

    /**
     * Starts as an empty string rather than null, and the timestamp stays unparsed text.
     */
    @XMLField("log_datetime")
    var mLogDateTime: String = ""
        private set
    companion object
}
