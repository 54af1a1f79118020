package com.ixmelix.android.affdex.sdk;

public final class R {

    public final static class string {
        /**
         * Version identifier for classifiers
         */
        public static final int classifiers_version = 2131165229;
    }
}
