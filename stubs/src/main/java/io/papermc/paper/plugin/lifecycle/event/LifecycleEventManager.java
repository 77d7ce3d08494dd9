// Stand-in for Paper's LifecycleEventManager: keeps a plug-in's handlers by event type.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.*;

public class LifecycleEventManager {
    private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> handlers = new HashMap<>();

    /**
     * Handlers run in registration order; Paper's priority settings have no counterpart here.
     */
    public <E> void registerEventHandler(LifecycleEventType<E> type, LifecycleEventHandler<? super E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (LifecycleEventHandler<?> handler : handlers.getOrDefault(type, List.of())) {
            ((LifecycleEventHandler<E>) handler).run(event);
        }
    }
}
