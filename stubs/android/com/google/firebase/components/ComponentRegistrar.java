// Stand-in for the component runtime's ComponentRegistrar interface, which i.java uses; written
// from its callers.
package com.google.firebase.components;

import java.util.List;

/** Hands the runtime a library's components. */
public interface ComponentRegistrar {
  List<Component<?>> getComponents();
}
