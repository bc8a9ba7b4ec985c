/*
 * Mutable holder for the request metadata that the SOAP response classes extend. No field carries
 * an @XMLField annotation, so none is filled from the XML. Each one stays at its Java default (0,
 * null or false) until its setter is called. Setters store the given value as-is, with no checks.
 */
package cz.ralranor.wdfleet3d.io.responses;

import android.os.Bundle;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.notifications.Notifications;

public class DataResponse {
	private int mAction;
	private Parcelable mTag;
	private int mRequestDbId;
	private Notifications mNotifications;
	private Bundle mBundle;
	private int mSessionId;

    /**
     * Defaults to false, so a response counts as not offline unless setFromOffline(true) is
     * called.
     */
    private boolean mFromOffline;
	
	public int getAction() {
		return mAction;
	}
	public void setAction(int action) {
		this.mAction = action;
	}
	public Parcelable getTag() {
		return mTag;
	}
	public void setTag(Parcelable tag) {
		this.mTag = tag;
	}
	public int getRequestDbId() {
		return mRequestDbId;
	}
	public void setRequestDbId(int requestDbId) {
		this.mRequestDbId = requestDbId;
	}
	public Notifications getNotifications() {
		return mNotifications;
	}
	public void setNotifications(Notifications notifications) {
		this.mNotifications = notifications;
	}
	public Bundle getBundle() {
		return mBundle;
	}
	public void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}
	public int getSessionId() {
		return mSessionId;
	}
	public void setSessionId(int sessionId) {
		this.mSessionId = sessionId;
	}
    public boolean isFromOffline() { return mFromOffline; }
    public void setFromOffline(boolean fromOffline) { this.mFromOffline = fromOffline; }
}
