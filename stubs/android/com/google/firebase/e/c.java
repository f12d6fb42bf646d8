// Stand-in for the user agent's factory, which the first commit's e/b_2.java uses; written
// from its callers.
package com.google.firebase.e;

final class c {
  private c() {}

  /** The factory creating the user agent from its container. */
  static com.google.firebase.components.f<g> a() {
    return b_2::access$1400;
  }
}
