/*
 * Runs TarsosDSP's YIN pitch detector on microphone audio and hands the results to the UI. start
 * records mono 16-bit PCM at 44100 Hz through AudioRecord, wraps it as a TarsosDSP stream, and
 * runs an AudioDispatcher on its own thread. handlePitch runs on that thread, stores pitch and
 * level in volatile fields, and posts the update runnable to the main looper. update reports the
 * level, converts the pitch to the nearest note and its cents through audio, and calls
 * display.update. start does nothing while a dispatcher exists or without RECORD_AUDIO; stop
 * clears the dispatcher and any queued update.
 */
package com.welvenix.guitartuna;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.android.AndroidAudioInputStream;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.welvenix.guitartuna.core.Audio;
import com.welvenix.guitartuna.interfaces.TunerFbLisenter;
import com.welvenix.guitartuna.utils.BufferUtils;
import com.welvenix.guitartuna.utils.SystemUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音并检测音高。检测线程只保存最新一帧的结果，由主线程把音名、频率和偏差交给 Display，
 * 把音量（dB）交给 TunerFbLisenter。
 */
public class Tuner implements PitchDetectionHandler {

    public static final int SAMPLE_RATE = 44100;

    private Context context;
    private Display display;
    private TunerFbLisenter lisenter;
    private Audio audio = new Audio();
    private AudioDispatcher dispatcher;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while one update is queued. handlePitch posts only when it flips this from false, so
     * results that arrive before update runs just overwrite pitch and db.
     */
    private AtomicBoolean posted = new AtomicBoolean(false);
    private volatile float pitch = -1;
    private volatile double db = 0;

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            // Cleared before reading, so a result that arrives during this run queues a fresh
            // update instead of being lost.
            posted.set(false);
            lisenter.updateFb(db);
            float hz = pitch;
            // A non-positive pitch means no pitch this frame; Display treats the empty note as not
            // found.
            if (hz <= 0) {
                display.update("", 0, 0);
                return;
            }
            int note = audio.getNote(hz);
            // Offset from the chosen note in cents: 445 Hz against A4 at 440 gives 1200 *
            // log2(445/440) ≈ 19.6. In poly mode the nearest string can be far off, so this can
            // exceed ±50, and Display clamps it.
            double cents = 1200 * Math.log(hz / audio.getFrequency(note)) / Math.log(2);
            display.update(Audio.getName(note), hz, cents);
        }
    };

    public Tuner(Context context, Display display, TunerFbLisenter lisenter) {
        this.context = context;
        this.display = display;
        this.lisenter = lisenter;
    }

    public void start() {
        if (dispatcher != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            SystemUtil.print("##########Tuner: no RECORD_AUDIO");
            return;
        }
        // buffer[0] is the frame size in samples used by the dispatcher and by YIN, and buffer[1]
        // is the overlap between frames. The record buffer is twice buffer[0] in bytes because
        // each 16-bit sample takes two bytes.
        int[] buffer = BufferUtils.getMaxBuffer();
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer[0] * 2);
        // Must match the AudioRecord settings: 44100 Hz, 16 bits, one channel, signed,
        // little-endian.
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(SAMPLE_RATE, 16, 1, true, false);
        AndroidAudioInputStream stream = new AndroidAudioInputStream(audioRecord, format);
        audioRecord.startRecording();
        dispatcher = new AudioDispatcher(stream, buffer[0], buffer[1]);
        dispatcher.addAudioProcessor(new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN,
                SAMPLE_RATE, buffer[0], this));
        // The dispatcher's run loop blocks while reading audio, so it gets its own thread, and
        // handlePitch is called there.
        new Thread(dispatcher, "Tuner").start();
    }

    public void stop() {
        if (dispatcher != null) {
            dispatcher.stop();
            dispatcher = null;
        }
        // Drops a queued update and resets the flag, so the next start can post again.
        handler.removeCallbacks(update);
        posted.set(false);
    }

    @Override
    public void handlePitch(PitchDetectionResult result, AudioEvent audioEvent) {
        pitch = result.getPitch();
        // 16 位满幅为 32768，静音记为 0 dB
        db = Math.max(0, 20 * Math.log10(audioEvent.getRMS() * 32768));
        if (!posted.getAndSet(true)) {
            handler.post(update);
        }
    }

    public Audio getAudio() {
        return audio;
    }

    public void setStrobe(boolean strobe) {
        display.setStrobe(strobe);
    }

    public void setTuneModeString(String tuneMode) {
        display.setTuneModeString(tuneMode);
    }

    public void setReference(double reference) {
        // getNote and getFrequency both read reference, so the change shifts both the note choice
        // and the cents from the next update on.
        audio.reference = reference;
    }
}
