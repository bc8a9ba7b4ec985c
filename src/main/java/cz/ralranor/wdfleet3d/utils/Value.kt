/*
 * Wraps a possibly null value in a non-null object, so it can travel where null itself is not
 * accepted, such as an RxJava item.
 */
package cz.ralranor.wdfleet3d.utils

data class Value<T>(val value: T?) {
    companion object {
        /**
         * Equal to Value(null) by data-class equality.
         */
        fun <T> empty() = Value<T>(null)
    }
}
