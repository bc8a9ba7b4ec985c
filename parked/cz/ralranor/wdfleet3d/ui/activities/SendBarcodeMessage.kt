package cz.ralranor.wdfleet3d.ui.activities

import kotlin.jvm.internal.Ref

/**
 * Reads the coordinates' current values at call time, so later changes to the refs are not sent.
 */
private fun ImageListActivity.sendBarcodeMessage(
    messageTextForApi: String,
    latitude: Ref.DoubleRef,
    longitude: Ref.DoubleRef,
    dateMess: String,
    dbid: Long
) {
    mWebService.sendMessageToPortal(
        mLPref.activeCarId(),
        0,
        messageTextForApi,
        latitude.element,
        longitude.element,
        0,
        dateMess,
        dbid,
        mLPref.activeDriver1Id(),
        false,
        -1
    )
}
