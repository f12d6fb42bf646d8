// Stand-in for the component runtime's cycle detector, which the first commit's i.java uses;
// written from its callers.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class m {
  private m() {}

  /** Throws IllegalArgumentException if the components' dependencies form a cycle. */
  static void a(List<b_2<?>> components) {
    Map<Class<?>, Set<b_2<?>>> providers = new HashMap<>();
    for (b_2<?> component : components) {
      for (Class<?> intf : component.a()) {
        providers.computeIfAbsent(intf, key -> new HashSet<>()).add(component);
      }
    }
    Map<b_2<?>, Boolean> done = new HashMap<>(); // false while on the current path
    for (b_2<?> component : components) {
      a(component, providers, done);
    }
  }

  private static void a(
      b_2<?> component, Map<Class<?>, Set<b_2<?>>> providers, Map<b_2<?>, Boolean> done) {
    Boolean finished = done.get(component);
    if (finished != null) {
      if (!finished) {
        throw new IllegalArgumentException("Dependency cycle detected at " + component);
      }
      return;
    }
    done.put(component, false);
    for (n dependency : component.b()) {
      for (b_2<?> provider : providers.getOrDefault(dependency.a(), new HashSet<>())) {
        a(provider, providers, done);
      }
    }
    done.put(component, true);
  }
}
