package com.google.firebase.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.b.a_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class ComponentRuntimeTest {
  private final AtomicInteger made = new AtomicInteger();

  private static i runtime(b_2<?>... components) {
    return new i(Runnable::run, Collections.<h>emptyList(), components);
  }

  private b_2.a<String> string() {
    return b_2.a(String.class).a(c -> "s" + made.incrementAndGet());
  }

  private final b_2<Integer> needsString = b_2.a(Integer.class).a(n.a(String.class))
      .a(c -> c.a(String.class).length()).b();

  @Test
  public void resolvesChainCreatingEachOnce() {
    i r = new i(Runnable::run, asList(() -> asList(needsString)), string().b());
    assertEquals(2, (int) r.a(Integer.class));
    assertSame(r.a(String.class), r.c(String.class).a());
    assertEquals(1, made.get());
  }

  @Test(expected = t.class)
  public void unsatisfiedRequiredDependencyThrows() {
    runtime(needsString);
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsCycle() {
    runtime(needsString, string().a(n.a(Integer.class)).b());
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesUndeclaredDependency() {
    runtime(string().b(), b_2.a(Integer.class).a(c -> c.a(String.class).length()).b())
        .a(Integer.class);
  }

  @Test
  public void setsAndUnknownEmptySet() {
    i r = runtime(string().e().b(), string().e().b());
    assertEquals(new HashSet<>(asList("s1", "s2")), r.b(String.class));
    assertTrue(r.b(Long.class).isEmpty());
  }

  @Test
  public void initialisesEagerComponentsPerFlags() {
    AtomicInteger always = new AtomicInteger();
    b_2<Long> alwaysEager = b_2.a(Long.class).a(c -> (long) always.incrementAndGet()).c().b();
    runtime(alwaysEager, string().d().b()).a(false);
    assertEquals(1, always.get());
    assertEquals(0, made.get());
    runtime(alwaysEager, string().d().b()).a(true);
    assertEquals(2, always.get());
    assertEquals(1, made.get());
  }

  @Test
  public void holdsEventsUntilInitialisedThenDeliversInOrderOnEachExecutor() {
    i r = runtime();
    List<Object> direct = new ArrayList<>();
    List<Object> queued = new ArrayList<>();
    List<Runnable> tasks = new ArrayList<>();
    Executor later = tasks::add;
    com.google.firebase.b.d bus = r.a(com.google.firebase.b.d.class);
    bus.a(String.class, event -> direct.add(event.b()));
    bus.a(String.class, later, event -> queued.add(event.b()));
    com.google.firebase.b.c publisher = r.a(com.google.firebase.b.c.class);
    publisher.a(new a_2<>(String.class, "1"));
    publisher.a(new a_2<>(String.class, "2"));
    assertTrue(direct.isEmpty() && tasks.isEmpty());
    r.a(false);
    publisher.a(new a_2<>(String.class, "3"));
    assertEquals(asList("1", "2", "3"), direct);
    assertTrue(queued.isEmpty());
    tasks.forEach(Runnable::run);
    assertEquals(asList("1", "2", "3"), queued);
  }
}
