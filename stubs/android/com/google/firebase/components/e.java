// Stand-in for the component runtime's ComponentContainer interface, which the first commit's
// i.java and e/b_2.java use; written from its callers.
package com.google.firebase.components;

import java.util.Set;

/** Container of components: a() gets, b() gets the set, c() and d() give their providers. */
public interface e {
  <T> T a(Class<T> anInterface);

  <T> Set<T> b(Class<T> anInterface);

  <T> com.google.firebase.c.a_2<T> c(Class<T> anInterface);

  <T> com.google.firebase.c.a_2<Set<T>> d(Class<T> anInterface);
}
