package com.google.firebase.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.h;
import com.google.firebase.components.i;
import java.util.Collections;
import org.junit.Test;

public class UserAgentTest {
  private static com.google.firebase.components.b_2<e> version(String name, String version) {
    return com.google.firebase.components.b_2.a(e.class).a(c -> e.a(name, version)).e().b();
  }

  @Test
  public void joinsVersionsWithSpacesThenGlobalOnes() {
    assertEquals("x/1", new b_2(Collections.singleton(e.a("x", "1")), new d()).a());

    d.b().a("global", "3"); // the global registrar is shared: assert only on what this adds
    i runtime = new i(Runnable::run, Collections.<h>emptyList(),
        b_2.b(), version("a", "1"), version("b", "2"));
    String agent = runtime.a(g.class).a();
    assertTrue(agent, agent.startsWith("a/1 b/2 ") || agent.startsWith("b/2 a/1 "));
    assertTrue(agent, (agent + " ").contains(" global/3 ") && !agent.contains("  "));
  }
}
