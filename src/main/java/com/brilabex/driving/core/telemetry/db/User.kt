/*
 * Maps an external user id and client id pair to a generated local id that telemetry entries
 * reference.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "users"
)
internal data class User constructor(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "client_id")
    val clientId: String
)
