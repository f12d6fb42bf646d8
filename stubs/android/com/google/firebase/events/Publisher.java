// Stand-in for the component runtime's Publisher interface, which q.java
// implements; written from its callers.
package com.google.firebase.events;

/** Publishes events to the subscribers of their type. */
public interface Publisher {
  void publish(Event<?> event);
}
