/*
 * Installs a source provider on Robolectric's AudioRecord shadow, so each read fills the buffer
 * with samples of one sine frequency. feed replaces the provider, and silence feeds 0 Hz, where
 * every sample is zero.
 */
package com.welvenix.guitartuna;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Microphone input for tests: every Robolectric AudioRecord delivers a sine tone (or silence) in
 * the recorder's own sample rate, mono: 16-bit little-endian PCM for byte and short reads, floats
 * for float reads; paced like a real microphone when read blocking.
 */
public final class Tones {
    /**
     * One sample counter is shared by every recorder and every feed, so the phase carries on
     * across reads and across frequency changes; next is synchronized to guard it.
     */
    private static long sample;

    private Tones() {
    }

    public static void feed(final double hz) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = size / 2;
                for (int i = 0; i < n; i++) {
                    // Scaled by 16000, about half of the 16-bit range, and written low byte first.
                    short s = (short) (next(hz, record) * 16000);
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                // Returns bytes, not samples: n samples of two bytes each.
                return pace(n, record, blocking) * 2;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (next(hz, record) * 16000);
                }
                return pace(size, record, blocking);
            }

            @Override
            public int readInFloatArray(float[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // An amplitude of 0.5 matches the half-scale level of the integer reads.
                    data[offset + i] = (float) (next(hz, record) * 0.5);
                }
                return pace(size, record, blocking);
            }
        });
    }

    public static void silence() {
        feed(0);
    }

    private static synchronized double next(double hz, AudioRecord record) {
        // Sample index over the recorder's rate gives the time in seconds; at 44100 samples/s a
        // 110 Hz tone repeats about every 401 samples.
        return Math.sin(2 * Math.PI * hz * (sample++) / record.getSampleRate());
    }

    private static int pace(int samples, AudioRecord record, boolean blocking) {
        if (blocking) {
            try {
                // Sleeps for as long as the samples would take to record: 4410 samples at 44100/s
                // is 100 ms. An interrupt ends the sleep and sets the interrupt flag again.
                Thread.sleep(samples * 1000L / record.getSampleRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return samples;
    }
}
