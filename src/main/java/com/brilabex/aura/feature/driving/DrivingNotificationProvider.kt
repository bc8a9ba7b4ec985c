package com.brilabex.aura.feature.driving

import android.content.Context
import com.brilabex.driving.Driving

/** The notification the driving library shows while it records a trip. */
class DrivingNotificationProvider(val context: Context) : Driving.NotificationProvider
