package com.google.firebase.e;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/** Builds a user agent string from the registered library versions. */
public class b_2 implements g {
  private final String a;
  private final d b;

  b_2(Set<e> libraryVersions,
      d infoProvider) {
    a = a(libraryVersions);
    this.b = infoProvider;
  }

  /** Creates the instance from the container's set of {@link e} and {@code d.b()}. */
  static g access$1400(com.google.firebase.components.e container) {
    return new b_2(container.b(e.class), d.b());
  }

  /** Joins each entry as "a()/b()", the entries separated by single spaces. */
  private static String a(Set<e> libraryVersionsSet) {
    StringBuilder builder = new StringBuilder();
    Iterator<e> it = libraryVersionsSet.iterator();

    while (it.hasNext()) {
      e utilityInstance = it.next();
      builder.append(utilityInstance.a());
      builder.append('/');
      builder.append(utilityInstance.b());
      if (it.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  /**
   * Creates the component providing {@link g}, which depends on the set of {@link e}.
   */
  public static com.google.firebase.components.b_2<g> b() {
    return com.google.firebase.components.b_2.a(g.class)
        .a(n.b(e.class))
        .a(c.a())
        .b();
  }

  /**
   * Returns the registered library versions as space separated name/version pairs, followed by
   * the pairs from the info provider, if it has any.
   */
  @Override
  public String a() {
    if (b.a().isEmpty()) {
      return a;
    }

    return a + ' ' + a(b.a());
  }
}
