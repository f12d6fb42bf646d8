// Stand-in for the component runtime's Event class, which q.java uses; written from its callers.
package com.google.firebase.events;

import com.google.android.gms.common.internal.Preconditions;

/** An event: its type and its payload. */
public class Event<T> {
  private final Class<T> type;
  private final T payload;

  public Event(Class<T> type, T payload) {
    this.type = Preconditions.checkNotNull(type, "Null event type.");
    this.payload = Preconditions.checkNotNull(payload, "Null event payload.");
  }

  public Class<T> getType() {
    return type;
  }

  public T getPayload() {
    return payload;
  }
}
