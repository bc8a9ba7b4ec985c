/*
 * Serves as the base for replies whose return element is a single string, which it stores in the
 * read-only mResult.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLField

open class ResultStringResponse : DataResponse() {
    @XMLField("return")
    var mResult: String? = null
        private set

}
