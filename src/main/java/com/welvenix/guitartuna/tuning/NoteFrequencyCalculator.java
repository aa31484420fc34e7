package com.welvenix.guitartuna.tuning;

import com.welvenix.guitartuna.tuningmodel.Note;

/**
 * Equal-tempered frequencies with A4 at the reference pitch, e.g. 440 Hz gives E2 = 82.41 Hz.
 */
public class NoteFrequencyCalculator {
    private static final int A4 = 4 * 12 + 9;

    private final double referencePitch;

    public NoteFrequencyCalculator(double referencePitch) {
        this.referencePitch = referencePitch;
    }

    public double getFrequency(Note note) {
        return referencePitch * Math.pow(2, (note.getSemitones() - A4) / 12.0);
    }
}
