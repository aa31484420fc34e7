/*
 * Converts between frequency and semitone numbers relative to reference. getNote takes log2 of the
 * ratio to A4, then rounds to the nearest semitone or, in poly mode, picks the closest entry of
 * numberPolyNotes. getFrequency inverts that, and getName formats a number. The tuning table is
 * built per instance from TuningMapper, and numberPolyNotes starts as a copy of its first row.
 */
package com.welvenix.guitartuna.core;

import com.welvenix.guitartuna.tuningmodel.TuningMapper;

/**
 * 音高到音名的换算。音用 C0 以上的半音数表示（A4 = 57，E2 = 28）。
 * poly 模式下只在当前调弦的六根弦（numberPolyNotes）里找最近的音。
 */
public class Audio {

    public static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    /**
     * 八种调弦的六根弦，从 6 弦到 1 弦，顺序与设置里的 E, Drop D, Eb, D, Drop C, Db, C, B 一致。
     */
    public int[][] numberPolyNotesArray = new int[8][6];

    {
        // Must stay above numberPolyNotes: initializers run in textual order, and that field
        // clones row 0.
        for (int tuning = 0; tuning < 8; tuning++) {
            for (int string = 0; string < 6; string++) {
                numberPolyNotesArray[tuning][string] = TuningMapper.getTuningFromPosition(tuning).getNotes()[string].getSemitones();
            }
        }
    }

    /**
     * 当前调弦的六根弦
     */
    public int[] numberPolyNotes = numberPolyNotesArray[0].clone();

    /**
     * A4 的频率
     */
    public double reference = 440.0;

    public boolean polyMode = false;

    public void setPolyMode(boolean polyMode) {
        this.polyMode = polyMode;
    }

    /**
     * 离 frequency 最近的音
     */
    public int getNote(double frequency) {
        // 82.41 Hz at 440 gives 57 + 12 * log2(0.1873) ≈ 57 - 29 = 28, which is E2.
        double number = 57 + 12 * Math.log(frequency / reference) / Math.log(2);
        if (!polyMode) {
            return (int) Math.round(number);
        }
        int note = numberPolyNotes[0];
        for (int n : numberPolyNotes) {
            // Strict < keeps the earlier string on a tie.
            if (Math.abs(n - number) < Math.abs(note - number)) {
                note = n;
            }
        }
        return note;
    }

    public double getFrequency(int note) {
        // Inverse of getNote: note 57 returns reference itself, and each 12 steps double or halve
        // it.
        return reference * Math.pow(2, (note - 57) / 12.0);
    }

    /**
     * 音名加八度，如 28 为 "E2"
     */
    public static String getName(int note) {
        // Needs note ≥ 0 for the index; 57 gives NOTES[9] + 4, which is "A4".
        return NOTES[note % 12] + note / 12;
    }
}
