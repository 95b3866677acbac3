// Stand-in for NeoForge's event bus: each listener gets the posted events of its own type.
package net.neoforged.bus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    public <T> T post(T event) {
        for (Consumer<Object> listener : listeners) {
            try {
                listener.accept(event);
            } catch (ClassCastException exception) {
                // A listener's event type is not known up front: a cast that fails on the way into
                // the listener (the lambda's frame is hidden, so this method is on top) means the
                // event is of another type; a failure inside the listener is its own.
                if (!IEventBus.class.getName().equals(exception.getStackTrace()[0].getClassName())) {
                    throw exception;
                }
            }
        }
        return event;
    }
}
