// Stand-in for Play services' Preconditions class, which the first commit's i.java and q.java
// use; written from its callers.
package com.google.android.gms.common.internal;

/** Null-check preconditions. */
public final class p {
  private p() {}

  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T a(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
