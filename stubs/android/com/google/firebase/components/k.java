// Stand-in for the component runtime's provider of a set of values, which the first commit's
// i.java uses; written from its callers.
package com.google.firebase.components;

import java.util.Set;

final class k {
  private k() {}

  /** A provider resolving {@code lazies} into the set of their values on each call. */
  static com.google.firebase.c.a_2<Set<?>> a(Set<s<?>> lazies) {
    return () -> i.access$2200(lazies);
  }
}
