/*
 * Tests `i`, built from an executor, a list of registrars and components. The tests cover chained
 * lookups, failures on missing, cyclic and undeclared dependencies, set components, eager flags,
 * and event buffering. The counter made records how many strings the factories produced, so tests
 * can assert creation counts.
 */
package com.google.firebase.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class ComponentRuntimeTest {
  /**
   * JUnit creates a new instance for each test, so the count starts at 0 every time.
   */
  private final AtomicInteger made = new AtomicInteger();

  private static i runtime(Component<?>... components) {
    // Runnable::run executes each task on the calling thread, and the registrar list is empty.
    return new i(Runnable::run, Collections.<ComponentRegistrar>emptyList(), components);
  }

  private Component.Builder<String> string() {
    // Each factory call yields the next name: "s1", then "s2", and so on.
    return Component.builder(String.class).factory(c -> "s" + made.incrementAndGet());
  }

  /**
   * Declares String as required and returns its length.
   */
  private final Component<Integer> needsString = Component.builder(Integer.class)
      .add(Dependency.required(String.class))
      .factory(c -> c.get(String.class).length()).build();

  @Test
  public void resolvesChainCreatingEachOnce() {
    // needsString comes through a registrar lambda while the string component is passed directly.
    // The Integer is 2 because "s1" has length 2, and made stays 1 across get and getProvider.
    i r = new i(Runnable::run, asList(() -> asList(needsString)), string().build());
    assertEquals(2, (int) r.get(Integer.class));
    assertSame(r.get(String.class), r.getProvider(String.class).get());
    assertEquals(1, made.get());
  }

  @Test(expected = MissingDependencyException.class)
  public void unsatisfiedRequiredDependencyThrows() {
    // The exception is expected from construction alone, before any get.
    runtime(needsString);
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsCycle() {
    // String requires Integer and Integer requires String.
    runtime(needsString, string().add(Dependency.required(Integer.class)).build());
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesUndeclaredDependency() {
    // The Integer factory reads String without declaring it. The exception is expected when get
    // runs that factory.
    runtime(string().build(),
        Component.builder(Integer.class).factory(c -> c.get(String.class).length()).build())
        .get(Integer.class);
  }

  @Test
  public void setsAndUnknownEmptySet() {
    // Two set components of one type; creation order isn't fixed, hence the HashSet comparison.
    i r = runtime(string().intoSet().build(), string().intoSet().build());
    assertEquals(new HashSet<>(asList("s1", "s2")), r.setOf(String.class));
    // A type with no components is expected to give an empty set, not an error.
    assertTrue(r.setOf(Long.class).isEmpty());
  }

  @Test
  public void initialisesEagerComponentsPerFlags() {
    AtomicInteger always = new AtomicInteger();
    Component<Long> alwaysEager = Component.builder(Long.class)
        .factory(c -> (long) always.incrementAndGet()).alwaysEager().build();
    // Each call builds a new runtime. With false, only the alwaysEager factory is expected to run.
    runtime(alwaysEager, string().eagerInDefaultApp().build()).initializeEagerComponents(false);
    assertEquals(1, always.get());
    assertEquals(0, made.get());
    // With true, both run, so always reaches 2 and made reaches 1.
    runtime(alwaysEager, string().eagerInDefaultApp().build()).initializeEagerComponents(true);
    assertEquals(2, always.get());
    assertEquals(1, made.get());
  }

  @Test
  public void holdsEventsUntilInitialisedThenDeliversInOrderOnEachExecutor() {
    i r = runtime();
    List<Object> direct = new ArrayList<>();
    List<Object> queued = new ArrayList<>();
    List<Runnable> tasks = new ArrayList<>();
    // This executor only queues tasks, so deliveries through it wait until the test runs them.
    Executor later = tasks::add;
    Subscriber bus = r.get(Subscriber.class);
    bus.subscribe(String.class, event -> direct.add(event.getPayload()));
    bus.subscribe(String.class, later, event -> queued.add(event.getPayload()));
    Publisher publisher = r.get(Publisher.class);
    // Events published before initializeEagerComponents are expected to reach no subscriber yet.
    publisher.publish(new Event<>(String.class, "1"));
    publisher.publish(new Event<>(String.class, "2"));
    assertTrue(direct.isEmpty() && tasks.isEmpty());
    r.initializeEagerComponents(false);
    publisher.publish(new Event<>(String.class, "3"));
    // After initialisation, the held events and the new one are expected to reach the direct
    // subscriber in publish order.
    assertEquals(asList("1", "2", "3"), direct);
    assertTrue(queued.isEmpty());
    // Running the queued tasks delivers the same three events to the second subscriber, also in
    // order.
    tasks.forEach(Runnable::run);
    assertEquals(asList("1", "2", "3"), queued);
  }
}
