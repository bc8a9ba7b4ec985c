package cz.ralranor.wdfleet3d.utils

/**
 * Holds a possibly null value; empty() wraps null, and equality compares the wrapped value.
 */
data class Value(val value: Any?) {
    companion object {
        fun empty() = Value(null)
    }
}
