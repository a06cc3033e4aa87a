// Stand-in for NeoForge (host): an event bus; a listener gets only the events of its type, in order, until canceled.
package net.neoforged.bus.api;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener((Consumer<Object>) (Consumer<?>) listener, ConcurrentHashMap.newKeySet()));
    }

    public <T extends Event> T post(T event) {
        for (Listener listener : listeners) {
            if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled()) {
                break;
            }
            if (!listener.rejected().contains(event.getClass())) {
                deliver(listener, event);
            }
        }
        return event;
    }

    // A listener carries no event type at run time, so it is tried: a ClassCastException from its own cast (top frame
    // deliver(), or the lambda class when hidden frames show) means "another type", remembered per listener.
    private static void deliver(Listener listener, Event event) {
        try {
            listener.consumer().accept(event);
        } catch (ClassCastException e) {
            if (!isListenerCast(e, listener.consumer())) throw e;
            listener.rejected().add(event.getClass());
        }
    }

    private static boolean isListenerCast(ClassCastException e, Object consumer) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) return true; // a pre-allocated fast-throw exception: only the repeated cast site makes those
        StackTraceElement top = trace[0];
        return top.getClassName().equals(IEventBus.class.getName()) && top.getMethodName().equals("deliver")
                || top.getClassName().equals(consumer.getClass().getName());
    }

    private record Listener(Consumer<Object> consumer, Set<Class<?>> rejected) {}
}
