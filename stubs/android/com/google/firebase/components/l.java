// Stand-in for the component runtime's provider of an empty set, which the first commit's
// i.java uses; written from its callers.
package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;

final class l {
  private l() {}

  static com.google.firebase.c.a_2<Set<Object>> b() {
    return Collections::emptySet;
  }
}
