package com.welvenix.guitartuna.tuningmodel;

/**
 * The tunings in the order of the Tools list: E, Drop D, Eb, D, Drop C, Db, C, B.
 */
public class TuningMapper {
    private static final Tuning[] TUNINGS = {
            new Tuning("E2", "A2", "D3", "G3", "B3", "E4"),
            new Tuning("D2", "A2", "D3", "G3", "B3", "E4"),
            new Tuning("D#2", "G#2", "C#3", "F#3", "A#3", "D#4"),
            new Tuning("D2", "G2", "C3", "F3", "A3", "D4"),
            new Tuning("C2", "G2", "C3", "F3", "A3", "D4"),
            new Tuning("C#2", "F#2", "B2", "E3", "G#3", "C#4"),
            new Tuning("C2", "F2", "A#2", "D#3", "G3", "C4"),
            new Tuning("B1", "E2", "A2", "D3", "F#3", "B3")
    };

    public static Tuning getTuningFromPosition(int position) {
        return TUNINGS[position];
    }
}
