// Stand-in for the component runtime's Component class, which the first commit's i.java and
// e/b_2.java use; written from its callers.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, its dependencies and the factory creating it. */
public final class b_2<T> {
  private final Set<Class<? super T>> a;
  private final Set<n> b;
  private final f<T> c;
  private final int d; // 0 lazy, 1 always eager, 2 eager in the default app
  private final boolean e; // contributes to a set of its interface

  private b_2(Set<Class<? super T>> a, Set<n> b, f<T> c, int d, boolean e) {
    this.a = Collections.unmodifiableSet(a);
    this.b = Collections.unmodifiableSet(b);
    this.c = c;
    this.d = d;
    this.e = e;
  }

  /** A component always providing {@code instance}. */
  @SafeVarargs
  public static <T> b_2<T> a(T instance, Class<T> anInterface, Class<? super T>... more) {
    com.google.android.gms.common.internal.p.a(instance, "Null instance.");
    a<T> builder = a(anInterface).a(container -> instance);
    for (Class<? super T> intf : more) {
      builder.a.add(com.google.android.gms.common.internal.p.a(intf, "Null interface."));
    }
    return builder.b();
  }

  /** A builder of the component providing {@code anInterface}. */
  public static <T> a<T> a(Class<T> anInterface) {
    return new a<>(anInterface);
  }

  public Set<Class<? super T>> a() {
    return a;
  }

  public Set<n> b() {
    return b;
  }

  public f<T> c() {
    return c;
  }

  public boolean e() {
    return d == 1;
  }

  public boolean f() {
    return d == 2;
  }

  public boolean g() {
    return !e;
  }

  @Override
  public String toString() {
    return "Component" + Arrays.toString(a.toArray());
  }

  /** Builder: a(n) adds a dependency, a(f) sets the factory, c()/d() make it eager, e() a set. */
  public static final class a<T> {
    private final Set<Class<? super T>> a = new HashSet<>();
    private final Set<n> b = new HashSet<>();
    private f<T> c;
    private int d;
    private boolean e;

    private a(Class<T> anInterface) {
      a.add(com.google.android.gms.common.internal.p.a(anInterface, "Null interface."));
    }

    public a<T> a(n dependency) {
      b.add(com.google.android.gms.common.internal.p.a(dependency, "Null dependency."));
      return this;
    }

    public a<T> a(f<T> factory) {
      c = com.google.android.gms.common.internal.p.a(factory, "Null factory.");
      return this;
    }

    /** Always created by the runtime's a(boolean). */
    public a<T> c() {
      d = 1;
      return this;
    }

    /** Created by the runtime's a(true), the default app's. */
    public a<T> d() {
      d = 2;
      return this;
    }

    /** Contributes to the set of its interface instead of being its single value. */
    public a<T> e() {
      e = true;
      return this;
    }

    public b_2<T> b() {
      com.google.android.gms.common.internal.p.a(c, "Missing factory.");
      return new b_2<>(new HashSet<>(a), new HashSet<>(b), c, d, e);
    }
  }
}
