/*
 * Gson-mapped snapshot of route navigation status, built from JSON by getInstance. The accessors
 * mostly read the waypoint list, usually its last entry, to derive remaining distance, remaining
 * time and destination coordinates. They return -2 or zeros instead of throwing when data is
 * absent. getLastStopId prefers the itinerary id and falls back to the stop id stored in
 * LoggedPref.
 */
package cz.ralranor.wdfleet3d.model.brilabex;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import java.text.SimpleDateFormat;
import java.util.List;

import timber.log.Timber;

public class BrilabexInfoModel {
	@SerializedName("timeStamp")
	@Expose
	@Nullable
	private String timeStamp;
	@SerializedName("distanceRemaining")
	@Expose
	@Nullable
	private Integer distanceRemaining;
	@SerializedName("timeRemaining")
	@Expose
	@Nullable
	private Integer timeRemaining;
	@SerializedName("distancePassed")
	@Expose
	@Nullable
	private Integer distancePassed;
	@SerializedName("numPredictedLateArrivals")
	@Expose
	@Nullable
	private Integer numPredictedLateArrivals;
	@SerializedName("numPredictedEarlyArrivals")
	@Expose
	@Nullable
	private Integer numPredictedEarlyArrivals;
	@SerializedName("numUnvisited")
	@Expose
	@Nullable
	private Integer numUnvisited;
	@SerializedName("numVisited")
	@Expose
	@Nullable
	private Integer numVisited;
	@SerializedName("waypoints")
	@Expose
	@Nullable
	private List<BrilabexWaypointInfo> waypoints = null;
	@SerializedName("itineraryId")
	@Expose
	@Nullable
	private String itineraryId;

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

	/**
	 * Any parse failure is logged as a warning together with the raw JSON, and null is returned
	 * instead of an exception, so callers must null-check the result.
	 */
	public static BrilabexInfoModel getInstance(Gson gson, String json) {
		BrilabexInfoModel result;
		try {
			result = gson.fromJson(json, BrilabexInfoModel.class);
		} catch (Exception e) {
			Timber.w(e, "Can not parse JSON getRouteInfo() %s", json);
			result = null;
		}
		return result;
	}

	/**
	 * A null, blank, non-numeric or zero itineraryId leaves lastStop at 0, which triggers the
	 * fallback to pref.lastStopId(), narrowed by the int cast. For example, "17" gives 17 and
	 * "abc" gives the stored value.
	 */
	public int getLastStopId(final LoggedPref pref) {
		// gets last stop id from BRILABEX navigation
		int lastStop = 0;
		try {
			if (itineraryId != null) {
				if (!TextUtils.isEmpty(itineraryId)) {
					lastStop = Integer.parseInt(itineraryId);
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged at debug level and then swallowed, so they fall through
			// to the preference fallback.
			Timber.d(e);
		}
		// if BRILABEX navigation does not have set value use last stop from our pref DB
		if (lastStop == 0) {
			lastStop = (int) pref.lastStopId();
		}
		return lastStop;
	}

	/**
	 * Uses the realtime status of the last waypoint only, not this object's own distanceRemaining
	 * field. The result is -2 when there are no waypoints, the last one is null, or it has no
	 * status or distance.
	 */
	public int getRemainingDistance() {
		int result = -2;
		if (waypoints != null && !waypoints.isEmpty()) {
			BrilabexWaypointInfo brilabexInfo = waypoints.get(waypoints.size() - 1);
			if (brilabexInfo != null) {
				BrilabexStatusInfo statusInfo = brilabexInfo.getRealtimeStatus();
				if (statusInfo != null) {
					Integer distance = statusInfo.getDistanceRemaining();
					if (distance != null) {
						result = distance;
					}
				}
			}
		}
		return result;
	}

	public boolean hasWaypoints() {
		return waypoints != null && waypoints.size() > 0;
	}

	/**
	 * Same last-waypoint lookup as getRemainingDistance, but negative seconds are also mapped to
	 * -2, while 0 passes through unchanged.
	 */
	public int getTimeRemaining() {
		int result = -2;
		if (waypoints != null && !waypoints.isEmpty()) {
			// get last waypoint
			BrilabexWaypointInfo waypointInfo = waypoints.get(waypoints.size() - 1);
			if (waypointInfo != null) {
				Integer remaingingTimeInSecs = waypointInfo.getTimeRemaning();
				if (remaingingTimeInSecs != null && remaingingTimeInSecs >= 0) {
					result = remaingingTimeInSecs;
				}
			}
		}
		return result;
	}

	/**
	 * Picks the first waypoint whose type maps to 2 ("finish"), or the last waypoint if none does,
	 * and divides its scaled integers by 100000; for example, lat 5008754 gives about 50.08754f.
	 * The result stays {0, 0} when the list is empty or either coordinate is null.
	 */
	public float[] getLastDestinationCoords() {
		float[] lastDestinationCoords = new float[2];
		if (waypoints != null && waypoints.size() != 0) {
			// get finish waypoint, or the last one if there is none
			BrilabexWaypointInfo waypointInfo = null;
			for (BrilabexWaypointInfo info : waypoints) {
				if (info.getType() == 2) {
					waypointInfo = info;
					break;
				}
			}

			if (waypointInfo == null) {
				waypointInfo = waypoints.get(waypoints.size() - 1);
			}

			if (waypointInfo != null) {
				Integer lat = waypointInfo.getLat();
				Integer lon = waypointInfo.getLon();
				if (lat != null && lon != null) {
					lastDestinationCoords[0] = (float) lat / 100000.0f;
					lastDestinationCoords[1] = (float) lon / 100000.0f;
				}
			}
		}
		return lastDestinationCoords;
	}

	/**
	 * Turns -1 and -2 into 0 and returns any other value unchanged; -2 is the value the getters
	 * above use for missing data, so -2 gives 0 and 5 gives 5.
	 */
	public int getItineraryId(int currentDestination) {
		if (currentDestination == -1 || currentDestination == -2) {
			currentDestination = 0;
		}
		return currentDestination;
	}

}
