package cz.ralranor.wdfleet3d.ui.activities

import cz.ralranor.wdfleet3d.storage.db.model.Image

suspend fun ImageListActivity.resolveSend(image: Image) {
    // A pending request for this image means it only needs to be resent
    val requestId = image.mlId?.let {
        mRequestsDb.requestDao().getByTagAndActionS(it, 20)
    }
    // A null mlId skips the lookup, so such an image is always sent fresh.
    if (requestId != null) {
        repeatSend(image)
    } else {
        sendImage(image)
    }
}
