/*
 * Forwards an image file and its metadata to the activity's web service, adding a -1 last
 * argument.
 */
package cz.ralranor.wdfleet3d.ui.activities

internal fun sendImageWork(
    activity: ImageListActivity,
    filename: String,
    message: String,
    mDate: Long,
    mType: Int,
    mlId: Long,
    mlImageType: Int
) {
    activity.mWebService.sendFile(
        filename,
        message,
        mDate,
        mType,
        mlId,
        mlImageType,
        -1
    )
}
