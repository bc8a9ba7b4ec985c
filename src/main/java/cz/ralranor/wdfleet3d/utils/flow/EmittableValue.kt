/*
 * Pairs a value with a flag saying whether to emit it.
 */
package cz.ralranor.wdfleet3d.utils.flow

data class EmittableValue<T>(
    val value: T,
    val shouldEmit: Boolean
)
