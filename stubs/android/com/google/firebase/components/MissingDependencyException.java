// Stand-in for the component runtime's MissingDependencyException, which i.java throws; written
// from its callers.
package com.google.firebase.components;

/** A component's required dependency is not provided. */
public class MissingDependencyException extends RuntimeException {
  public MissingDependencyException(String message) {
    super(message);
  }
}
