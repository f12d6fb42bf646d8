// Stand-in for the global library version registrar, which the first commit's e/b_2.java uses;
// written from its callers.
package com.google.firebase.e;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Library versions registered globally, outside any component runtime. */
public class d {
  private static final d a = new d();
  private final Set<e> b = new HashSet<>();

  d() {}

  public static d b() {
    return a;
  }

  /** Registers the library {@code name} at {@code version}. */
  public synchronized void a(String name, String version) {
    b.add(e.a(name, version));
  }

  /** A snapshot of the registered library versions. */
  public synchronized Set<e> a() {
    return Collections.unmodifiableSet(new HashSet<>(b));
  }
}
