// Stand-in for the global library version registrar, which DefaultUserAgentPublisher uses; written
// from its callers.
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Library versions registered globally, outside any component runtime. */
public class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  private final Set<LibraryVersion> versions = new HashSet<>();

  GlobalLibraryVersionRegistrar() {}

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  /** Registers the library {@code name} at {@code version}. */
  public synchronized void registerVersion(String name, String version) {
    versions.add(LibraryVersion.create(name, version));
  }

  /** A snapshot of the registered library versions. */
  public synchronized Set<LibraryVersion> getRegisteredVersions() {
    return Collections.unmodifiableSet(new HashSet<>(versions));
  }
}
