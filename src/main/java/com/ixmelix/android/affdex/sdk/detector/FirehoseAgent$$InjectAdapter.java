package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FirehoseAgent>} implementation which provides a singleton
 * {@link FirehoseAgent} through constructor injection.
 */
public final class FirehoseAgent$$InjectAdapter extends Binding<FirehoseAgent> implements Provider<FirehoseAgent> {
  private Binding<Context> contextBinding;

  public FirehoseAgent$$InjectAdapter() {
    // The true flag registers this as a singleton binding, matching the @Singleton annotation on
    // FirehoseAgent.
    super("com.ixmelix.android.affdex.sdk.detector.FirehoseAgent", "members/com.ixmelix.android.affdex.sdk.detector.FirehoseAgent", true, FirehoseAgent.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved at link time; get() must not be called before attach has run.
    contextBinding = (Binding<Context>)linker.requestBinding("android.content.Context", FirehoseAgent.class, getClass().getClassLoader()); 
  }

  /**
   * Reports the bindings needed by the constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is a constructor dependency only; FirehoseAgent has no injected members.
    getBindings.add(contextBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FirehoseAgent>}.
   */
  @Override
  public FirehoseAgent get() {
    return new FirehoseAgent(contextBinding.get());
  }
}
