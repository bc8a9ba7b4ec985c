package cz.ralranor.wdfleet3d.ui.activities

fun ImageListActivity.repeatSendRequest(requestId: Int?) {
    // requestId may be null and is passed on unchecked.
    mWebService.sendOfflineRequest(requestId)
}
