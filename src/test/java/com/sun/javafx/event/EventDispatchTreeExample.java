/*
 * Builds an event dispatch tree from recording dispatchers through the static helpers, sends one
 * event through it, and prints the order the dispatchers ran in and what came back.
 */
package com.sun.javafx.event;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventDispatcher;

/**
 * The README's example: two dispatchers appended and two prepended to a tree through
 * EventDispatchTree$_CC, then one event dispatched through the result.
 */
public class EventDispatchTreeExample {

    /**
     * Each recorder logs its name first and then returns whatever the rest of the chain returns. A
     * null result from further down therefore passes back up unchanged.
     */
    static EventDispatcher recorder(String name, List<String> seen) {
        return (event, tail) -> {
            seen.add(name);
            return tail.dispatchEvent(event);
        };
    }

    public static void main(String[] args) {
        List<String> seen = new ArrayList<>();
        EventDispatchTree tree = new EventDispatchTreeImpl();
        EventDispatchTree$_CC.$default$append(tree, recorder("append 1", seen));
        EventDispatchTree$_CC.$default$append(tree, recorder("append 2", seen));
        EventDispatchTree$_CC.$default$prepend(tree, recorder("prepend 1", seen));
        EventDispatchTree$_CC.$default$prepend(tree, recorder("prepend 2", seen));
        Event result = tree.dispatchEvent(new Event(Event.ANY));
        System.out.println("dispatch order: " + String.join(" -> ", seen));
        // A null result from the tree is printed as consumed.
        System.out.println("event returned: " + (result == null ? "consumed" : result.getEventType()));
    }
}
