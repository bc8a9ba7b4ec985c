/*
 * Binds the whole _getFileResponse element, so the inherited return field ends up holding the
 * reply's return text as one string.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLObject

@XMLObject("//ns1:_getFileResponse")
class GetFileResponse : ResultStringResponse() {
    companion object
}
