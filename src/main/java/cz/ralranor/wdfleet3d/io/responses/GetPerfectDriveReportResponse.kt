/*
 * Binds a PerfectDrive report reply by mapping the return child of the response element onto a
 * single PDDRItemApiModel. Error lists the failures this call can report. Each failure pairs a
 * numeric code with its fault text.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField
import com.alexgilleran.icesoap.annotation.XMLObject
import cz.ralranor.wdfleet3d.io.model.PDDRItemApiModel

@XMLObject("//ns1:_getPerfectDriveReportResponse")
data class GetPerfectDriveReportResponse(
        @XMLField("return")
        var mPDDRItem: PDDRItemApiModel? = null
) : DataResponse() {
    /**
     * Codes run from 1 to 6 in declaration order. Because faultString is private, outside code
     * sees only the code and the constant name.
     */
    enum class Error(val code: Int, private val faultString: String) {
        DATE_PARSE_FAILED(1, "date parse failed"),
        CAR_ID_NOT_EXIST(2, "carid not exist"),
        DRIVER_ID_NOT_EXIST(3, "driverId not exist"),
        INVALID_DATE_RANGE(4, "invalid date range"),
        PD_IS_DISABLED_COMPANY(5, "PerfectDrive package for company is disabled"),
        PD_IS_DISABLED_VEHICLE(6, "PerfectDrive service for vehicle is disabled");

        companion object {
            /**
             * Caches values() once, since every values() call builds a new array.
             */
            private val errors = Error.values()
        }
    }

    companion object
}
