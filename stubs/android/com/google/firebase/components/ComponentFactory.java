// Stand-in for the component runtime's ComponentFactory interface, which i.java and
// DefaultUserAgentPublisher use; written from its callers.
package com.google.firebase.components;

/** Creates a component's instance from the container of its dependencies. */
public interface ComponentFactory<T> {
  T create(ComponentContainer container);
}
