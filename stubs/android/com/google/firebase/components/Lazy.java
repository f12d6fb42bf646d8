// Stand-in for the component runtime's Lazy provider, which i.java uses; written from its callers.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** Provider creating its value once, through the given provider, on its first call. */
final class Lazy<T> implements Provider<T> {
  private static final Object UNINITIALIZED = new Object();
  private volatile Object instance = UNINITIALIZED;
  private Provider<T> provider;

  Lazy(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    Object value = instance;
    if (value == UNINITIALIZED) {
      synchronized (this) {
        value = instance;
        if (value == UNINITIALIZED) {
          value = provider.get();
          instance = value;
          provider = null;
        }
      }
    }
    return (T) value;
  }
}
