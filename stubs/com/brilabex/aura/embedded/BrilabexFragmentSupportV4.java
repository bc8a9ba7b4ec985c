// Stand-in for the maker's embedded map fragment (not served): a plain placeholder view instead of the map; it
// starts and stops the stand-in engine (NaviEngine) and hands it the app's callback, after which the engine
// sends the map-ready event.
package com.brilabex.aura.embedded;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilabex.aura.BrilabexMain;
import com.brilabex.sdk.api.NaviEngine;

public class BrilabexFragmentSupportV4 extends Fragment {

    private boolean mAutoShutdownNavigation = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Loads the engine for this activity and starts navigation. */
    public void startNavi() {
        BrilabexMain.create(requireActivity());
        NaviEngine.start(requireContext());
    }

    public void setCallback(IApiCallback callback) {
        NaviEngine.setCallback(callback);
    }

    public void setAutoShutdownNavigation(boolean autoShutdown) {
        mAutoShutdownNavigation = autoShutdown;
    }

    /** Stops navigation and unloads the engine; may be called off the main thread. */
    public void shutdownNavigation() {
        NaviEngine.stop();
        BrilabexMain.destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoShutdownNavigation && requireActivity().isFinishing()) {
            shutdownNavigation();
        }
    }
}
