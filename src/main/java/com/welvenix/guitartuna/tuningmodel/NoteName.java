package com.welvenix.guitartuna.tuningmodel;

/**
 * The seven natural note names, each with its distance in semitones above C.
 */
public enum NoteName {
    C(0), D(2), E(4), F(5), G(7), A(9), B(11);

    private final int semitone;

    NoteName(int semitone) {
        this.semitone = semitone;
    }

    public String getScientific() {
        return name();
    }

    public int getSemitone() {
        return semitone;
    }
}
