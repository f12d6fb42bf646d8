// Stand-in for the component runtime's abstract container base, which i.java extends; written from
// its callers.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

/** Container whose gets go through its providers, getProvider and setOfProvider. */
abstract class AbstractComponentContainer implements ComponentContainer {
  @Override
  public <T> T get(Class<T> anInterface) {
    Provider<T> provider = getProvider(anInterface);
    return provider == null ? null : provider.get();
  }

  @Override
  public <T> Set<T> setOf(Class<T> anInterface) {
    return setOfProvider(anInterface).get();
  }
}
