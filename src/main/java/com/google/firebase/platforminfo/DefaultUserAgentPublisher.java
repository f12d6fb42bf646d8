/*
 * Builds a user agent string of "name/version" pairs in two parts. The first comes from the
 * container's LibraryVersion set, joined once in the constructor. The second comes from the global
 * registrar and is read again on every getUserAgent call. component() registers create as the
 * factory, and create pulls both sources. toUserAgent formats both parts the same way.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Builds a user agent string from the registered library versions. */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
  /**
   * Fixed at construction; only the registrar's part is read on each call.
   */
  private final String libraryVersionsUserAgent;
  private final GlobalLibraryVersionRegistrar infoProvider;

  DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions,
      GlobalLibraryVersionRegistrar infoProvider) {
    libraryVersionsUserAgent = toUserAgent(libraryVersions);
    this.infoProvider = infoProvider;
  }

  /**
   * Creates the instance from the container's set of {@link LibraryVersion} and
   * {@code GlobalLibraryVersionRegistrar.getInstance()}.
   */
  static UserAgentPublisher create(ComponentContainer container) {
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class),
        GlobalLibraryVersionRegistrar.getInstance());
  }

  /** Joins each entry as "name/version", the entries separated by single spaces. */
  private static String toUserAgent(Set<LibraryVersion> libraryVersionsSet) {
    // Example: entries x/1 and y/2 give "x/1 y/2", in the set's iteration order. An empty set
    // gives "".
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> it = libraryVersionsSet.iterator();

    while (it.hasNext()) {
      LibraryVersion utilityInstance = it.next();
      builder.append(utilityInstance.getLibraryName());
      builder.append('/');
      builder.append(utilityInstance.getVersion());
      // The space goes only between entries, so the result never ends with a separator.
      if (it.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  /**
   * Creates the component providing {@link UserAgentPublisher}, which depends on the set of
   * {@link LibraryVersion}.
   */
  public static Component<UserAgentPublisher> component() {
    return Component.builder(UserAgentPublisher.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(DefaultUserAgentPublisher::create)
        .build();
  }

  /**
   * Returns the registered library versions as space separated name/version pairs, followed by
   * the pairs from the info provider, if it has any.
   */
  @Override
  public String getUserAgent() {
    // When the registrar holds nothing, returning the fixed part alone keeps a trailing space off
    // the result.
    if (infoProvider.getRegisteredVersions().isEmpty()) {
      return libraryVersionsUserAgent;
    }

    // Example: container entries a/1 and b/2 with registrar entry global/3 give "a/1 b/2
    // global/3", and the first two may come in either order.
    return libraryVersionsUserAgent + ' ' + toUserAgent(infoProvider.getRegisteredVersions());
  }
}
