/*
 * Checks that UtilsCompression.zlibAndEncode changes the text and that unZlibAndDecode restores it
 * exactly, under Robolectric.
 */
package cz.ralranor.wdfleet3d.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The zlib + Base64 packing that the server's compressed fields go through. */
@RunWith(RobolectricTestRunner::class)
class UtilsCompressionTest {

    @Test
    fun packedTextUnpacksToTheSameText() {
        // Czech diacritics and an en dash exercise multi-byte UTF-8 characters; the text is
        // repeated twenty times.
        val text = "<routes><route id=\"7\">Praha – Brno, ěščřžýáíé</route></routes>".repeat(20)
        val packed = UtilsCompression.zlibAndEncode(text)!!
        assertNotEquals(text, packed)
        assertEquals(text, UtilsCompression.unZlibAndDecode(packed))
    }

}
