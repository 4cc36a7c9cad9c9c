/*
 * Applies a LoudnessEnhancer boost to the player's audio session. It keeps the enabled flag and
 * the gain itself, so both survive the enhancer being recreated whenever ExoPlayer reports a new
 * audio session id.
 */
package com.lanvedex.mediaplayer.utils

import android.media.audiofx.LoudnessEnhancer

import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.google.android.exoplayer2.Player

import javax.inject.Inject

class VolumeBooster @Inject constructor(
    preferencesManager: PreferencesManager
) : Player.Listener {

    private var booster: LoudnessEnhancer? = null

    // target gain in millibels
    private var gain = 0
    private val GAIN_MULTIPLIER = 1000

    var enabled = false
        set(value) {
            field = value
            booster?.setEnabled(value)
        }

    private fun setGain(gain: Int) {
        this.gain = gain
        booster?.setTargetGain(gain)
    }

    init {
        // No enhancer exists yet here, so these only store the saved preferences for the first
        // setBoosterForAudioSessionId call.
        enabled = preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_ENABLED) ?: false
        val gainRatio = preferencesManager.getFloatPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_AMOUNT, 0f)

        setGainRatio(gainRatio)
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        super.onAudioSessionIdChanged(audioSessionId)
        setBoosterForAudioSessionId(audioSessionId)
    }

    fun setGainRatio(gainRatio: Float) {
        // The ratio is scaled to millibels; for example, 1.5 gives 1500 mB, and ratios below 0.001
        // truncate to 0.
        setGain((gainRatio * GAIN_MULTIPLIER).toInt())
    }

    @Throws(Exception::class)
    fun setBoosterForAudioSessionId(audioSessionId: Int) {
        // The previous enhancer is released before a new one is attached to the new session.
        booster?.release()
        booster = LoudnessEnhancer(audioSessionId).also {
            it.setEnabled(enabled)
            it.setTargetGain(gain)
        }
    }
}
