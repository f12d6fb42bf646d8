/*
 * Builds a dependency-injection container from a list of components: the event bus first, then
 * every registrar's components, then any extra ones passed in. Each component gets a Lazy wrapping
 * its factory. Single-value components are indexed by each interface they provide in
 * lazyInstanceMap, and the rest are grouped per interface in lazySetMap so that one set provider
 * resolves all of them together. Construction checks cycles and required dependencies before any
 * factory runs. initializeEagerComponents later forces eager components and then releases the
 * events the bus has queued.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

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
public class i extends AbstractComponentContainer {
  /**
   * Shared fallback that setOfProvider returns when no set component offers the interface; each
   * get yields Collections.emptySet.
   */
  private static final Provider<Set<Object>> EMPTY_PROVIDER;

  static {
    EMPTY_PROVIDER = Collections::emptySet;
  }

  /** Lazy provider of every registered component, keyed by the component. */
  private final Map<Component<?>, Lazy<?>> componentProviders;

  /** Used to back {@link #getProvider(Class)} for lookups. */
  private final Map<Class<?>, Lazy<?>> lazyInstanceMap;

  /** Used to back {@link #setOfProvider(Class)} for lookups. */
  private final Map<Class<?>, Lazy<Set<?>>> lazySetMap;

  /** Event bus, registered as a component itself and drained by initializeEagerComponents. */
  private final q eventBus;

  public i(
      Executor defaultEventExecutor,
      Iterable<ComponentRegistrar> registrars,
      Component<?>... additionalComponents) {
    this.componentProviders = new HashMap<>();
    this.lazyInstanceMap = new HashMap<>();
    this.lazySetMap = new HashMap<>();
    // The bus exists before any component so it can be registered below as an ordinary component,
    // letting factories depend on q, Subscriber or Publisher.
    this.eventBus = new q(defaultEventExecutor);

    List<Component<?>> components = new ArrayList<>();
    // Added first and marked as a value, so its three interfaces land in lazyInstanceMap and
    // satisfy required dependencies like any other instance.
    components.add(
        Component.of(eventBus, q.class, Subscriber.class, Publisher.class));

    for (ComponentRegistrar registrar : registrars) {
      components.addAll(registrar.getComponents());
    }
    Collections.addAll(components, additionalComponents);

    // Checks the complete list for dependency cycles before any Lazy is built, so no factory has
    // run yet when this check happens.
    CycleDetector.detect(components);

    for (Component<?> component : components) {
      // Only the factory call is captured in the lambda here; passing this runtime lets
      // createInstance give the factory a RestrictedComponentContainer over this container.
      componentProviders.put(component, new Lazy<>(() -> createInstance(this, component)));
    }
    // Order matters: processInstanceComponents validates required dependencies against
    // lazyInstanceMap once that map is full, and set components, indexed afterwards, never count
    // toward a required dependency.
    processInstanceComponents();
    processSetComponents();
  }

  /** Creates the instance of a component through its factory. */
  static Object createInstance(i runtime, Component component) {
    // The factory sees the container only through a RestrictedComponentContainer built from the
    // component and this runtime, so its lookups go back into this container's maps.
    return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
  }

  /** Resolves every lazy provider of the set into an unmodifiable set of values. */
  static Set valuesOf(Set lazies) {
    // Values go into a HashSet, so two providers returning equal objects collapse to one element;
    // each lazy.get() is where that component's factory is invoked.
    Set values = new HashSet<>();
    for (Lazy lazy : (Set<Lazy>) lazies) {
      values.add(lazy.get());
    }
    return Collections.unmodifiableSet(values);
  }

  private void processInstanceComponents() {
    for (Map.Entry<Component<?>, Lazy<?>> entry : componentProviders.entrySet()) {
      Component<?> component = entry.getKey();
      if (!component.isValue()) {
        // The others are indexed as sets in processSetComponents()
        continue;
      }
      Lazy<?> lazy = entry.getValue();
      for (Class<?> intf : component.getProvidedInterfaces()) {
        // When two value components provide the same interface, the one visited later in HashMap
        // iteration order overwrites the earlier entry, so registration order does not decide
        // which one is kept.
        lazyInstanceMap.put(intf, lazy);
      }
    }
    validateDependencies();
  }

  private void processSetComponents() {
    Map<Class<?>, Set<Lazy<?>>> intermediateSets = new HashMap<>();
    for (Map.Entry<Component<?>, Lazy<?>> entry : componentProviders.entrySet()) {
      Component<?> component = entry.getKey();
      if (component.isValue()) {
        // Already indexed singly in processInstanceComponents()
        continue;
      }
      Lazy<?> lazy = entry.getValue();
      for (Class<?> intf : component.getProvidedInterfaces()) {
        // Each interface gets its own set of lazies the first time a set component names it.
        if (!intermediateSets.containsKey(intf)) {
          intermediateSets.put(intf, new HashSet<>());
        }
        intermediateSets.get(intf).add(lazy);
      }
    }

    for (Map.Entry<Class<?>, Set<Lazy<?>>> entry : intermediateSets.entrySet()) {
      Set<Lazy<?>> lazies = entry.getValue();
      // The captured set of lazies is turned into values only when this provider's get is called,
      // so indexing creates no component.
      lazySetMap.put(entry.getKey(), new Lazy<Set<?>>(() -> valuesOf(lazies)));
    }
  }

  private void validateDependencies() {
    for (Component<?> component : componentProviders.keySet()) {
      for (Dependency dependency : component.getDependencies()) {
        if (dependency.isRequired()) {
          // Only required dependencies are checked, and only against single-value interfaces; for
          // example, a component requiring Foo where Foo is provided only by set components throws
          // MissingDependencyException naming the component and Foo.
          if (!lazyInstanceMap.containsKey(dependency.getInterface())) {
            throw new MissingDependencyException(
                String.format(
                    "Unsatisfied dependency for component %s: %s",
                    component, dependency.getInterface()));
          }
        }
      }
    }
  }

  public void initializeEagerComponents(boolean allowLazyDependencies) {
    for (Map.Entry<Component<?>, Lazy<?>> entry : componentProviders.entrySet()) {
      Component<?> component = entry.getKey();
      Lazy<?> provider = entry.getValue();
      // With allowLazyDependencies false only always-eager components are created; with true,
      // eager-in-default-app components are created too.
      if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && allowLazyDependencies)) {
        provider.get();
      }
    }
    // Runs after eager creation, so events that eager components publish while being built are
    // queued first and then delivered in order to the subscribers registered by then.
    eventBus.enablePublishingAndFlushPending();
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // An unregistered interface yields null here, unlike setOfProvider; the precondition only
    // rejects a null argument.
    return (Provider<T>) lazyInstanceMap.get(anInterface);
  }

  @Override
  public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    Lazy provider = lazySetMap.get(anInterface);
    if (provider != null) {
      return provider;
    }
    // Unknown interfaces get the shared empty provider instead of null; the double cast is needed
    // because EMPTY_PROVIDER is typed as a set of Object.
    return (Provider<Set<T>>) (Provider) EMPTY_PROVIDER; // safe empty set.
  }
}
