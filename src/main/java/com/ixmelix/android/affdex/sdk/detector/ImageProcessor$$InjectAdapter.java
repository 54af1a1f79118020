/*
 * Dagger binding that builds ImageProcessor from an AssetsHelper and an AffdexFaceJNIWrapper and
 * then injects the fields declared on BaseProcessor. Linking through attach has to happen first,
 * since get and injectMembers read the bindings it stores.
 */
package com.ixmelix.android.affdex.sdk.detector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ImageProcessor>} implementation which provides
 * {@link ImageProcessor} through constructor injection and injects
 * the members of its {@link BaseProcessor} superclass.
 */
public final class ImageProcessor$$InjectAdapter extends Binding<ImageProcessor> implements MembersInjector<ImageProcessor>, Provider<ImageProcessor> {
  private Binding<AssetsHelper> assetsHelperBinding;
  private Binding<AffdexFaceJNIWrapper> jniWrapperBinding;
  private Binding<BaseProcessor> baseProcessorBinding;

  public ImageProcessor$$InjectAdapter() {
    // Passing false means no singleton scope: every get call returns a newly constructed
    // ImageProcessor.
    super("com.ixmelix.android.affdex.sdk.detector.ImageProcessor", "members/com.ixmelix.android.affdex.sdk.detector.ImageProcessor", false, ImageProcessor.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    assetsHelperBinding = (Binding<AssetsHelper>)linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.AssetsHelper", ImageProcessor.class, getClass().getClassLoader());
    jniWrapperBinding = (Binding<AffdexFaceJNIWrapper>)linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.AffdexFaceJNIWrapper", ImageProcessor.class, getClass().getClassLoader());
    // Requested under the members/ key, so this binding injects BaseProcessor's fields into an
    // existing object instead of providing one.
    baseProcessorBinding = (Binding<BaseProcessor>)linker.requestBinding("members/com.ixmelix.android.affdex.sdk.detector.BaseProcessor", ImageProcessor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(assetsHelperBinding);
    getBindings.add(jniWrapperBinding);
    // Reported separately from the constructor bindings because it is only used for field
    // injection.
    injectMembersBindings.add(baseProcessorBinding);
  }

  @Override
  public ImageProcessor get() {
    ImageProcessor result = new ImageProcessor(assetsHelperBinding.get(), jniWrapperBinding.get());
    // The superclass fields are injected only after construction, so they are not yet set while
    // the constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImageProcessor object) {
    baseProcessorBinding.injectMembers(object);
  }
}
