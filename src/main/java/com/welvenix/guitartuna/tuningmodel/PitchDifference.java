package com.welvenix.guitartuna.tuningmodel;

/**
 * The note nearest to a detected pitch and how far the pitch lies from it, in hertz
 * (pitch = frequency of closest + deviation).
 */
public class PitchDifference {
    public final Note closest;
    public final double deviation;

    public PitchDifference(Note closest, double deviation) {
        this.closest = closest;
        this.deviation = deviation;
    }
}
