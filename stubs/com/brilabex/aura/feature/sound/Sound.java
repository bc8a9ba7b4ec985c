// Stand-in for the maker's navigation engine voice output (not served): counts the PCM bytes it is given; nothing plays.
package com.brilabex.aura.feature.sound;

public class Sound {

    private final long mSampleRate;
    private long mWritten;
    private boolean mPlaying;

    public Sound(long sampleRate) {
        mSampleRate = sampleRate;
    }

    public synchronized void write(byte[] data, int size) {
        mWritten += size;
    }

    public synchronized void setPlaying(boolean playing) {
        mPlaying = playing;
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public synchronized long getWritten() {
        return mWritten;
    }

    public synchronized void Deinit() {
        mPlaying = false;
        mWritten = 0;
    }
}
