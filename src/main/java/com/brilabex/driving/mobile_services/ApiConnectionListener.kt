package com.brilabex.driving.mobile_services

/** Told how the connection to the Google API client goes. */
interface ApiConnectionListener {
    fun onConnected()
    fun onConnectionSuspended()
    fun onConnectionFailed()
}
