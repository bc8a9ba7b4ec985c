/*
 * Binds a file-list SOAP reply, turning each item element under return into one
 * FileListItemApiModel in files.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField
import com.alexgilleran.icesoap.annotation.XMLObject
import cz.ralranor.wdfleet3d.io.model.FileListItemApiModel

@XMLObject("//ns1:_getFileListResponse/return")
class GetFileListResponse : DataResponse() {

    /**
     * Starts as null, and the private setter stops outside code from swapping the list after
     * parsing.
     */
    @XMLField("item")
    var files: ArrayList<FileListItemApiModel>? = null
        private set

    companion object
}
