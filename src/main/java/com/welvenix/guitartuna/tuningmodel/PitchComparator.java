package com.welvenix.guitartuna.tuningmodel;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.fragment.TunerFragment;
import com.welvenix.guitartuna.manager.BaseApplication;
import com.welvenix.guitartuna.tuning.NoteFrequencyCalculator;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds the note nearest to a pitch. A string picked by hand (Constant.AUTOTXT) is the only
 * candidate; otherwise guitar and special tunings use the strings of the current tuning, and the
 * other instruments every note from C0 to B8.
 */
public class PitchComparator {
    private static final List<Note> ALL_NOTES = new ArrayList<>();

    static {
        for (int octave = 0; octave <= 8; octave++) {
            for (NoteName name : NoteName.values()) {
                ALL_NOTES.add(new Note(name, "", octave));
                if (name != NoteName.E && name != NoteName.B) {
                    ALL_NOTES.add(new Note(name, "#", octave));
                }
            }
        }
    }

    public static PitchDifference retrieveNote(float pitch) {
        NoteFrequencyCalculator calculator = new NoteFrequencyCalculator(TunerFragment.getReferencePitch());
        Note closest = null;
        double smallest = Double.MAX_VALUE;
        for (Note note : getCandidates()) {
            // Distance on the log scale, so a note counts as near by semitones, not by hertz.
            double distance = Math.abs(Math.log(pitch / calculator.getFrequency(note)));
            if (distance < smallest) {
                smallest = distance;
                closest = note;
            }
        }
        return new PitchDifference(closest, pitch - calculator.getFrequency(closest));
    }

    private static List<Note> getCandidates() {
        if (Constant.AUTOTXT.length() > 0) {
            return Collections.singletonList(Note.parse(Constant.AUTOTXT));
        }
        String type = SharedPreferencesUtils.getStringData(BaseApplication.getContext(), Constant.yq_type, "吉他");
        if (type.equals("吉他") || type.equals("特殊调弦")) {
            return Arrays.asList(TunerFragment.getCurrentTuning().getNotes());
        }
        return ALL_NOTES;
    }
}
