package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {

    /**
     * The reference notes play on the music stream: below half its range it is raised to half,
     * so the note can be heard.
     */
    public static void setRingVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int half = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < half) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, half, 0);
        }
    }
}
