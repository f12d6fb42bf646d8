// Stand-in for the library version class, which the first commit's e/b_2.java uses; written
// from its callers.
package com.google.firebase.e;

/** A library's name and version. */
public final class e {
  private final String a;
  private final String b;

  private e(String a, String b) {
    this.a = com.google.android.gms.common.internal.p.a(a, "Null name.");
    this.b = com.google.android.gms.common.internal.p.a(b, "Null version.");
  }

  public static e a(String name, String version) {
    return new e(name, version);
  }

  public String a() {
    return a;
  }

  public String b() {
    return b;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof e && a.equals(((e) o).a) && b.equals(((e) o).b);
  }

  @Override
  public int hashCode() {
    return a.hashCode() * 31 + b.hashCode();
  }
}
