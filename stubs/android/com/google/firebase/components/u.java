// Stand-in for the component runtime's container handed to factories, which the first commit's
// i.java uses; written from its callers.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** Serves a component only the dependencies it declared; anything else is refused. */
final class u extends a_2 {
  private final Set<Class<?>> a = new HashSet<>(); // required
  private final Set<Class<?>> b = new HashSet<>(); // sets
  private final e c;

  u(b_2<?> component, e container) {
    for (n dependency : component.b()) {
      (dependency.b() ? a : b).add(dependency.a());
    }
    c = container;
  }

  @Override
  public <T> com.google.firebase.c.a_2<T> c(Class<T> anInterface) {
    return c.c(a(a, anInterface));
  }

  @Override
  public <T> com.google.firebase.c.a_2<Set<T>> d(Class<T> anInterface) {
    return c.d(a(b, anInterface));
  }

  private static <T> Class<T> a(Set<Class<?>> declared, Class<T> anInterface) {
    if (!declared.contains(anInterface)) {
      throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface);
    }
    return anInterface;
  }
}
