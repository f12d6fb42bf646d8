/*
 * Checks DefaultUserAgentPublisher directly and through `i`. Container versions must come first,
 * then the global registrar's versions.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.i;
import java.util.Collections;
import org.junit.Test;

public class UserAgentTest {
  /**
   * Each call adds one set member, so several versions of the same type can coexist.
   */
  private static Component<LibraryVersion> version(String name, String version) {
    return Component.builder(LibraryVersion.class)
        .factory(c -> LibraryVersion.create(name, version)).intoSet().build();
  }

  @Test
  public void joinsVersionsWithSpacesThenGlobalOnes() {
    // A new registrar, not the shared one, holds nothing, so the agent is just "x/1".
    assertEquals("x/1", new DefaultUserAgentPublisher(Collections.singleton(
        LibraryVersion.create("x", "1")), new GlobalLibraryVersionRegistrar()).getUserAgent());

    // the global registrar is shared: assert only on what this adds
    GlobalLibraryVersionRegistrar.getInstance().registerVersion("global", "3");
    i runtime = new i(Runnable::run,
        Collections.<ComponentRegistrar>emptyList(),
        DefaultUserAgentPublisher.component(), version("a", "1"), version("b", "2"));
    String agent = runtime.get(UserAgentPublisher.class).getUserAgent();
    // The container set's order isn't fixed, so both orders pass. The trailing space shows more
    // pairs follow.
    assertTrue(agent, agent.startsWith("a/1 b/2 ") || agent.startsWith("b/2 a/1 "));
    // Adding a space lets " global/3 " match even at the end. The double-space check rules out
    // empty separators.
    assertTrue(agent, (agent + " ").contains(" global/3 ") && !agent.contains("  "));
  }
}
