/*
 * Sends an offline request by id through the activity's web service.
 */
package cz.ralranor.wdfleet3d.ui.activities

internal fun repeatSendWork(activity: ImageListActivity, requestId: Int) {
    activity.mWebService.sendOfflineRequest(requestId)
}
