// Stand-in for the component runtime's ComponentContainer interface, which i.java and
// DefaultUserAgentPublisher use; written from its callers.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

/** Container of components: single values, sets, and the providers of both. */
public interface ComponentContainer {
  <T> T get(Class<T> anInterface);

  <T> Set<T> setOf(Class<T> anInterface);

  <T> Provider<T> getProvider(Class<T> anInterface);

  <T> Provider<Set<T>> setOfProvider(Class<T> anInterface);
}
