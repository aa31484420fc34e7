/*
 * Maps a note name to the five chromatic notes centred on it, two semitones on each side, wrapping
 * around the octave: "B" gives A, A#, B, C, C#, and "A" gives G, G#, A, A#, B.
 */
package com.welvenix.guitartuna.utils;

public class TuneYinUtils {

    public static String[] getYin(String yin){
        // Matching ignores case, so "c#" counts as "C#"; a null note throws NullPointerException.
        if (yin.equalsIgnoreCase("B")){
            return new String[]{"A","A#","B","C","C#"};
        }else if (yin.equalsIgnoreCase("C")){
            return new String[]{"A#","B","C","C#","D"};
        }else if (yin.equalsIgnoreCase("C#")){
            return new String[]{"B","C","C#","D","D#"};
        }else if (yin.equalsIgnoreCase("D")){
            return new String[]{"C","C#","D","D#","E"};
        }else if (yin.equalsIgnoreCase("D#")){
            return new String[]{"C#","D","D#","E","F"};
        }else if (yin.equalsIgnoreCase("E")){
            return new String[]{"D","D#","E","F","F#"};
        }else if (yin.equalsIgnoreCase("F")){
            return new String[]{"D#","E","F","F#","G"};
        }else if (yin.equalsIgnoreCase("F#")){
            return new String[]{"E","F","F#","G","G#"};
        }else if (yin.equalsIgnoreCase("G")){
            return new String[]{"F","F#","G","G#","A"};
        }else if (yin.equalsIgnoreCase("G#")){
            return new String[]{"F#","G","G#","A","A#"};
        }else if (yin.equalsIgnoreCase("A")){
            return new String[]{"G","G#","A","A#","B"};
        }else {
            return new String[]{"G#","A","A#","B","C"};
        }
    }
}
