/*
 * Converts between Bundle and WorkManager Data so job arguments can travel with a work request:
 * toData runs at enqueue time, and toBundle runs before onHandleWork.
 */
package androidx.core.app

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.work.Data

/**
 * A null receiver, or a null keySet, gives empty Data.
 */
@SuppressLint("RestrictedApi")
internal fun Bundle?.toData(): Data {
    val builder = Data.Builder()
    // keySet may be null in a Bundle, hence the check here
    this?.let { bundle ->
        bundle.keySet()?.forEach { key ->
            builder.put(key, bundle.get(key))
        }
    }
    return builder.build()
}

internal fun Data.toBundle(): Bundle {
    val bundle = Bundle()
    this.keyValueMap.forEach { (key, value) -> bundle.putObject(key, value) }
    return bundle
}

/**
 * Only primitives, Boolean and String map back. A null value becomes a null String entry, and any
 * other type, such as an array, throws IllegalArgumentException. For example, expedited=true
 * round-trips as a Boolean.
 */
private fun Bundle.putObject(key: String, value: Any?) {
    when (value) {
        is Byte ->
            putByte(key, value)
        is Char ->
            putChar(key, value)
        is Short ->
            putShort(key, value)
        is Float ->
            putFloat(key, value)
        is Int ->
            putInt(key, value)
        is Long ->
            putLong(key, value)
        is Double ->
            putDouble(key, value)
        is Boolean ->
            putBoolean(key, value)
        is String -> putString(key, value)
        null -> putString(key, null)
        else -> throw IllegalArgumentException("Not supported type $value")
    }
}
