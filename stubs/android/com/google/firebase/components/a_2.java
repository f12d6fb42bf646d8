// Stand-in for the component runtime's abstract container base, which the first commit's
// i.java extends; written from its callers.
package com.google.firebase.components;

import java.util.Set;

/** Container whose gets go through its providers, {@link #c(Class)} and {@link #d(Class)}. */
abstract class a_2 implements e {
  @Override
  public <T> T a(Class<T> anInterface) {
    com.google.firebase.c.a_2<T> provider = c(anInterface);
    return provider == null ? null : provider.a();
  }

  @Override
  public <T> Set<T> b(Class<T> anInterface) {
    return d(anInterface).a();
  }
}
