/*
 * Wraps any receiver, including null, in a Value.
 */
@file:JvmName("RxUtilsKt")

package cz.ralranor.wdfleet3d.utils

fun <T> T.asValue(): Value<T> {
    return Value(this)
}
