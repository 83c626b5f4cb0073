/*
 * Checks that the static append and prepend helpers on EventDispatchTree$_CC act on the tree
 * passed as their first argument, hand back that same tree, and throw on a null one.
 */
package com.sun.javafx.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import org.junit.Test;

public class EventDispatchTreeCCTest {

    @Test
    public void appendAndPrependForwardToTheReceiverAndReturnItsResult() {
        List<String> seen = new ArrayList<>();
        EventDispatchTree tree = new EventDispatchTreeImpl();
        assertSame(tree, EventDispatchTree$_CC.$default$append(tree, EventDispatchTreeExample.recorder("a", seen)));
        assertSame(tree, EventDispatchTree$_CC.$default$prepend(tree, EventDispatchTreeExample.recorder("p", seen)));
        tree.dispatchEvent(new Event(Event.ANY));
        // The prepended recorder runs before the appended one, and each forwards to its tail, so
        // the log reads p then a.
        assertEquals(List.of("p", "a"), seen);
    }

    @Test(expected = NullPointerException.class)
    public void aNullReceiverThrows() {
        EventDispatchTree$_CC.$default$append(null, (event, tail) -> event);
    }
}
