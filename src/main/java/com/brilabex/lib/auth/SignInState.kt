package com.brilabex.lib.auth

/** SIGNED_IN: the token belongs to a signed-in account; SIGNED_OUT: a device token or none. */
enum class SignInState {
    SIGNED_IN,
    SIGNED_OUT
}
