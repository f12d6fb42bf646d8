// Stand-in for the user agent interface, which the first commit's e/b_2.java implements;
// written from its callers.
package com.google.firebase.e;

/** Gives the user agent. */
public interface g {
  String a();
}
