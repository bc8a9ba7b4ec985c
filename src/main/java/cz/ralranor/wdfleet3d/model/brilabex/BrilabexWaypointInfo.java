package cz.ralranor.wdfleet3d.model.brilabex;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One waypoint of the route; lat and lon are scaled integers that BrilabexInfoModel divides by
 * 100000.
 */
class BrilabexWaypointInfo {
	@SerializedName("lat")
	@Expose
	@Nullable
	private Integer lat;
	@SerializedName("lon")
	@Expose
	@Nullable
	private Integer lon;
	@SerializedName("latNavi")
	@Expose
	@Nullable
	private Integer latNavi;
	@SerializedName("lonNavi")
	@Expose
	@Nullable
	private Integer lonNavi;
	@SerializedName("hitSpeed")
	@Expose
	@Nullable
	private Integer hitSpeed;
	@SerializedName("hitRadius")
	@Expose
	@Nullable
	private Integer hitRadius;
	@SerializedName("waypointId")
	@Expose
	@Nullable
	private String waypointId;
	@SerializedName("caption")
	@Expose
	@Nullable
	private String caption;
	@SerializedName("type")
	@Expose
	@Nullable
	private String type;
	@SerializedName("realtimeStatus")
	@Expose
	@Nullable
	private BrilabexStatusInfo realtimeStatus;

	public BrilabexStatusInfo getRealtimeStatus() {
		return realtimeStatus;
	}

	public Integer getLon() {
		return lon;
	}

	public Integer getLat() {
		return lat;
	}

	/**
	 * The case-sensitive match maps the type string to a code, and BrilabexInfoModel looks for 2. A
	 * missing or unknown type gives 0.
	 */
	public int getType() {
		if (type != null) {
			switch (type) {
				case "via":
					return 1;
				case "finish":
					return 2;
				case "start":
					return 3;
				case "invisible":
					return 4;
			}
		}
		return 0;
	}

	/**
	 * Null when there is no realtime status or it carries no remaining time.
	 */
	public Integer getTimeRemaning() {
		Integer result = null;
		if (realtimeStatus != null) {
			result = realtimeStatus.getTimeRemaining();
		}
		return result;
	}
}
