/*
 * Fills the injected fields of a Detector from a dependency graph. attach asks the linker for
 * bindings for three types, getDependencies reports them as member-injection dependencies, and
 * injectMembers reads a value from each and stores it on the object. attach has to run before
 * injectMembers, since the binding fields are null until then.
 */
package com.ixmelix.android.affdex.sdk.detector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} representing a {@link Detector}'s members.
 */
public final class Detector$$InjectAdapter extends Binding<Detector> implements MembersInjector<Detector> {
  private Binding<FirehoseAgent> firehoseAgentBinding;
  private Binding<AssetsHelper> assetsHelperBinding;
  private Binding<Prefs> prefsBinding;

  public Detector$$InjectAdapter() {
    // No provide key is given, only a members key, so this binding fills the fields of an existing
    // Detector and does not build one.
    super(null, "members/com.ixmelix.android.affdex.sdk.detector.Detector", false, Detector.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {

    // Each key is a fully qualified class name, and Detector.class is given as the requester.
    firehoseAgentBinding = (Binding<FirehoseAgent>) linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.FirehoseAgent",
        Detector.class, getClass().getClassLoader());

    assetsHelperBinding = (Binding<AssetsHelper>) linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.AssetsHelper",
        Detector.class, getClass().getClassLoader());

    prefsBinding = (Binding<Prefs>) linker.requestBinding("com.ixmelix.android.affdex.sdk.detector.Prefs", Detector.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
     // All three go in the members set and none in the first set.
     injectMembersBindings.add(firehoseAgentBinding);

    injectMembersBindings.add(assetsHelperBinding);

    injectMembersBindings.add(prefsBinding);
  }

  @Override
  public void injectMembers(Detector object) {
  // Detector's constructor calls inject before it calls enableAnalytics and
  // installClassifiersIfNeeded, so these fields are set by the time those methods use them.
  object.firehoseAgent = firehoseAgentBinding.get();

  object.assetsHelper = assetsHelperBinding.get();

  object.prefs = prefsBinding.get();

  }
}
