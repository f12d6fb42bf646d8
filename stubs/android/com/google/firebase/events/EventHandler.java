// Stand-in for the component runtime's EventHandler interface, which q.java
// uses; written from its callers.
package com.google.firebase.events;

/** Handles the events of the type it subscribed to. */
public interface EventHandler<T> {
  void handle(Event<T> event);
}
