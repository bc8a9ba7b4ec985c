package com.brilabex.driving.trips

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LocalTripsManager(private val context: Context, private val drivingScope: CoroutineScope) {
    /**
     * Deletes the trip from the sandbox.
     * @param tripRecord The trip to be deleted
     */
    fun deleteTrip(tripRecord: TripRecord) {
        // Blocks the calling thread until the files are deleted, so the trip is gone when this
        // returns; the other methods return at once and answer through a callback.
        runBlocking {
            TripFileReader.deleteTrip(tripRecord)
        }
    }

    /**
     * Gets the details of the specified trip.
     * @param tripRecord The trip whose details will be retrieved
     */
    fun getTripDetails(tripRecord: TripRecord, tripDetailsCallback: TripDetailsCallback) {
        // The callback runs inside drivingScope; if that scope is cancelled first, the callback is
        // never called.
        drivingScope.launch {
            val tripDetails = TripFileReader.loadTripDetails(tripRecord)
            tripDetailsCallback.onTripDetails(tripDetails)
        }
    }

    /**
     * Gets a header information about the specified trip
     * @param tripRecord The trip whose header information will be retrieved
     */
    fun getTripHeader(tripRecord: TripRecord, tripHeaderCallback: TripHeaderCallback) {
        drivingScope.launch {
            val tripHeader = TripFileReader.loadTripHeader(tripRecord)
            tripHeaderCallback.onTripHeader(tripHeader)
        }
    }

    /**
     * Loads headers for all trips that are stored locally
     */
    fun getTripHeaders(tripHeadersCallback: TripHeadersCallback) {
        drivingScope.launch {
            val tripRecords = TripFileReader.getTripsList(context)

            // Trips whose header cannot be loaded are left out, so this list may be shorter than
            // the trip list, or empty.
            val tripHeadersList: MutableList<TripHeader> = mutableListOf()
            for (trip in tripRecords) {
                val header = TripFileReader.loadTripHeader(trip)
                if (header != null) {
                    tripHeadersList.add(header)
                }
            }
            tripHeadersCallback.onTripHeaders(tripHeadersList)
        }
    }

    /**
     * Attempts to find a trip with the specified file name.
     * @param fileName The file name of the trip
     */
    fun getTripRecordByFileName(fileName: String): TripRecord? {
        // Runs synchronously on the caller's thread and returns null when no meta file matches the
        // name.
        val metaFile = TripFileReader.getTripMetaFile(fileName, context)
        return if (metaFile != null) TripFileReader.getTripRecord(metaFile) else null
    }

    /**
     * Gets all recorded trips.
     */
    fun getTripRecords(tripRecordsCallback: TripRecordsCallback) {
        drivingScope.launch {
            val trips = TripFileReader.getTripsList(context)
            tripRecordsCallback.onTrips(trips)
        }
    }
}
