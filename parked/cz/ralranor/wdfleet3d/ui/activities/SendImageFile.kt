package cz.ralranor.wdfleet3d.ui.activities

import kotlin.jvm.internal.Ref

private fun ImageListActivity.sendImageFile(
    filename: String,
    message: Ref.ObjectRef<*>,
    mDate: Long,
    mType: Int,
    mlId: Long,
    mlImageType: Int
) {
    // message.element must be a non-null String, or the cast throws before sending.
    mWebService.sendFile(
        filename,
        message.element as String,
        mDate,
        mType,
        mlId,
        mlImageType,
        -1
    )
}
