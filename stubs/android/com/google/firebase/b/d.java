// Stand-in for the component runtime's Subscriber interface, which the first commit's q.java
// implements; written from its callers.
package com.google.firebase.b;

import java.util.concurrent.Executor;

/** Subscribes handlers to an event type, on the default executor or the given one. */
public interface d {
  <T> void a(Class<T> type, b_2<? super T> handler);

  <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
