/*
 * Event bus that keeps subscriptions per event class, each handler paired with the executor that
 * will run it. Until enablePublishingAndFlushPending is called, publish only appends to
 * pendingEvents. That call swaps the queue to null and replays the queued events in FIFO order,
 * after which publish dispatches at once. Subscription changes and queue handling synchronize on
 * the instance, while handlers run on their executors outside that lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class q implements Publisher, Subscriber {

  /** all of the subscriptions */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;

  /** pending events, held until {@link #enablePublishingAndFlushPending()} drains them */
  private Queue<Event<?>> pendingEvents;

  /** executor to publish the events if no executor is given on subscribing */
  private final Executor defaultExecutor;

  q(Executor defaultExecutor) {
    this.handlerMap = new HashMap<>();
    this.pendingEvents = new ArrayDeque<>();
    this.defaultExecutor = defaultExecutor;
  }

  /** Delivers the event to the subscriber of the given entry. */
  static void deliver(Map.Entry entry, Event event) {
    ((EventHandler) entry.getKey()).handle(event);
  }

  /**
   * @param event the {@link Event} to deliver.
   * @return the current subscribers, with their executors, for the type of this event.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(
      Event<?> event) {
    // Lookup uses the exact event type, so a handler subscribed to a supertype is not found for a
    // subclass's events.
    Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
    return handlers == null
        ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : handlers.entrySet();
  }

  /**
   * Drains pending events in FIFO order, to all currently registered subscribers.
   */
  void enablePublishingAndFlushPending() {
    // Copy and clear pending events; later calls find nothing left to drain.
    Queue<Event<?>> pending = null;
    // Taking and nulling the queue under the lock means only the first call gets the queued
    // events; later calls find null and do nothing.
    synchronized (this) {
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      }
    }
    if (pending != null) {
      for (Event<?> event : pending) {
        // pendingEvents is already null, so each replayed event goes straight to delivery; an
        // event published concurrently from another thread can reach handlers before the remaining
        // queued ones.
        publish(event);
      }
    }
  }

  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      // Until the pending events are drained, new events are queued behind them.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // Dispatch happens outside the lock, so handlers never run while holding the bus monitor; with
    // no subscribers for the type the event is dropped.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      Executor executor = entry.getValue();
      executor.execute(() -> deliver(entry, event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    // Falls back to the executor given to the constructor.
    subscribe(type, defaultExecutor, handler);
  }

  public synchronized <T> void subscribe(Class<T> type, Executor executor,
      EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    // The per-type map is created on the first subscription to that type.
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    // The handler is stored as a handler of Object; it only receives events whose getType equals
    // this type.
    handlerMap.get(type)
        .put((EventHandler<Object>) handler, executor);
  }
}
