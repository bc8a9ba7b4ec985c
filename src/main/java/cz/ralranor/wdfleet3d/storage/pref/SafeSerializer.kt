/*
 * Wraps an Esperandro Serializer so that any exception thrown during serializing or deserializing
 * is logged and turned into a null result instead of reaching the caller.
 */
package cz.ralranor.wdfleet3d.storage.pref

import de.devland.esperandro.serialization.Serializer
import timber.log.Timber

class SafeSerializer(private val serializer: Serializer) : Serializer {

    /**
     * A null result cannot be told apart from the wrapped serializer itself returning null.
     */
    override fun serialize(o: Any?): String? {
        return try {
            serializer.serialize(o)
        } catch (e: Exception) {
            Timber.e(e, "Cannot serialize object $o")
            null
        }
    }

    override fun <T> deserialize(s: String?, c: Class<T>?): T? {
        return try {
            serializer.deserialize(s, c)
        } catch (e: Exception) {
            Timber.e(e, "Cannot deserialize object $s in class $c")
            null
        }
    }
}
