/*
 * Registers the three provider methods of DetectorModule with a Dagger 1 object graph without
 * reflection. The constructor passes the module class, the four detectors' members-injection keys
 * and flags to ModuleAdapter. getBindings then adds one ProvidesBinding per key, and each binding
 * keeps the module instance and forwards get() to the matching provide method. Keys are plain
 * strings, so the Display key carries the Default qualifier prefix and must match the key built at
 * injection points.
 */
package com.ixmelix.android.affdex.sdk.detector;

import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DetectorModule.
 */
public final class DetectorModule$$ModuleAdapter extends ModuleAdapter<DetectorModule> {
  /**
   * The "members/" prefix marks members-injection keys for the classes named in the module
   * annotation's injects list.
   */
  private static final java.lang.String[] INJECTS = { "members/com.ixmelix.android.affdex.sdk.detector.CameraDetector", "members/com.ixmelix.android.affdex.sdk.detector.FrameDetector", "members/com.ixmelix.android.affdex.sdk.detector.PhotoDetector", "members/com.ixmelix.android.affdex.sdk.detector.VideoFileDetector", };
  private static final java.lang.Class<?>[] STATIC_INJECTIONS = {  };
  private static final java.lang.Class<?>[] INCLUDES = {  };

  public DetectorModule$$ModuleAdapter() {
    // In Dagger 1's argument order the flags say the module does not override bindings, is
    // complete, and is not a library.
    super(com.ixmelix.android.affdex.sdk.detector.DetectorModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(dagger.internal.BindingsGroup map, com.ixmelix.android.affdex.sdk.detector.DetectorModule module) {
    // Each key string must match the key computed for the requested type, or lookups for that type
    // will not find this binding.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // The qualifier prefix means only a Display requested with @Default resolves here; an
    // unqualified Display request does not.
    map.contributeProvidesBinding("@com.ixmelix.android.affdex.sdk.detector.DetectorModule$Default()/android.view.Display", new ProvideDefaultDisplayProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Inject} binding from {@code android.content.Context} to the result of {@link DetectorModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<android.content.Context>
      implements Provider<android.content.Context> {
    private final DetectorModule module;

    public ProvideContextProvidesAdapter(DetectorModule module) {
      // The second argument marks the binding as non-singleton, so every get() calls the module
      // method again.
      super("android.content.Context", false, "com.ixmelix.android.affdex.sdk.detector.DetectorModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public android.content.Context get() {
      // Returns whatever the module holds, so the value is the Context given to the module's
      // constructor.
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Inject} binding from {@code android.content.res.Resources} to the result of {@link DetectorModule#provideResources()}.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<android.content.res.Resources>
      implements Provider<android.content.res.Resources> {
    private final DetectorModule module;

    public ProvideResourcesProvidesAdapter(DetectorModule module) {
      super("android.content.res.Resources", false, "com.ixmelix.android.affdex.sdk.detector.DetectorModule", "provideResources");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public android.content.res.Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A {@link ProvidesBinding @Inject} binding from {@code @com.ixmelix.android.affdex.sdk.detector.DetectorModule$Default()/android.view.Display} to the result of {@link DetectorModule#provideDefaultDisplay()}.
   */
  public static final class ProvideDefaultDisplayProvidesAdapter extends ProvidesBinding<android.view.Display>
      implements Provider<android.view.Display> {
    private final DetectorModule module;

    public ProvideDefaultDisplayProvidesAdapter(DetectorModule module) {
      // The key repeats the qualified key from getBindings, so both must change together.
      super("@com.ixmelix.android.affdex.sdk.detector.DetectorModule$Default()/android.view.Display", false, "com.ixmelix.android.affdex.sdk.detector.DetectorModule", "provideDefaultDisplay");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public android.view.Display get() {
      return module.provideDefaultDisplay();
    }
  }
}
