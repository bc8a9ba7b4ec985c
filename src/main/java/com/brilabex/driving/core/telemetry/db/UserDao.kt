/*
 * Inserts users and looks one up by its user id and client id pair, returning null when no match
 * exists.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
internal interface UserDao {
    /**
     * Uses Room's default ABORT conflict strategy and returns the generated row id.
     */
    @Insert
    suspend fun insert(user: User): Long

    @Query("SELECT * FROM users WHERE user_id=:userId AND client_id=:clientId LIMIT 1")
    suspend fun getUser(userId: String, clientId: String): User?
}
