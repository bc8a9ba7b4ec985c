/*
 * Declares typed get and set operations on a key-value store for Int, Long and String values, and
 * each getter takes an optional default value.
 */
package com.brilabex.lib.auth

/**
 * Key-value store interface.
 */
interface Storage {
    fun setInt(key: String, value: Int)
    fun getInt(key: String, defaultValue: Int? = null): Int?

    fun setLong(key: String, value: Long)
    fun getLong(key: String, defaultValue: Long? = null): Long?

    fun setString(key: String, value: String)
    fun getString(key: String, defaultValue: String? = null): String?
}
