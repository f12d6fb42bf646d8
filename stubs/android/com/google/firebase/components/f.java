// Stand-in for the component runtime's ComponentFactory interface, which the first commit's
// i.java and e/b_2.java use; written from its callers.
package com.google.firebase.components;

/** Creates a component's instance from the container of its dependencies. */
public interface f<T> {
  T a(e container);
}
