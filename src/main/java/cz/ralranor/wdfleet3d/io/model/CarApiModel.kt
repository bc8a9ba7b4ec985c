package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

/**
 * One car of `_getCarsList`. The types follow the columns of the cars table.
 */
data class CarApiModel(
    @JvmField @XMLField(value = "Ident", processor = FleetProcessor::class) var mIdent: String? = null,
    @JvmField @XMLField("Cargroupid") var mCarGroupId: String? = null,
    @JvmField @XMLField("CarId") var mCarId: String? = null,
    @JvmField @XMLField(value = "Driver", processor = FleetProcessor::class) var mDriver: String? = null,
    @JvmField @XMLField("Iddriver") var mIdDriver: Int = 0,
    @JvmField @XMLField(value = "Mobile", processor = FleetProcessor::class) var mMobile: String? = null,
    @JvmField @XMLField("UserRights") var mUserRights: String? = null,
    @JvmField @XMLField("Type") var mType: Int = 0,
    @JvmField @XMLField("Online") var mOnline: Int = 0,
    @JvmField @XMLField("Disabled") var mDisabled: Int = 0,
    @JvmField @XMLField(value = "AlarmSms", processor = FleetProcessor::class) var mAlarmSms: String? = null
) : Serializable
