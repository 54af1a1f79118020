/*
 * Holds the model identifiers for every classifier the detector can switch on, grouped into six
 * enums (appearance, measurements, expressions, emojis, emotions, qualities) that share one
 * Classifier contract. Each constant stores two model id strings, and selectModelId returns one or
 * the other depending on a boolean flag. Detector passes these constants straight to its
 * processor's setDetectClassifier and getDetectClassifier, so any group can be toggled or queried
 * the same way. Every enum repeats the same constructor and selectModelId body, so a change to how
 * ids are chosen has to be made in all six.
 */
package com.ixmelix.android.affdex.sdk.detector;

class Classifiers {
    /**
     * Common type that lets code handle a constant from any group without knowing which enum it
     * came from.
     */
    interface Classifier {
        /**
         * Returns the static id when the flag is true and the causal id when it is false.
         */
        String selectModelId(boolean isStatic);
    }

    /**
     * Detector's setDetectAllAppearances loops over values(), so a constant added here is also
     * switched by that bulk call.
     */
    enum Appearance implements Classifier {
        GENDER("gender_linear_static", "gender_linear_causal"),
        /**
         * Both ids are the causal one, so GLASSES.selectModelId(true) and selectModelId(false)
         * both return "glasses_linear_causal".
         */
        GLASSES("glasses_linear_causal", "glasses_linear_causal"),
        AGE("age_linear_static", "age_linear_causal"),
        ETHNICITY("ethnicity_linear_static", "ethnicity_linear_causal");

        /**
         * Both ids are set once by the constructor and never reassigned.
         */
        String staticModelId, causalModelId;
        Appearance(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            // For example, AGE.selectModelId(true) gives "age_linear_static" and
            // AGE.selectModelId(false) gives "age_linear_causal".
            return isStatic? staticModelId:causalModelId;
        }
    }

    /**
     * Every constant here has the same id for both modes, so the flag passed to selectModelId
     * never changes the result.
     */
    enum Measurements implements Classifier {
        INTEROCULAR_DISTANCE("InterOcularDistance", "InterOcularDistance"),
        YAW("HeadAngleLeftRight", "HeadAngleLeftRight"),
        ROLL("HeadAngleRoll", "HeadAngleRoll"),
        PITCH("HeadAngleUpDown", "HeadAngleUpDown");

        String staticModelId, causalModelId;
        Measurements(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            return isStatic? staticModelId:causalModelId;
        }
    }

    /**
     * Detector's setDetectAllExpressions iterates values(), so new constants here join that bulk
     * toggle automatically.
     */
    enum Expressions implements Classifier {
        /**
         * Unlike the other expressions, ATTENTION uses one id for both modes, so the flag has no
         * effect on it.
         */
        ATTENTION("attention_unfiltered", "attention_unfiltered"),
        BROW_FURROW("au04_linear_static", "au04_linear_causal"),
        BROW_RAISE("au02_linear_static", "au02_linear_causal"),
        CHEEK_RAISE("au06_linear_static", "au06_linear_causal"),
        CHIN_RAISE("au17_linear_static", "au17_linear_causal"),
        DIMPLER("au14_linear_static", "au14_linear_causal"),
        EYE_CLOSURE("eye_closure_linear_static", "eye_closure_linear_causal"),
        EYE_WIDEN("au05_linear_static", "au05_linear_causal"),
        INNER_BROW_RAISE("au01_linear_static", "au01_linear_causal"),
        JAW_DROP("au26_linear_static", "au26_linear_causal"),
        LID_TIGHTEN("au07_linear_static", "au07_linear_causal"),
        LIP_CORNER_DEPRESSOR("au15_linear_static", "au15_linear_causal"),
        LIP_PRESS("au24_linear_static", "au24_linear_causal"),
        LIP_PUCKER("au18_linear_static", "au18_linear_causal"),
        LIP_STRETCH("au20_linear_static", "au20_linear_causal"),
        LIP_SUCK("au28_linear_static", "au28_linear_causal"),
        MOUTH_OPEN("au25_linear_static", "au25_linear_causal"),
        NOSE_WRINKLE("au09_linear_static", "au09_linear_causal"),
        SMILE("smile_linear_static", "smile_linear_causal"),
        /**
         * This SMIRK is a separate value from Emojis.SMIRK, with its own model ids, so the two are
         * toggled independently.
         */
        SMIRK("smirk_linear_static", "smirk_linear_causal"),
        UPPER_LIP_RAISE("au10_linear_static", "au10_linear_causal");

        String staticModelId, causalModelId;
        Expressions(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            return isStatic? staticModelId:causalModelId;
        }
    }

    /**
     * DOMINANT is a constant like the rest and has its own static and causal ids.
     */
    enum Emojis implements Classifier {
        DOMINANT("dominant_emoji_linear_static", "dominant_emoji_linear_causal"),
        RELAXED("relaxed_emoji_linear_static", "relaxed_emoji_linear_causal"),
        SMILEY("smiley_emoji_linear_static", "smiley_emoji_linear_causal"),
        LAUGHING("laughing_emoji_linear_static", "laughing_emoji_linear_causal"),
        KISSING("kissing_emoji_linear_static", "kissing_emoji_linear_causal"),
        DISAPPOINTED("disappointed_emoji_linear_static", "disappointed_emoji_linear_causal"),
        RAGE("rage_emoji_linear_static", "rage_emoji_linear_causal"),
        SMIRK("smirk_emoji_linear_static", "smirk_emoji_linear_causal"),
        WINK("wink_emoji_linear_static", "wink_emoji_linear_causal"),
        STUCK_OUT_TONGUE_WINKING_EYE("stuck_out_tongue_winking_eye_emoji_linear_static", "stuck_out_tongue_winking_eye_emoji_linear_causal"),
        STUCK_OUT_TONGUE("stuck_out_tongue_emoji_linear_static", "stuck_out_tongue_emoji_linear_causal"),
        FLUSHED("flushed_emoji_linear_static", "flushed_emoji_linear_causal"),
        SCREAM("scream_emoji_linear_static", "scream_emoji_linear_causal");

        String staticModelId, causalModelId;
        Emojis(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            return isStatic? staticModelId:causalModelId;
        }
    }

    enum Emotions implements Classifier {
        ANGER("anger_emotion_linear_static", "anger_emotion_linear_causal"),
        CONTEMPT("contempt_emotion_linear_static", "contempt_emotion_linear_causal"),
        DISGUST("disgust_emotion_linear_static", "disgust_emotion_linear_causal"),
        /**
         * ENGAGEMENT's ids use the word expressiveness, not engagement, so a search by the
         * constant's name will not find its model files.
         */
        ENGAGEMENT("expressiveness_linear_static", "expressiveness_linear_causal"),
        FEAR("fear_emotion_linear_static", "fear_emotion_linear_causal"),
        JOY("joy_emotion_linear_static", "joy_emotion_linear_causal"),
        SADNESS("sadness_emotion_linear_static", "sadness_emotion_linear_causal"),
        SURPRISE("surprise_emotion_linear_static", "surprise_emotion_linear_causal"),
        VALENCE("valence_linear_static", "valence_linear_causal");

        String staticModelId, causalModelId;
        Emotions(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            return isStatic? staticModelId:causalModelId;
        }
    }

    /**
     * Its one constant uses the same id in both modes, so selectModelId returns "brightness"
     * either way.
     */
    enum Qualities implements Classifier {
        BRIGHTNESS("brightness", "brightness");

        String staticModelId, causalModelId;
        Qualities(String staticModelId, String causalModelId) {
            this.staticModelId = staticModelId;
            this.causalModelId = causalModelId;
        }
        @Override
        public String selectModelId(boolean isStatic) {
            return isStatic? staticModelId:causalModelId;
        }
    }
}
