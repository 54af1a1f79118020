/*
 * Dagger binding that fills VideoFileDetector's injected fields. attach looks up one binding per
 * dependency by its key, and getDependencies reports those bindings as members-injection
 * dependencies. injectMembers then sets processor and decoderFactory, and passes the object to
 * Detector's members binding for the superclass fields. attach must run before injectMembers,
 * since the three binding fields are null until then.
 */
package com.ixmelix.android.affdex.sdk.detector;

import com.ixmelix.android.affdex.sdk.decoder.FrameDecoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class VideoFileDetector$$InjectAdapter extends Binding<VideoFileDetector> implements MembersInjector<VideoFileDetector> {
  private Binding<FrameProcessor> processorBinding;
  private Binding<FrameDecoder.FrameDecoderFactory> decoderFactoryBinding;
  private Binding<Detector> detectorBinding;

  public VideoFileDetector$$InjectAdapter() {
    // The null provide key registers this binding for members injection only, keyed by the
    // "members/" string; false marks it as not a singleton.
    super(null, "members/com.ixmelix.android.affdex.sdk.detector.VideoFileDetector", false, VideoFileDetector.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    processorBinding = (Binding<FrameProcessor>) linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.FrameProcessor", VideoFileDetector.class, getClass().getClassLoader());
    decoderFactoryBinding = (Binding<FrameDecoder.FrameDecoderFactory>) linker.requestBinding("com.ixmelix.android.affdex.sdk.decoder.FrameDecoder$FrameDecoderFactory", VideoFileDetector.class, getClass().getClassLoader());
    // The "members/" key asks for Detector's members injector rather than a provider, so this
    // binding fills fields on an existing object.
    detectorBinding = (Binding<Detector>) linker.requestBinding("members/com.ixmelix.android.affdex.sdk.detector.Detector", VideoFileDetector.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(processorBinding);
    injectMembersBindings.add(decoderFactoryBinding);
    injectMembersBindings.add(detectorBinding);
  }

  @Override
  public void injectMembers(VideoFileDetector object) {
    object.processor = processorBinding.get();
    object.decoderFactory = decoderFactoryBinding.get();
    // Run after this class's own fields are set, this call covers the fields that Detector
    // declares.
    detectorBinding.injectMembers(object);
  }

}
