/*
 * Supplies a Context, its Resources and the default Display to the four detector classes in the
 * module annotation. All three values come from the one Context passed to the constructor.
 */
package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.WindowManager;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Module for Ixmelix Detectors.
 */
@dagger.Module(
    injects = {
        CameraDetector.class,
        FrameDetector.class,
        PhotoDetector.class,
        VideoFileDetector.class,
    }
)
class DetectorModule {
    
    private Context context;

    // The Context must not be null, because both providers below dereference it.
    DetectorModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides Resources provideResources() {
        return context.getResources();
    }

    @Default
    @Provides Display provideDefaultDisplay() {
        // The cast relies on WINDOW_SERVICE returning a WindowManager, and the display is fetched
        // again on every call.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Qualifier for the default display on the current device.
     */
    @Qualifier @Documented @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    public @interface Default {}
}
