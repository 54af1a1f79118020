/*
 * Dagger binding that constructs FrameProcessor from an AssetsHelper and an AffdexFaceJNIWrapper,
 * then fills in the injected fields declared on BaseProcessor. attach must run before get or
 * injectMembers, because both use the bindings that attach looks up.
 */
package com.ixmelix.android.affdex.sdk.detector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FrameProcessor>} implementation which provides
 * {@link FrameProcessor} through constructor injection and injects
 * the members of its {@link BaseProcessor} superclass.
 */
public final class FrameProcessor$$InjectAdapter extends Binding<FrameProcessor> implements MembersInjector<FrameProcessor>, Provider<FrameProcessor> {
  private Binding<AssetsHelper> assetsHelperBinding;
  private Binding<AffdexFaceJNIWrapper> jniWrapperBinding;
  private Binding<BaseProcessor> baseProcessorBinding;

  public FrameProcessor$$InjectAdapter() {
    // The false flag leaves this binding unscoped, so each get builds a new FrameProcessor.
    super("com.ixmelix.android.affdex.sdk.detector.FrameProcessor", "members/com.ixmelix.android.affdex.sdk.detector.FrameProcessor", false, FrameProcessor.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    assetsHelperBinding = (Binding<AssetsHelper>)linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.AssetsHelper", FrameProcessor.class, getClass().getClassLoader());
    jniWrapperBinding = (Binding<AffdexFaceJNIWrapper>)linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.AffdexFaceJNIWrapper", FrameProcessor.class, getClass().getClassLoader());
    // The members/ key asks for the binding that injects BaseProcessor's fields, not one that
    // constructs a BaseProcessor.
    baseProcessorBinding = (Binding<BaseProcessor>)linker.requestBinding("members/com.ixmelix.android.affdex.sdk.detector.BaseProcessor", FrameProcessor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(assetsHelperBinding);
    getBindings.add(jniWrapperBinding);
    // Listed as a members dependency because it only injects fields into an existing object.
    injectMembersBindings.add(baseProcessorBinding);
  }

  @Override
  public FrameProcessor get() {
    FrameProcessor result = new FrameProcessor(assetsHelperBinding.get(), jniWrapperBinding.get());
    // Field injection runs after the constructor returns, so the constructor cannot rely on
    // BaseProcessor's injected fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FrameProcessor object) {
    baseProcessorBinding.injectMembers(object);
  }
}
