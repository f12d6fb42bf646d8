// Stand-in for the component runtime's Component class, which i.java
// and DefaultUserAgentPublisher use; written from its callers.
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, its dependencies and the factory creating it. */
public final class Component<T> {
  private static final int LAZY = 0;
  private static final int ALWAYS_EAGER = 1;
  private static final int EAGER_IN_DEFAULT_APP = 2;

  private final Set<Class<? super T>> providedInterfaces;
  private final Set<Dependency> dependencies;
  private final ComponentFactory<T> factory;
  private final int instantiation;
  private final boolean intoSet;

  private Component(Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
      ComponentFactory<T> factory, int instantiation, boolean intoSet) {
    this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
    this.dependencies = Collections.unmodifiableSet(dependencies);
    this.factory = factory;
    this.instantiation = instantiation;
    this.intoSet = intoSet;
  }

  /** A component always providing {@code instance}. */
  @SafeVarargs
  public static <T> Component<T> of(T instance, Class<T> anInterface, Class<? super T>... more) {
    Preconditions.checkNotNull(instance, "Null instance.");
    Builder<T> builder = builder(anInterface).factory(container -> instance);
    for (Class<? super T> intf : more) {
      builder.providedInterfaces.add(Preconditions.checkNotNull(intf, "Null interface."));
    }
    return builder.build();
  }

  /** A builder of the component providing {@code anInterface}. */
  public static <T> Builder<T> builder(Class<T> anInterface) {
    return new Builder<>(anInterface);
  }

  public Set<Class<? super T>> getProvidedInterfaces() {
    return providedInterfaces;
  }

  public Set<Dependency> getDependencies() {
    return dependencies;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public boolean isAlwaysEager() {
    return instantiation == ALWAYS_EAGER;
  }

  public boolean isEagerInDefaultApp() {
    return instantiation == EAGER_IN_DEFAULT_APP;
  }

  /** Whether it is its interfaces' single value, not a member of their sets. */
  public boolean isValue() {
    return !intoSet;
  }

  @Override
  public String toString() {
    return "Component" + Arrays.toString(providedInterfaces.toArray());
  }

  public static final class Builder<T> {
    private final Set<Class<? super T>> providedInterfaces = new HashSet<>();
    private final Set<Dependency> dependencies = new HashSet<>();
    private ComponentFactory<T> factory;
    private int instantiation = LAZY;
    private boolean intoSet;

    private Builder(Class<T> anInterface) {
      providedInterfaces.add(Preconditions.checkNotNull(anInterface, "Null interface."));
    }

    public Builder<T> add(Dependency dependency) {
      // Unlike the runtime's builder, this does not reject a dependency on an interface the
      // component itself provides.
      dependencies.add(Preconditions.checkNotNull(dependency, "Null dependency."));
      return this;
    }

    public Builder<T> factory(ComponentFactory<T> factory) {
      this.factory = Preconditions.checkNotNull(factory, "Null factory.");
      return this;
    }

    /** Always created by the runtime's initializeEagerComponents. */
    public Builder<T> alwaysEager() {
      // A later call may overwrite this, whereas the runtime's builder throws
      // IllegalStateException once the instantiation is set.
      instantiation = ALWAYS_EAGER;
      return this;
    }

    /** Created by the runtime's initializeEagerComponents(true), the default app's. */
    public Builder<T> eagerInDefaultApp() {
      instantiation = EAGER_IN_DEFAULT_APP;
      return this;
    }

    /** Contributes to the set of its interface instead of being its single value. */
    public Builder<T> intoSet() {
      intoSet = true;
      return this;
    }

    public Component<T> build() {
      // A missing factory gives NullPointerException here, whereas the runtime's build throws
      // IllegalStateException.
      Preconditions.checkNotNull(factory, "Missing factory.");
      return new Component<>(new HashSet<>(providedInterfaces), new HashSet<>(dependencies),
          factory, instantiation, intoSet);
    }
  }
}
