package cz.ralranor.wdfleet3d.brilabex;

import android.content.Context;

import com.brilabex.aura.embedded.IApiCallback;

import cz.ralranor.wdfleet3d.FleetApp;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receives SDK callbacks and forwards each event to the shared event subject.
 */
public class BrilabexNavigationCallback implements IApiCallback {

    @Inject
    IBrilabexApiObservable brilabexApiObservable;

    public BrilabexNavigationCallback(Context context) {
        // Injection runs in the constructor, so the subject is available before the first callback
        // arrives.
        FleetApp.getComponent(context).inject(this);
    }

    /**
     * Called when an event from Brilabex is sent; it is forwarded to the event subject.
     *
     * @param event is an event ID
     * @param data is data of the concrete event (may be null)
     */
    @Override
    public void onEvent(int event, String data) {
        // Every event is forwarded as one BrilabexEvent, including those whose data is null.
        brilabexApiObservable.getBrilabexEventBehaviorSubject().onNext(new BrilabexEvent(event, data));
    }

    /**
     * Called when service connection is established (Service has been bounded successfully)
     */
    @Override
    public void onServiceConnected() {
        Timber.d("service connected");
    }

    /**
     * Called when service connection is closed
     */
    @Override
    public void onServiceDisconnected() {
        Timber.d("service disconnected");
    }

    public IBrilabexApiObservable getBrilabexApiObservable() {
        return brilabexApiObservable;
    }

}
