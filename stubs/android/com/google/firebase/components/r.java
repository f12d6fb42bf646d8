// Stand-in for the event bus's delivery task, which the first commit's q.java uses; written
// from its callers.
package com.google.firebase.components;

import java.util.Map;
import java.util.concurrent.Executor;

final class r {
  private r() {}

  /** A task delivering {@code event} to the subscriber of {@code entry}. */
  static Runnable a(
      Map.Entry<com.google.firebase.b.b_2<Object>, Executor> entry,
      com.google.firebase.b.a_2<?> event) {
    return () -> q.access$1400(entry, event);
  }
}
