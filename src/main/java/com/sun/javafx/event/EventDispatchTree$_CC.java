package com.sun.javafx.event;

import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;

/**
 * Default methods defined in the {@link EventDispatchTree} interface.
 */
public final class EventDispatchTree$_CC {

    /**
     * Forwards to the receiver's own append; a null $this throws NullPointerException.
     */
    public static EventDispatchChain $default$append(EventDispatchTree $this, EventDispatcher dispatcher) {
        return $this.append(dispatcher);
    }

    /**
     * Same forwarding for prepend, returning the receiver's result unchanged.
     */
    public static EventDispatchChain $default$prepend(EventDispatchTree $this, EventDispatcher dispatcher) {
        return $this.prepend(dispatcher);
    }
}
