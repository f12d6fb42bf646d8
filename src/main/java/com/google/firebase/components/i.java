package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Runtime for working with Firebase Components.
 */
public class i extends a_2 {
  private static final com.google.firebase.c.a_2<Set<Object>> a;

  static {
    a = l.b();
  }

  /** Lazy provider of every registered component, keyed by the component. */
  private final Map<b_2<?>, s<?>> b;

  /** Used to back {@link #c(Class)} for lookups. */
  private final Map<Class<?>, s<?>> c;

  /** Used to back {@link #d(Class)} for lookups. */
  private final Map<Class<?>, s<Set<?>>> d;

  /** Event bus, registered as a component itself and drained by {@link #a(boolean)}. */
  private final q e;

  public i(
      Executor defaultEventExecutor,
      Iterable<h> registrars,
      b_2<?>... additionalComponents) {
    this.b = new HashMap<>();
    this.c = new HashMap<>();
    this.d = new HashMap<>();
    this.e = new q(defaultEventExecutor);

    List<b_2<?>> components = new ArrayList<>();
    components.add(
        b_2.a(e, q.class, com.google.firebase.b.d.class, com.google.firebase.b.c.class));

    for (h registrar : registrars) {
      components.addAll(registrar.getComponents());
    }
    Collections.addAll(components, additionalComponents);

    m.a(components);

    for (b_2<?> component : components) {
      b.put(component, new s<>(j.a(this, component)));
    }
    a();
    b();
  }

  /** Creates the instance of a component through its factory. */
  static Object access$1400(i runtime, b_2 component) {
    return component.c().a(new u(component, runtime));
  }

  /** Resolves every lazy provider of the set into an unmodifiable set of values. */
  static Set access$2200(Set lazies) {
    Set values = new HashSet<>();
    for (s lazy : (Set<s>) lazies) {
      values.add(lazy.a());
    }
    return Collections.unmodifiableSet(values);
  }

  private void a() {
    for (Map.Entry<b_2<?>, s<?>> entry : b.entrySet()) {
      b_2<?> component = entry.getKey();
      if (!component.g()) {
        // The others are indexed as sets in b()
        continue;
      }
      s<?> lazy = entry.getValue();
      for (Class<?> intf : component.a()) {
        c.put(intf, lazy);
      }
    }
    c();
  }

  private void b() {
    Map<Class<?>, Set<s<?>>> intermediateSets = new HashMap<>();
    for (Map.Entry<b_2<?>, s<?>> entry : b.entrySet()) {
      b_2<?> component = entry.getKey();
      if (component.g()) {
        // Already indexed singly in a()
        continue;
      }
      s<?> lazy = entry.getValue();
      for (Class<?> intf : component.a()) {
        if (!intermediateSets.containsKey(intf)) {
          intermediateSets.put(intf, new HashSet<>());
        }
        intermediateSets.get(intf).add(lazy);
      }
    }

    for (Map.Entry<Class<?>, Set<s<?>>> entry : intermediateSets.entrySet()) {
      Set<s<?>> lazies = entry.getValue();
      d.put(entry.getKey(), new s<Set<?>>(k.a(lazies)));
    }
  }

  private void c() {
    for (b_2<?> component : b.keySet()) {
      for (n dependency : component.b()) {
        if (dependency.b()) {
          if (!c.containsKey(dependency.a())) {
            throw new t(
                String.format(
                    "Unsatisfied dependency for component %s: %s",
                    component, dependency.a()));
          }
        }
      }
    }
  }

  public void a(boolean allowLazyDependencies) {
    for (Map.Entry<b_2<?>, s<?>> entry : b.entrySet()) {
      b_2<?> component = entry.getKey();
      s<?> provider = entry.getValue();
      if (component.e() || (component.f() && allowLazyDependencies)) {
        provider.a();
      }
    }
    e.a();
  }

  @Override
  public <T> com.google.firebase.c.a_2<T> c(Class<T> anInterface) {
    com.google.android.gms.common.internal.p.a(anInterface, "Null interface requested.");
    return (com.google.firebase.c.a_2<T>) c.get(anInterface);
  }

  @Override
  public <T> com.google.firebase.c.a_2<Set<T>> d(Class<T> anInterface) {
    s provider = d.get(anInterface);
    if (provider != null) {
      return provider;
    }
    return (com.google.firebase.c.a_2<Set<T>>) (com.google.firebase.c.a_2) a; // safe empty set.
  }
}
