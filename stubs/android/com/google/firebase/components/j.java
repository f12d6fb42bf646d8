// Stand-in for the component runtime's provider of one component's instance, which the first
// commit's i.java uses; written from its callers.
package com.google.firebase.components;

final class j {
  private j() {}

  /** A provider creating {@code component}'s instance through {@code runtime} on each call. */
  @SuppressWarnings("unchecked")
  static <T> com.google.firebase.c.a_2<T> a(i runtime, b_2<T> component) {
    return () -> (T) i.access$1400(runtime, component);
  }
}
