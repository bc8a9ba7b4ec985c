/*
 * Binds the _setWDFleetSettResponse element onto the fields inherited from ResultResponse.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLObject

@XMLObject("//ns1:_setWDFleetSettResponse")
class SetWdFleetSettResponse : ResultResponse() {
    companion object
}
