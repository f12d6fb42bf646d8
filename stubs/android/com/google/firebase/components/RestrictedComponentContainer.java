// Stand-in for the component runtime's container handed to factories, which i.java uses; written
// from its callers.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/** Serves a component only the dependencies it declared; anything else is refused. */
final class RestrictedComponentContainer extends AbstractComponentContainer {
  private final Set<Class<?>> allowedDirectInterfaces = new HashSet<>();
  private final Set<Class<?>> allowedSetDirectInterfaces = new HashSet<>();
  private final ComponentContainer delegateContainer;

  RestrictedComponentContainer(Component<?> component, ComponentContainer container) {
    for (Dependency dependency : component.getDependencies()) {
      (dependency.isRequired() ? allowedDirectInterfaces : allowedSetDirectInterfaces)
          .add(dependency.getInterface());
    }
    delegateContainer = container;
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    return delegateContainer.getProvider(allowed(allowedDirectInterfaces, anInterface));
  }

  @Override
  public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    return delegateContainer.setOfProvider(allowed(allowedSetDirectInterfaces, anInterface));
  }

  private static <T> Class<T> allowed(Set<Class<?>> declared, Class<T> anInterface) {
    if (!declared.contains(anInterface)) {
      // The runtime's container throws DependencyException here, not IllegalArgumentException.
      throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface);
    }
    return anInterface;
  }
}
