// Stand-in for the component runtime's EventHandler interface, which the first commit's q.java
// uses; written from its callers.
package com.google.firebase.b;

/** Handles the events of the type it subscribed to. */
public interface b_2<T> {
  void a(a_2<T> event);
}
