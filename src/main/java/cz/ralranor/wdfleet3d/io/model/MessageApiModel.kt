/*
 * Holds one message record read from XML, where the IceSoap XMLField annotations bind each named
 * element to a field, and the String fields marked with FleetProcessor pass through that processor
 * as they are read. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. The @field target together with @JvmField puts each annotation on a plain public
 * field.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

/**
 * mlId has no XMLField annotation, so it is tied to no XML element, while each other field maps
 * exactly one element: Ew and El fill mLatitude and mLongitude, and EwSend and ElSend fill their
 * Send counterparts. mMessBody is the only non-null String and starts empty. The time fields keep
 * their text as given. FileId, FileName and FileSize stay null unless supplied.
 */
data class MessageApiModel(
        @JvmField var mlId: Int = 0,
        @field:XMLField(value = "Idcar")
        @JvmField var mIdCar: Int = 0,
        @field:XMLField(value = "Dev")
        @JvmField var mDev: Int = 0,
        @field:XMLField(value = "MessStatus", processor = FleetProcessor::class)
        @JvmField var mMessStatus: String? = null,
        @field:XMLField(value = "MessFrom", processor = FleetProcessor::class)
        @JvmField var mMessFrom: String? = null,
        @field:XMLField(value = "MessTime")
        @JvmField var mMessTime: String? = null,
        @field:XMLField(value = "MessBody", processor = FleetProcessor::class) @JvmField var mMessBody: String = "",
        @field:XMLField(value = "MessType") @JvmField var mMessType: Int = 0,
        @field:XMLField(value = "MessId") @JvmField var mMessId: Long = 0L,
        @field:XMLField(value = "Ew") @JvmField var mLatitude: Float = 0.0f,
        @field:XMLField(value = "El") @JvmField var mLongitude: Float = 0.0f,
        @field:XMLField(value = "MessOrigTime") @JvmField var mMessOrigTime: String? = null,
        @field:XMLField(value = "EwSend") @JvmField var mLatitudeSend: Float = 0.0f,
        @field:XMLField(value = "ElSend") @JvmField var mLongitudeSend: Float = 0.0f,
        @field:XMLField(value = "PlaceSend", processor = FleetProcessor::class) @JvmField var mPlaceSend: String? = null,
        @field:XMLField(value = "DeliverTime") @JvmField var mDeliverTime: String? = null,
        @field:XMLField(value = "ReadTime") @JvmField var mReadTime: String? = null,
        @field:XMLField(value = "DeleteTime") @JvmField var mDeleteTime: String? = null,
        @field:XMLField(value = "UpdateTime") @JvmField var mUpdateTime: String? = null,
        @field:XMLField(value = "Type") @JvmField var mType: Int = 0,
        @field:XMLField(value = "SubType") @JvmField var mSubType: Int = 0,
        @field:XMLField(value = "FileId") @JvmField var mAttachmentFileId: Long? = null,
        @field:XMLField(value = "FileName") @JvmField var mAttachmentFileName: String? = null,
        @field:XMLField(value = "FileSize") @JvmField var mAttachmentFileSize: Long? = null
)
