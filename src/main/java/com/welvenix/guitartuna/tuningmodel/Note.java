package com.welvenix.guitartuna.tuningmodel;

/**
 * A note such as "A2" or "C#3": a natural name, a sign ("" or "#") and an octave in scientific
 * pitch notation (A4 is the reference pitch).
 */
public class Note {
    private final NoteName name;
    private final String sign;
    private final int octave;

    public Note(NoteName name, String sign, int octave) {
        this.name = name;
        this.sign = sign;
        this.octave = octave;
    }

    /**
     * Reads a name like "E2" or "F#3".
     */
    public static Note parse(String text) {
        NoteName name = NoteName.valueOf(text.substring(0, 1));
        String sign = text.charAt(1) == '#' ? "#" : "";
        return new Note(name, sign, Integer.parseInt(text.substring(1 + sign.length())));
    }

    public NoteName getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public int getOctave() {
        return octave;
    }

    /**
     * Semitones above C0.
     */
    public int getSemitones() {
        return octave * 12 + name.getSemitone() + sign.length();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Note && ((Note) o).getSemitones() == getSemitones();
    }

    @Override
    public int hashCode() {
        return getSemitones();
    }

    @Override
    public String toString() {
        return name.getScientific() + sign + octave;
    }
}
