/*
 * Flags a pitch as low when its closest note is below octave 3: octave 2 is low, octave 3 is not.
 */
package com.welvenix.guitartuna.utils;

import com.welvenix.guitartuna.tuningmodel.PitchDifference;

public class NoteUtil {

    public static boolean isLowOctave(PitchDifference difference){
        int octave = difference.closest.getOctave();
        if(octave<3){
            return true;
        }
        return false;
    }


}
