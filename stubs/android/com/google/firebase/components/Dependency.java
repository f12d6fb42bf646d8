// Stand-in for the component runtime's Dependency class, which i.java and DefaultUserAgentPublisher
// use; written from its callers.
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

/** A component's dependency: either required (one instance) or on the set of an interface. */
public final class Dependency {
  private final Class<?> anInterface;
  private final boolean required;

  /**
   * Lacks equals, unlike the runtime's Dependency, so equal dependencies stay separate in sets,
   * and optional dependencies cannot be made.
   */
  private Dependency(Class<?> anInterface, boolean required) {
    this.anInterface = Preconditions.checkNotNull(anInterface, "Null dependency interface.");
    this.required = required;
  }

  /** A required dependency on {@code anInterface}. */
  public static Dependency required(Class<?> anInterface) {
    return new Dependency(anInterface, true);
  }

  /** A dependency on the set of {@code anInterface}, possibly empty. */
  public static Dependency setOf(Class<?> anInterface) {
    return new Dependency(anInterface, false);
  }

  public Class<?> getInterface() {
    return anInterface;
  }

  /** Whether required; if not, a set dependency. */
  public boolean isRequired() {
    return required;
  }
}
