// Stand-in for the component runtime's Dependency class, which the first commit's i.java and
// e/b_2.java use; written from its callers.
package com.google.firebase.components;

/** A component's dependency: either required (one instance) or on the set of an interface. */
public final class n {
  private final Class<?> a;
  private final boolean b;

  private n(Class<?> a, boolean b) {
    this.a = com.google.android.gms.common.internal.p.a(a, "Null dependency interface.");
    this.b = b;
  }

  /** A required dependency on {@code anInterface}. */
  public static n a(Class<?> anInterface) {
    return new n(anInterface, true);
  }

  /** A dependency on the set of {@code anInterface}, possibly empty. */
  public static n b(Class<?> anInterface) {
    return new n(anInterface, false);
  }

  public Class<?> a() {
    return a;
  }

  /** Whether required; if not, a set dependency. */
  public boolean b() {
    return b;
  }
}
