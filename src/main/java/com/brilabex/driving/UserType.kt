package com.brilabex.driving

/** Device: the user id is the device id; User: an id of a signed-in user. */
enum class UserType {
    Device,
    User
}
