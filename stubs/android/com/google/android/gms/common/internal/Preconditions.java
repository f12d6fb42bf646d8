// Stand-in for Play services' Preconditions class, which i.java and
// q.java use; written from its callers.
package com.google.android.gms.common.internal;

/** Null-check preconditions. */
public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
