// Stand-in for the maker's navigation SDK (not served): the callback through which the engine sends its events.
package com.brilabex.aura.embedded;

public interface IApiCallback {

    void onEvent(int event, String data);

    void onServiceConnected();

    void onServiceDisconnected();
}
