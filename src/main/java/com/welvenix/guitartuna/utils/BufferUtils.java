package com.welvenix.guitartuna.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.welvenix.guitartuna.fragment.TunerFragment;

public class BufferUtils {

    /**
     * {buffer size, overlap} in samples for the tuner's recorder: 4096 and 3072, doubled while
     * the device's minimum record buffer (bytes, two per sample) is larger. The overlap stays
     * three quarters of the buffer.
     */
    public static int[] getMaxBuffer() {
        int bufferSize = 4096;
        int minBufferSize = AudioRecord.getMinBufferSize(TunerFragment.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        while (minBufferSize / 2 > bufferSize) {
            bufferSize *= 2;
        }
        return new int[]{bufferSize, bufferSize * 3 / 4};
    }
}
