/*
 * Wraps an existing LowSoundFeature and forwards each overridden call to it, passing that
 * instance's mContext, mRemoteService and mHandler to the superclass constructor. The only extra
 * behaviour is in init, which first tries to deinitialise the wrapped instance's current mSound
 * before initialising the wrapped feature again.
 */
package com.brilabex.aura.feature.sound

import timber.log.Timber

class LowSoundFeatureWrapped(private val lowSoundFeature: LowSoundFeature) : LowSoundFeature(lowSoundFeature.mContext, lowSoundFeature.mRemoteService, lowSoundFeature.mHandler) {

    override fun getAudioStreamType() = lowSoundFeature.audioStreamType

    override fun getPlayOverBluetooth() = lowSoundFeature.playOverBluetooth

    override fun init(sampleRate: Long, bufferSize: Int): Int {
        try {
            // The safe call skips Deinit when mSound is null, and any exception is only logged at
            // debug level, so the following init still runs.
            lowSoundFeature.mSound?.Deinit()
        } catch (e: Exception) {
            Timber.d(e, "Sound exception!")
        }
        // The wrapped feature's init result is returned unchanged.
        return lowSoundFeature.init(sampleRate, bufferSize)
    }

    override fun deinit() {
        lowSoundFeature.deinit()
    }

    override fun setVolume(volume: Int) {
        lowSoundFeature.setVolume(volume)
    }

    override fun write(data: ByteArray, size: Int) {
        lowSoundFeature.write(data, size)
    }

    override fun play() {
        lowSoundFeature.play()
    }

    override fun stop() {
        lowSoundFeature.stop()
    }

    override fun mutex(enable: Boolean): Boolean {
        return lowSoundFeature.mutex(enable)
    }

    override fun forceSpeaker(enable: Boolean) {
        lowSoundFeature.forceSpeaker(enable)
    }

    override fun waitForHfpIfNecessary() {
        lowSoundFeature.waitForHfpIfNecessary()
    }

    override fun getBufferingTime(): Int {
        return lowSoundFeature.bufferingTime
    }

    override fun isInPhoneCall(): Boolean {
        return lowSoundFeature.isInPhoneCall
    }
}
