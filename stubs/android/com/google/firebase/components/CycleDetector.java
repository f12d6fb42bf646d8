// Stand-in for the component runtime's cycle detector, which i.java uses; written from its callers.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CycleDetector {
  private CycleDetector() {}

  /** Throws IllegalArgumentException if the components' dependencies form a cycle. */
  static void detect(List<Component<?>> components) {
    Map<Class<?>, Set<Component<?>>> providers = new HashMap<>();
    for (Component<?> component : components) {
      for (Class<?> intf : component.getProvidedInterfaces()) {
        // Every component providing an interface is kept, whereas the runtime's detector rejects
        // two non-set providers of one interface with IllegalArgumentException.
        providers.computeIfAbsent(intf, key -> new HashSet<>()).add(component);
      }
    }
    Map<Component<?>, Boolean> done = new HashMap<>(); // false while on the current path
    for (Component<?> component : components) {
      visit(component, providers, done);
    }
  }

  private static void visit(Component<?> component, Map<Class<?>, Set<Component<?>>> providers,
      Map<Component<?>, Boolean> done) {
    Boolean finished = done.get(component);
    if (finished != null) {
      if (!finished) {
        // The runtime's detector throws DependencyCycleException here instead.
        throw new IllegalArgumentException("Dependency cycle detected at " + component);
      }
      return;
    }
    done.put(component, false);
    for (Dependency dependency : component.getDependencies()) {
      for (Component<?> provider
          : providers.getOrDefault(dependency.getInterface(), new HashSet<>())) {
        visit(provider, providers, done);
      }
    }
    done.put(component, true);
  }
}
