// Stand-in for the component runtime's Provider interface, which i.java uses; written from its
// callers.
package com.google.firebase.inject;

/** Provides a value. */
public interface Provider<T> {
  T get();
}
