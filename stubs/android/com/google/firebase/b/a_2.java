// Stand-in for the component runtime's Event class, which the first commit's q.java uses;
// written from its callers.
package com.google.firebase.b;

/** An event: its type and its payload. */
public class a_2<T> {
  private final Class<T> a;
  private final T b;

  public a_2(Class<T> type, T payload) {
    this.a = com.google.android.gms.common.internal.p.a(type, "Null event type.");
    this.b = com.google.android.gms.common.internal.p.a(payload, "Null event payload.");
  }

  public Class<T> a() {
    return a;
  }

  public T b() {
    return b;
  }
}
