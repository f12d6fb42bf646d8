// Stand-in for the component runtime's Lazy provider, which the first commit's i.java uses;
// written from its callers.
package com.google.firebase.components;

/** Provider creating its value once, through the given provider, on its first call. */
final class s<T> implements com.google.firebase.c.a_2<T> {
  private static final Object a = new Object(); // not created yet
  private volatile Object b = a;
  private com.google.firebase.c.a_2<T> c;

  s(com.google.firebase.c.a_2<T> provider) {
    c = provider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T a() {
    Object value = b;
    if (value == a) {
      synchronized (this) {
        value = b;
        if (value == a) {
          value = c.a();
          b = value;
          c = null;
        }
      }
    }
    return (T) value;
  }
}
