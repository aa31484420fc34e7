package com.welvenix.guitartuna.tuningmodel;

/**
 * The open strings of a guitar tuning, lowest first.
 */
public class Tuning {
    private final Note[] notes;

    public Tuning(String... names) {
        notes = new Note[names.length];
        for (int i = 0; i < names.length; i++) {
            notes[i] = Note.parse(names[i]);
        }
    }

    public Note[] getNotes() {
        return notes;
    }
}
