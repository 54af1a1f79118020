package com.ixmelix.android.affdex.sdk.detector;

import android.graphics.PointF;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Face information returned by the @see Detector classes at the state of the loaded video frame
 */
public class Face {

    /**
     * The ID is set by the detector and, per getId, stays the same while the face is tracked.
     */
    private int faceId;

    /**
     * Contains expressive state of the detected face
     */
    public final Emotions emotions = new Emotions();

    /**
     * Container object for Emoji metrics
     */
    public final Emojis emojis = new Emojis();

    /**
     * Container object for Expressions metrics
     */
    public final Expressions expressions = new Expressions();

    /**
     * Container object for metrics that measure the face
     */
    public final Measurements measurements = new Measurements();

    /**
     * Container object for appearance classifiers
     */
    public final Appearance appearance = new Appearance();

    public final FaceQuality qualities = new FaceQuality();

    /**
     * Stays null until the detector calls setFacePoints; callers must handle a null array.
     */
    private PointF[] facePoints = null;

    /**
     * The stored array is returned directly, so changes made by the caller are visible to this
     * Face.
     */
    public PointF[] getFacePoints() {
        return facePoints;
    }

    void setFacePoints(PointF[] facePoints) {
        this.facePoints = facePoints;
    }

    /**
     * Identifier of this face.
     * <p/>
     * While the face is being tracked in the scene, this ID should remain the same.
     */
    public int getId() {
        return this.faceId;
    }

    public void setId(int faceId) {
        this.faceId = faceId;
    }

    public static class FaceQuality {
        /**
         * One slot per Qualities value, indexed by ordinal; adding an enum value enlarges the
         * array automatically, and every slot starts at 0.
         */
        float[] qualityScores = new float[Classifiers.Qualities.values().length];

        void setQuality(Classifiers.Qualities quality, float value) {
            qualityScores[quality.ordinal()] = value;
        }
    
        FaceQuality() {
        }
    
        /**
         * Brightness of the face captured by the sensor.
         */
        public float getBrightness() {
            return qualityScores[Classifiers.Qualities.BRIGHTNESS.ordinal()];
        }

    }

    public static class Measurements {
        /**
         * Inner (non-static) class, so it reads the measurementValues of the enclosing
         * Measurements instance.
         */
        public class Orientation {
            /**
             * Yaw measures head rotation along the vertical axis.
             */
            public float getYaw() {
                return measurementValues[Classifiers.Measurements.YAW.ordinal()];
            }

            /**
             * Roll measures lateral head rotation.
             */
            public float getRoll() {
                return measurementValues[Classifiers.Measurements.ROLL.ordinal()];
            }

            /**
             * Pitch measures head rotation along the horizontal axis.
             */
            public float getPitch() {
                return measurementValues[Classifiers.Measurements.PITCH.ordinal()];
            }
        }


        /**
         * Indexed by Classifiers.Measurements ordinal; reordering that enum changes which slot
         * each getter reads.
         */
        float[] measurementValues = new float[Classifiers.Measurements.values().length];

        /**
         * Created with the Measurements instance and shares its backing array, so orientation
         * values update as measurements are set.
         */
        public Orientation orientation = new Orientation();

        void setMeasurement(Classifiers.Measurements measurement, float value) {
            measurementValues[measurement.ordinal()] = value;
        }

        /**
         * Private constructor: only code in Face can create Measurements, which happens once per
         * Face.
         */
        private Measurements() {
        }

        /**
         * Interocular distance.
         */
        public float getInterocularDistance() {
            return measurementValues[Classifiers.Measurements.INTEROCULAR_DISTANCE.ordinal()];
        }
    }

    /**
     * All the possible emojis that are recognised
     */
    public enum EMOJI {
        /**
         * Each value is a Unicode code point; code points above 0xFFFF, such as 0x1F603, need a
         * surrogate pair in a Java String.
         */
        RELAXED(0x263A),
        SMILEY(0x1F603),
        LAUGHING(0x1F606),
        KISSING(0x1F617),
        DISAPPOINTED(0x1F61E),
        RAGE(0x1F621),
        SMIRK(0x1F60F),
        WINK(0x1F609),
        STUCK_OUT_TONGUE_WINKING_EYE(0x1F61C),
        STUCK_OUT_TONGUE(0x1F61B),
        FLUSHED(0x1F633),
        SCREAM(0x1F631),
        UNKNOWN(0x1F610);

        private int value;

        /**
         * @param value Unicode code point of the emoji.
         */
        EMOJI(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * @return Emoji unicode.
         * If you call {@link android.widget.TextView#setText(CharSequence)}
         * on a TextView, it will render with the emoji.
         */
        public String getUnicode() {
            // Character.toChars yields one char for 0x263A and two chars for the values above
            // 0xFFFF, so the result length is 1 or 2.
            return new String(Character.toChars(getValue()));
        }

        /**
         * @return Shortcodes are what you might type into Slack to use an emoji.
         * E.g. :smiley:.
         */
        public String getShortcode() {
            // Locale.US keeps the lowercasing stable on devices whose default locale has different
            // casing rules; SMILEY gives ":smiley:".
            return ':' + name().toLowerCase(Locale.US) + ':';
        }


        /**
         * The score carries the code point as a float; each case value must match a constant in
         * the enum above.
         */
        static EMOJI fromScore(float score) throws IllegalArgumentException {
    
            // the score is truncated to an int; NaN becomes 0 and maps to UNKNOWN
            switch ((int) score) {
                case (0x263A) :
                    return RELAXED;
                case (0x1F603):
                    return SMILEY;
                case (0x1F606):
                    return LAUGHING;
                case (0x1F617):
                    return KISSING;
                case (0x1F61E):
                    return DISAPPOINTED;
                case (0x1F621):
                    return RAGE;
                case (0x1F60F):
                    return SMIRK;
                case (0x1F609):
                    return WINK;
                case (0x1F61C):
                    return STUCK_OUT_TONGUE_WINKING_EYE;
                case (0x1F61B):
                    return STUCK_OUT_TONGUE;
                case (0x1F633):
                    return FLUSHED;
                case (0x1F631):
                    return SCREAM;
                case (0x1F610):
                // 0x1F610 and any unmatched value both map to UNKNOWN, so this method never throws
                // despite its declaration.
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Container object for Emoji metrics
     */
    public static class Emojis {

        /**
         * Indexed by Classifiers.Emojis ordinal; the DOMINANT slot holds a code point rather than
         * a probability.
         */
        float[] emojiScores = new float[Classifiers.Emojis.values().length];
    
        void setEmojiScore(Classifiers.Emojis classifier, float score) {
            emojiScores[classifier.ordinal()] = score;
        }
    
        Emojis() {
        }

        /**
         * Most probable emoji from list
         */
        public EMOJI getDominantEmoji() {
            // The dominant slot is decoded through fromScore, so a slot still at its initial 0
            // gives UNKNOWN.
            return EMOJI
                    .fromScore(emojiScores[Classifiers.Emojis.DOMINANT.ordinal()]);
        }

        /**
         * Dominant emoji detected
         */
        public float getDominant() {
            // Returns the raw float from the dominant slot, which is the code point read by
            // getDominantEmoji.
            return emojiScores[Classifiers.Emojis.DOMINANT.ordinal()];
        }

        /**
         * Relaxed emoji detected
         */
        public float getRelaxed() {
            return emojiScores[Classifiers.Emojis.RELAXED.ordinal()];
        }

        /**
         * Smiley emoji detected
         */
        public float getSmiley() {
            return emojiScores[Classifiers.Emojis.SMILEY.ordinal()];
        }

        /**
         * Laughing emoji detected
         */
        public float getLaughing() {
            return emojiScores[Classifiers.Emojis.LAUGHING.ordinal()];
        }

        /**
         * Kissing emoji detected
         */
        public float getKissing() {
            return emojiScores[Classifiers.Emojis.KISSING.ordinal()];
        }

        /**
         * Disappointed emoji detected
         */
        public float getDisappointed() {
            return emojiScores[Classifiers.Emojis.DISAPPOINTED.ordinal()];
        }

        /**
         * Rage emoji detected
         */
        public float getRage() {
            return emojiScores[Classifiers.Emojis.RAGE.ordinal()];
        }

        /**
         * Smirk emoji detected
         */
        public float getSmirk() {
            return emojiScores[Classifiers.Emojis.SMIRK.ordinal()];
        }

        /**
         * Wink emoji detected
         */
        public float getWink() {
            return emojiScores[Classifiers.Emojis.WINK.ordinal()];
        }

        /**
         * Stuck out tongue winking eye emoji detected
         */
        public float getStuckOutTongueWinkingEye() {
            return emojiScores[Classifiers.Emojis.STUCK_OUT_TONGUE_WINKING_EYE.ordinal()];
        }

        /**
         * Stuck out tongue emoji detected
         */
        public float getStuckOutTongue() {
            return emojiScores[Classifiers.Emojis.STUCK_OUT_TONGUE.ordinal()];
        }
    
        /**
         * Flushed emoji detected
         */
        public float getFlushed() {
            return emojiScores[Classifiers.Emojis.FLUSHED.ordinal()];
        }
    
        /**
         * Scream emoji detected
         */
        public float getScream() {
            return emojiScores[Classifiers.Emojis.SCREAM.ordinal()];
        }
    }

    /**
     * Container object fo Emotion metrics.
     */
    public static class Emotions {

        /**
         * Indexed by Classifiers.Emotions ordinal; every slot is 0 until the detector sets it.
         */
        float[] emotionScores = new float[Classifiers.Emotions.values().length];

        void setEmotion(Classifiers.Emotions emotion, float value) {
            emotionScores[emotion.ordinal()] = value;
        }
    
        Emotions() {
        }

        /**
         * Measures how angry the user is.
         */
        public float getAnger() {
            return emotionScores[Classifiers.Emotions.ANGER.ordinal()];
        }

        /**
         * Measures how contemptuous the user is.
         */
        public float getContempt() {
            return emotionScores[Classifiers.Emotions.CONTEMPT.ordinal()];
        }

        /**
         * Measures how disgusted the user is.
         */
        public float getDisgust() {
            return emotionScores[Classifiers.Emotions.DISGUST.ordinal()];
        }

        /**
         * Measures the intensity of the user’s expressions.
         */
        public float getEngagement() {
            return emotionScores[Classifiers.Emotions.ENGAGEMENT.ordinal()];
        }

        /**
         * Measures how scared the user is.
         */
        public float getFear() {
            return emotionScores[Classifiers.Emotions.FEAR.ordinal()];
        }

        /**
         * Measures how happy or amused the user is.
         */
        public float getJoy() {
            return emotionScores[Classifiers.Emotions.JOY.ordinal()];
        }

        /**
         * Measures how sad the user is.
         */
        public float getSadness() {
            return emotionScores[Classifiers.Emotions.SADNESS.ordinal()];
        }

        /**
         * Measures how surprised the user is.
         */
        public float getSurprise() {
            return emotionScores[Classifiers.Emotions.SURPRISE.ordinal()];
        }

        /**
         * Measures how positive or negative the user is.
         */
        public float getValence() {
            return emotionScores[Classifiers.Emotions.VALENCE.ordinal()];
        }
    }

    /**
     * Container object for Expressions metrics.
     */
    public static class Expressions {
        /**
         * Indexed by Classifiers.Expressions ordinal; every slot is 0 until the detector sets it.
         */
        float[] expressionScores = new float[Classifiers.Expressions.values().length];


        void setExpression(Classifiers.Expressions expression, float value) {
            expressionScores[expression.ordinal()] = value;
        }

        Expressions() {
        }

        /**
         * Measures whether the user is looking at the camera.
         */
        public float getAttention() {
            return expressionScores[Classifiers.Expressions.ATTENTION.ordinal()];
        }

        /**
         * Measures the vertical movement of the eyebrows towards each other and downward.
         */
        public float getBrowFurrow() {
            return expressionScores[Classifiers.Expressions.BROW_FURROW.ordinal()];
        }

        /**
         * Measures the vertical movement of the left and right eyebrows upwards.
         */
        public float getBrowRaise() {
            return expressionScores[Classifiers.Expressions.BROW_RAISE.ordinal()];
        }

        /**
         * Measures the raising of the cheeks.
         */
        public float getCheekRaise() {
            return expressionScores[Classifiers.Expressions.CHEEK_RAISE.ordinal()];
        }

        /**
         * Measures the protrusion of the chin and lower lip.
         */
        public float getChinRaise() {
            return expressionScores[Classifiers.Expressions.CHIN_RAISE.ordinal()];
        }

        /**
         * Measures the angling of the lip corners at the sides of the face.
         */
        public float getDimpler() {
            return expressionScores[Classifiers.Expressions.DIMPLER.ordinal()];
        }

        /**
         * Measures the closing of the eyes.
         */
        public float getEyeClosure() {
            return expressionScores[Classifiers.Expressions.EYE_CLOSURE.ordinal()];
        }

        /**
         * measures a widening of the eyes.
         */
        public float getEyeWiden() {
            return expressionScores[Classifiers.Expressions.EYE_WIDEN.ordinal()];
        }

        /**
         * Measures the height to which the inner portion of the eyebrows are raised.
         */
        public float getInnerBrowRaise() {
            return expressionScores[Classifiers.Expressions.INNER_BROW_RAISE.ordinal()];
        }

        /**
         * Measures how open the jaw is.
         */
        public float getJawDrop() {
            return expressionScores[Classifiers.Expressions.JAW_DROP.ordinal()];
        }

        /**
         * Measures a narrowing of the eyelids.
         */
        public float getLidTighten() {
            return expressionScores[Classifiers.Expressions.LID_TIGHTEN.ordinal()];
        }

        /**
         * Measures the depression of the lip corners.
         */
        public float getLipCornerDepressor() {
            return expressionScores[Classifiers.Expressions.LIP_CORNER_DEPRESSOR.ordinal()];
        }

        /**
         * Measures the tightening the lips together.
         */
        public float getLipPress() {
            return expressionScores[Classifiers.Expressions.LIP_PRESS.ordinal()];
        }

        /**
         * Measures the funneling of the lips.
         */
        public float getLipPucker() {
            return expressionScores[Classifiers.Expressions.LIP_PUCKER.ordinal()];
        }

        /**
         * Measures the stretching of the lips horizontally outward.
         */
        public float getLipStretch() {
            return expressionScores[Classifiers.Expressions.LIP_STRETCH.ordinal()];
        }

        /**
         * Measures the rolling of the lips under the teeth.
         */
        public float getLipSuck() {
            return expressionScores[Classifiers.Expressions.LIP_SUCK.ordinal()];
        }

        /**
         * Measures the extent to which the mouth is open.
         */
        public float getMouthOpen() {
            return expressionScores[Classifiers.Expressions.MOUTH_OPEN.ordinal()];
        }

        /**
         * Measures the wrinkling of the nose.
         */
        public float getNoseWrinkle() {
            return expressionScores[Classifiers.Expressions.NOSE_WRINKLE.ordinal()];
        }

        /**
         * Measures the upward movement of the corner of the mouth.
         */
        public float getSmile() {
            return expressionScores[Classifiers.Expressions.SMILE.ordinal()];
        }

        /**
         * Measures the side to side movement of the mouth.
         */
        public float getSmirk() {
            return expressionScores[Classifiers.Expressions.SMIRK.ordinal()];
        }

        /**
         * The raising of the upper lip to expose the teeth.
         */
        public float getUpperLipRaise() {
            return expressionScores[Classifiers.Expressions.UPPER_LIP_RAISE.ordinal()];
        }
    }

    public enum ETHNICITY {
        UNKNOWN(0),
        CAUCASIAN(1),
        BLACK_AFRICAN(2),
        SOUTH_ASIAN(3),
        EAST_ASIAN(4),
        HISPANIC(5);

        /**
         * Keyed by the float value of each constant, so lookups match only exact floats such as
         * 3.0f.
         */
        private static Map<Float,ETHNICITY> valueMap = new HashMap<>();

        static {
            for (ETHNICITY e : ETHNICITY.values()) {
                // Filled once at class load; each value is distinct, so no entry is overwritten.
                valueMap.put(e.value, e);
            }
        }
        
        static ETHNICITY fromValue (float value){
            // A score of 6 is mapped to UNKNOWN alongside NaN rather than looked up in the map.
            float UNKNOWN_NUMBER_VALUE = 6;
            if (Float.isNaN(value) || value == UNKNOWN_NUMBER_VALUE)
                return ETHNICITY.UNKNOWN;
            // Values other than 0 through 5 and 6, such as 2.5f, have no map entry and return
            // null.
            return valueMap.get(value);
        }

        final float value;

        ETHNICITY (float value) {
            this.value = value;
        }
    }

    public enum AGE {
        AGE_UNKNOWN(0),
        AGE_UNDER_18(1),
        AGE_18_24(2),
        AGE_25_34(3),
        AGE_35_44(4),
        AGE_45_54(5),
        AGE_55_64(6),
        AGE_65_PLUS(7);
        
        /**
         * Keyed by exact float value; 0 through 7 map to the constants.
         */
        private static Map<Float,AGE> ageByValue = new HashMap<>();

        static {
            for (AGE e : AGE.values()) {
                ageByValue.put(e.value, e);
            }
        }
        
        /**
         * Only NaN is special-cased; any float not exactly 0 through 7 gets null from the map.
         */
        static AGE fromValue (float value){
            if (Float.isNaN(value))
                return AGE.AGE_UNKNOWN;
            return ageByValue.get(value);
        }
        
        final float value;

        AGE (float value) {
            this.value = value;
        }
    }

    public enum GLASSES {
        YES,
        NO
    }

    public enum GENDER {
        UNKNOWN,
        FEMALE,
        MALE
    }

    /**
     * Container object for appearance classifiers
     */
    public static class Appearance {
        /**
         * Indexed by Classifiers.Appearance ordinal; each slot starts at 0.
         */
        float[] appearanceScores = new float[Classifiers.Appearance.values().length];
    
        void setAppearance(Classifiers.Appearance appearance, float score) {
            appearanceScores[appearance.ordinal()] = score;
        }
    
        /**
         * Private constructor: only code in Face creates Appearance, once per Face.
         */
        private Appearance() {
        }

        /**
         * Returns the machine prediction of the face’s gender.<br/>
         * (0.0 = unknown, 1.0 = male, 2.0 = female)
         */
        public GENDER getGender() {
            float score = getScore(Classifiers.Appearance.GENDER);
            // Logs any score that is not NaN and not exactly 0, 1 or 2, while still mapping it
            // below.
            if (!Float.isNaN(score) && score != 0.0f && score != 1.0f && score != 2.0f) {
                Log.d("getGender", "score=" + Float.toString(score));
            }
            GENDER gender = GENDER.UNKNOWN;
            if (score == Float.NaN) {
                gender = GENDER.UNKNOWN;
            } else if (score >= 1.98f && score <= 2.02f) {
                gender = GENDER.FEMALE;
            } else if (score >= 0.98f && score <= 1.02f) {
                gender = GENDER.MALE;
            } else if (score >= -0.02f && score <= 0.02f) {
                // Scores outside all three bands, like 1.5f or NaN, keep the initial UNKNOWN.
                gender = GENDER.UNKNOWN;
            }
            return gender;
        }

        /**
         * Returns the machine prediction of whether the user is wearing glasses.<br/>
         * A score of 80 or more means wearing glasses.
         */
        public GLASSES getGlasses() {
            float score = getScore(Classifiers.Appearance.GLASSES);
            GLASSES glasses;
    
            if (score == Float.NaN) {
                glasses = GLASSES.NO;
            } else if (score >= 80f) {
                glasses = GLASSES.YES;
            } else {
                glasses = GLASSES.NO;
            }
            return glasses;
        }

        /**
         * Returns the machine prediction of the face’s age group.
         */
        public AGE getAge() {
            float ageScore;
            ageScore = getScore(Classifiers.Appearance.AGE);
    
            // The raw score is passed through unchanged, so it must be an exact whole number from
            // 0 to 7 to map to a constant.
            return AGE.fromValue(ageScore);
        }

        /**
         * Returns the machine prediction of the face’s ethnicity, represented as a number with the following mappings:
         * 0. Unknown
         * 1. Caucasian
         * 2. Black African
         * 3. South Asian
         * 4. East Asian
         * 5. Hispanic
         */
        public ETHNICITY getEthnicity() {
            float score = getScore(Classifiers.Appearance.ETHNICITY);
    
            // The score is mapped by ETHNICITY.fromValue; 6 and NaN give UNKNOWN, and other values
            // outside 0 to 5 give null.
            return ETHNICITY.fromValue(score);
        }

        /**
         * To get scores for age, gender, ethnicity and glasses
         */
        private float getScore(Classifiers.Appearance classifier) {
            // Shared reader for the appearance getters; the classifier ordinal selects the slot.
            return appearanceScores[classifier.ordinal()];
        }
    }
}
