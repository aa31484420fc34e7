/*
 * Stand-in for be.tarsos.dsp.io.android.AndroidAudioInputStream from TarsosDSP's Android build,
 * which the served TarsosDSP 2.4 jar does not contain: a TarsosDSPAudioInputStream that reads PCM
 * from an AudioRecord.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioRecord;

import java.io.IOException;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AndroidAudioInputStream implements TarsosDSPAudioInputStream {
    private final AudioRecord underlyingStream;
    private final TarsosDSPAudioFormat format;

    public AndroidAudioInputStream(AudioRecord underlyingStream, TarsosDSPAudioFormat format) {
        this.underlyingStream = underlyingStream;
        this.format = format;
    }

    @Override
    public long skip(long bytesToSkip) throws IOException {
        throw new IOException("Can not skip in a live recording");
    }

    /**
     * An error code from the recorder (e.g. after release) ends the stream (-1).
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = underlyingStream.read(b, off, len);
        return read < 0 ? -1 : read;
    }

    @Override
    public void close() throws IOException {
        underlyingStream.stop();
        underlyingStream.release();
    }

    @Override
    public TarsosDSPAudioFormat getFormat() {
        return format;
    }

    @Override
    public long getFrameLength() {
        return -1;
    }
}
