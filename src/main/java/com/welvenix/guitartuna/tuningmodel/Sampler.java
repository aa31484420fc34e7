package com.welvenix.guitartuna.tuningmodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Averages a run of detections: the note found most often wins, and its deviation is the mean of
 * the deviations measured against that note (other notes are outliers and left out).
 */
public class Sampler {

    public static PitchDifference calculateAverageDifference(List<PitchDifference> samples) {
        Map<Note, Integer> counts = new HashMap<>();
        Note mostFrequent = null;
        int most = 0;
        for (PitchDifference sample : samples) {
            int count = counts.containsKey(sample.closest) ? counts.get(sample.closest) + 1 : 1;
            counts.put(sample.closest, count);
            if (count > most) {
                most = count;
                mostFrequent = sample.closest;
            }
        }
        double sum = 0;
        for (PitchDifference sample : samples) {
            if (sample.closest.equals(mostFrequent)) {
                sum += sample.deviation;
            }
        }
        return new PitchDifference(mostFrequent, sum / most);
    }
}
