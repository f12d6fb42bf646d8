// Stand-in for the user agent interface, which the first commit's DefaultUserAgentPublisher
// implements; written from its callers.
package com.google.firebase.platforminfo;

/** Gives the user agent. */
public interface UserAgentPublisher {
  String getUserAgent();
}
