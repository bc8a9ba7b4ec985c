package com.brilabex.driving.core.user

import com.brilabex.driving.UserType

/** A user of the library; dirPath holds the user's trips ("native") and reports ("reports"). */
data class User(
    val userId: String,
    val clientId: String,
    val dirPath: String?,
    val userType: UserType?,
    val lastUpdatedTimestamp: Long?
)
