/*
 * Wraps a SOAP envelope into a SOAP 1.1 request built by the given RequestFactory, together with
 * data that travels with it. The constructor fixes the request, envelope and action code.
 * Notifications, offline flag, tag and extras are optional and remain null or false until their
 * setters run.
 */
package cz.ralranor.wdfleet3d.io;

import android.os.Bundle;
import android.os.Parcelable;

import com.alexgilleran.icesoap.envelope.SOAPEnvelope;
import com.alexgilleran.icesoap.request.RequestFactory;
import com.alexgilleran.icesoap.request.SOAP11Request;

import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope;
import cz.ralranor.wdfleet3d.notifications.Notifications;

public class NetworkRequest {

    private final SOAP11Request mRequest;
    private final SOAPEnvelope mEnvelope;

    private Notifications mNotifications;
    private int mAction;
    private boolean mFromOffline;
    private Parcelable mTag;
    private Bundle mExtras;

    public NetworkRequest(SimpleEnvelope simpleEnvelope, int action, Class<?> responseType,
                          boolean gzip, boolean noPrpl, String url, boolean offline, RequestFactory requestFactory) {
        mEnvelope = simpleEnvelope;

        // When noPrpl is false the url argument is ignored and every request goes to the fixed
        // service endpoint.
        String mUrl = noPrpl ? url : "https://api.dispatch.example/code/ServiceApp.php";

        mAction = action;
        // The envelope's getAction value, namespace plus "#" plus the action name, is passed as
        // the SOAP action.
        mRequest = requestFactory.buildRequest(mUrl, mEnvelope, simpleEnvelope.getAction(), responseType);
        mRequest.setDebugMode(false);
    }


    public Parcelable getTag() {
        return mTag;
    }

    public void setTag(Parcelable tag) {
        mTag = tag;
    }

    public SOAP11Request getSOAPRequest() {
        return mRequest;
    }

    public SOAPEnvelope getEnvelope() {
        return mEnvelope;
    }

    public Notifications getNotifications() {
        return mNotifications;
    }

    public void setNotifications(Notifications notifications) {
        mNotifications = notifications;
    }

    /**
     * False unless setFromOffline(true) was called after construction.
     */
    public boolean isFromOffline() {
        return mFromOffline;
    }

    public void setFromOffline(boolean fromOffline) {
        mFromOffline = fromOffline;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public int getAction() {
        return mAction;
    }
}
