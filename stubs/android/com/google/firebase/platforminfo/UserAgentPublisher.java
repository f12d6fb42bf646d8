// Stand-in for the user agent interface, which DefaultUserAgentPublisher
// implements; written from its callers.
package com.google.firebase.platforminfo;

/** Gives the user agent. */
public interface UserAgentPublisher {
  String getUserAgent();
}
