// Stand-in for the maker's navigation engine sound feature (not served): plain voice output over Sound.
package com.brilabex.aura.feature.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

public class LowSoundFeature {

    public Context mContext;
    public Object mRemoteService;
    public Handler mHandler;
    public Sound mSound;
    private int mVolume = 100;

    public LowSoundFeature(Context context, Object remoteService, Handler handler) {
        mContext = context;
        mRemoteService = remoteService;
        mHandler = handler;
    }

    public int getAudioStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public boolean getPlayOverBluetooth() {
        return false;
    }

    public int init(long sampleRate, int bufferSize) {
        mSound = new Sound(sampleRate);
        return 0;
    }

    public void deinit() {
        if (mSound != null) {
            mSound.Deinit();
            mSound = null;
        }
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    public void write(byte[] data, int size) {
        if (mSound != null) {
            mSound.write(data, size);
        }
    }

    public void play() {
        if (mSound != null) {
            mSound.setPlaying(true);
        }
    }

    public void stop() {
        if (mSound != null) {
            mSound.setPlaying(false);
        }
    }

    public boolean mutex(boolean enable) {
        return true;
    }

    public void forceSpeaker(boolean enable) {
    }

    public void waitForHfpIfNecessary() {
    }

    public int getBufferingTime() {
        return 0;
    }

    public boolean isInPhoneCall() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getMode() == AudioManager.MODE_IN_CALL;
    }
}
