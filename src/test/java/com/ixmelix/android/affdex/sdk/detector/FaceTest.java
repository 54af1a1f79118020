/*
 * Checks how Face.Appearance and Face.Emojis turn raw classifier scores into enum values, using a
 * fresh Face for each case. Gender reads FEMALE or MALE only near its codes, with the values
 * between them reading UNKNOWN. Glasses read YES from a score of 80. Age and ethnicity map whole
 * codes, and NaN or an out-of-range code gives UNKNOWN. The dominant emoji is read from a Unicode
 * code point.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /**
     * Builds a new Face for every call, so only the one classifier score given is set and all
     * others keep their initial values.
     */
    private static Face.Appearance appearance(Classifiers.Appearance classifier, float score) {
        Face face = new Face();
        face.appearance.setAppearance(classifier, score);
        return face.appearance;
    }

    @Test
    public void genderIsReadInBandsAroundItsCodes() {
        // 2.01 lies just above the FEMALE code and 0.99 just below the MALE code, and both still
        // fall inside their bands.
        assertEquals(Face.GENDER.FEMALE, appearance(Classifiers.Appearance.GENDER, 2.01f).getGender());
        assertEquals(Face.GENDER.MALE, appearance(Classifiers.Appearance.GENDER, 0.99f).getGender());
        // Zero and the midpoint 1.5 fall outside both bands, so both read as UNKNOWN.
        assertEquals(Face.GENDER.UNKNOWN, appearance(Classifiers.Appearance.GENDER, 0f).getGender());
        assertEquals(Face.GENDER.UNKNOWN, appearance(Classifiers.Appearance.GENDER, 1.5f).getGender());
    }

    @Test
    public void glassesFromAScoreOf80() {
        assertEquals(Face.GLASSES.YES, appearance(Classifiers.Appearance.GLASSES, 80f).getGlasses());
        // The boundary is inclusive: exactly 80 is YES, and anything below it is NO.
        assertEquals(Face.GLASSES.NO, appearance(Classifiers.Appearance.GLASSES, 79.9f).getGlasses());
    }

    @Test
    public void ageAndEthnicityCodes() {
        assertEquals(Face.AGE.AGE_25_34, appearance(Classifiers.Appearance.AGE, 3f).getAge());
        // NaN matches no age code and falls back to AGE_UNKNOWN; code 6 for ethnicity is likewise
        // past the known codes.
        assertEquals(Face.AGE.AGE_UNKNOWN, appearance(Classifiers.Appearance.AGE, Float.NaN).getAge());
        assertEquals(Face.ETHNICITY.EAST_ASIAN, appearance(Classifiers.Appearance.ETHNICITY, 4f).getEthnicity());
        assertEquals(Face.ETHNICITY.UNKNOWN, appearance(Classifiers.Appearance.ETHNICITY, 6f).getEthnicity());
    }

    @Test
    public void dominantEmojiIsDecodedFromItsCodePoint() {
        Face face = new Face();
        // With no score set yet, the dominant emoji reads as UNKNOWN.
        assertEquals(Face.EMOJI.UNKNOWN, face.emojis.getDominantEmoji());
        // The score stores the emoji's code point, which getDominantEmoji matches against the enum
        // values.
        face.emojis.setEmojiScore(Classifiers.Emojis.DOMINANT, 0x1F603);
        assertEquals(Face.EMOJI.SMILEY, face.emojis.getDominantEmoji());
        assertEquals(":smiley:", Face.EMOJI.SMILEY.getShortcode());
    }
}
