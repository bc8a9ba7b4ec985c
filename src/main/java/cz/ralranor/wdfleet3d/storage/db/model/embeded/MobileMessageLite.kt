/*
 * Groups nullable mOrder, mName, mCode, mRequiredText and mAetrResultType in one value.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class MobileMessageLite(
    @JvmField val mOrder: Int?,
    @JvmField val mName: String?,
    @JvmField val mCode: String?,
    @JvmField val mRequiredText: Int?,
    @JvmField val mAetrResultType: Int?
)
