package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class q implements com.google.firebase.b.c, com.google.firebase.b.d {

  /** all of the subscriptions */
  private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b_2<Object>, Executor>> a;

  /** pending events, held until {@link #a()} drains them */
  private Queue<com.google.firebase.b.a_2<?>> b;

  /** executor to publish the events if no executor is given on subscribing */
  private final Executor c;

  q(Executor defaultExecutor) {
    this.a = new HashMap<>();
    this.b = new ArrayDeque<>();
    this.c = defaultExecutor;
  }

  /** Delivers the event to the subscriber of the given entry. */
  static void access$1400(Map.Entry entry, com.google.firebase.b.a_2 event) {
    ((com.google.firebase.b.b_2) entry.getKey()).a(event);
  }

  /**
   * @param event the {@link com.google.firebase.b.a_2} to deliver.
   * @return the current subscribers, with their executors, for the type of this event.
   */
  private synchronized Set<Map.Entry<com.google.firebase.b.b_2<Object>, Executor>> b(
      com.google.firebase.b.a_2<?> event) {
    Map<com.google.firebase.b.b_2<Object>, Executor> handlers = a.get(event.a());
    return handlers == null
        ? Collections.<Map.Entry<com.google.firebase.b.b_2<Object>, Executor>>emptySet()
        : handlers.entrySet();
  }

  /**
   * Drains pending events in FIFO order, to all currently registered subscribers.
   */
  void a() {
    // Copy and clear pending events; later calls find nothing left to drain.
    Queue<com.google.firebase.b.a_2<?>> pending = null;
    synchronized (this) {
      if (b != null) {
        pending = b;
        b = null;
      }
    }
    if (pending != null) {
      for (com.google.firebase.b.a_2<?> event : pending) {
        a(event);
      }
    }
  }

  public void a(com.google.firebase.b.a_2<?> event) {
    com.google.android.gms.common.internal.p.a(event);
    synchronized (this) {
      // Until the pending events are drained, new events are queued behind them.
      if (b != null) {
        b.add(event);
        return;
      }
    }
    for (Map.Entry<com.google.firebase.b.b_2<Object>, Executor> entry : b(event)) {
      Executor executor = entry.getValue();
      executor.execute(r.a(entry, event));
    }
  }

  @Override
  public <T> void a(Class<T> type, com.google.firebase.b.b_2<? super T> handler) {
    a(type, c, handler);
  }

  public synchronized <T> void a(Class<T> type, Executor executor,
      com.google.firebase.b.b_2<? super T> handler) {
    com.google.android.gms.common.internal.p.a(type);
    com.google.android.gms.common.internal.p.a(handler);
    com.google.android.gms.common.internal.p.a(executor);

    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<com.google.firebase.b.b_2<Object>, Executor>());
    }

    a.get(type)
        .put((com.google.firebase.b.b_2<Object>) handler, executor);
  }
}
