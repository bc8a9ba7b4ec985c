/*
 * Gson-mapped realtime status of one waypoint. Only the remaining time and remaining distance are
 * read, both as nullable Integers that BrilabexWaypointInfo and BrilabexInfoModel null-check, so
 * an absent status or value ends up as -2.
 */
package cz.ralranor.wdfleet3d.model.brilabex;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class BrilabexStatusInfo {
	@SerializedName("estimatedTimeArrival")
	@Expose
	@Nullable
	private String estimatedTimeArrival;
	@SerializedName("timeArrival")
	@Expose
	@Nullable
	private String timeArrival;
	@SerializedName("timeRemaining")
	@Expose
	@Nullable
	private Integer timeRemaining;
	@SerializedName("status")
	@Expose
	@Nullable
	private String status;
	@SerializedName("distanceRemaining")
	@Expose
	@Nullable
	private Integer distanceRemaining;
	@SerializedName("edited")
	@Expose
	@Nullable
	private Boolean edited;

	public Integer getTimeRemaining() {
		return timeRemaining;
	}

	public Integer getDistanceRemaining() {
		return distanceRemaining;
	}
}
