package cz.ralranor.wdfleet3d.ui.activities

/**
 * Sends the scanned barcode text as a message with the given coordinates.
 */
internal fun addBarcodeWork(
    activity: ImageListActivity,
    messageTextForApi: String,
    latitude: Double,
    longitude: Double,
    dateMess: String,
    dbid: Long
) {
    activity.mWebService.sendMessageToPortal(
        activity.mLPref.activeCarId(),
        0,
        messageTextForApi,
        latitude,
        longitude,
        0,
        dateMess,
        dbid,
        activity.mLPref.activeDriver1Id(),
        false,
        -1
    )
}
