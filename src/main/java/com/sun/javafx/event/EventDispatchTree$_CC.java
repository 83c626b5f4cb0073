package com.sun.javafx.event;

import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;

/**
 * Default methods defined in the {@link EventDispatchTree} interface.
 */
public final class EventDispatchTree$_CC {

    /**
     * Forwards to the receiver's own append; a null tree throws NullPointerException.
     */
    public static EventDispatchChain $default$append(EventDispatchTree tree, EventDispatcher dispatcher) {
        return tree.append(dispatcher);
    }

    /**
     * Same forwarding for prepend, returning the receiver's result unchanged.
     */
    public static EventDispatchChain $default$prepend(EventDispatchTree tree, EventDispatcher dispatcher) {
        return tree.prepend(dispatcher);
    }
}
