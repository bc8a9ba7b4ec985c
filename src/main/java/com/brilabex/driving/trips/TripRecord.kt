package com.brilabex.driving.trips

import java.io.File
import java.util.Date

/** One recorded trip: its files are "<fileName>.<ext>" in dir. */
data class TripRecord(val date: Date, val fileName: String, val dir: File)
