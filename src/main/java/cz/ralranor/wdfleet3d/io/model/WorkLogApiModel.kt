/*
 * Maps one work-log XML element: its id, list and transport numbers, distance, date range and the
 * driver work entries nested under it. Text fields go through FleetProcessor, while the id and
 * distance are read as plain numbers.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable
import java.util.ArrayList

/**
 * Both dates stay as raw strings, and nothing here parses or compares them. The driver list is
 * filled from each item element under DriverWorkList, and it stays null when nothing sets it.
 */
data class WorkLogApiModel(
    @JvmField
    @field:XMLField("IdWorkLogList")
    var mIdWorkLogList: Int = 0,
    @JvmField
    @field:XMLField(value = "WorkLogListNo", processor = FleetProcessor::class)
    var mWorkLogListNo: String? = null,
    @JvmField
    @field:XMLField(value = "TransporNo", processor = FleetProcessor::class)
    var mTransporNo: String? = null,
    @JvmField
    @field:XMLField("Dist")
    var mDist: Float = 0f,
    @JvmField
    @field:XMLField(value = "DateFrom", processor = FleetProcessor::class)
    var mDateFrom: String? = null,
    @JvmField
    @field:XMLField(value = "DateTo", processor = FleetProcessor::class)
    var mDateTo: String? = null,
    @JvmField
    @field:XMLField("DriverWorkList/item")
    var mDriverWorkList: ArrayList<DriverWorkApiModel>? = null
) : Serializable
