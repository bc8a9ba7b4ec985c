/*
 * Binds the return element of the _delFileResponse SOAP reply, reusing the fields inherited from
 * ResultResponse.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLObject

@XMLObject("//ns1:_delFileResponse/return")
class DelFileResponse : ResultResponse()
