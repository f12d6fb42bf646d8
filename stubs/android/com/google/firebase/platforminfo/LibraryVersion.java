// Stand-in for the library version class, which DefaultUserAgentPublisher
// uses; written from its callers.
package com.google.firebase.platforminfo;

import com.google.android.gms.common.internal.Preconditions;

/** A library's name and version. */
public final class LibraryVersion {
  private final String libraryName;
  private final String version;

  private LibraryVersion(String libraryName, String version) {
    this.libraryName = Preconditions.checkNotNull(libraryName, "Null name.");
    this.version = Preconditions.checkNotNull(version, "Null version.");
  }

  public static LibraryVersion create(String name, String version) {
    return new LibraryVersion(name, version);
  }

  public String getLibraryName() {
    return libraryName;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LibraryVersion
        && libraryName.equals(((LibraryVersion) o).libraryName)
        && version.equals(((LibraryVersion) o).version);
  }

  @Override
  public int hashCode() {
    return libraryName.hashCode() * 31 + version.hashCode();
  }
}
