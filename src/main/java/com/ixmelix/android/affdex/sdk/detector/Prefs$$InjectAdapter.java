package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Prefs>} implementation which provides a singleton
 * {@link Prefs} through constructor injection.
 */
public final class Prefs$$InjectAdapter extends Binding<Prefs> implements Provider<Prefs> {
  private Binding<Context> contextBinding;

  public Prefs$$InjectAdapter() {
    // The true flag registers a singleton binding, consistent with @Singleton on Prefs.
    super("com.ixmelix.android.affdex.sdk.detector.Prefs", "members/com.ixmelix.android.affdex.sdk.detector.Prefs", true, Prefs.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Must run before get(); contextBinding is null until then.
    contextBinding = (Binding<Context>)linker.requestBinding("android.content.Context", Prefs.class, getClass().getClassLoader()); 
  }

  /**
   * Reports the bindings needed by the constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contextBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<Prefs>}.
   */
  @Override
  public Prefs get() {
    // Prefs has no injected members, so no members injection step follows construction.
    return new Prefs(contextBinding.get());
  }
}
