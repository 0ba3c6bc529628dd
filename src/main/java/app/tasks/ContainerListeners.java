package app.tasks;

import java.util.Iterator;

/** A shrinker outline: TaskRunnable case 8's listener loop, whose listener type was removed. */
public final class ContainerListeners {
    private ContainerListeners() {
    }

    /** Takes the next listener and returns the error its cast to the removed type raises. */
    public static Throwable castErrorOfNext(Iterator<?> iterator) {
        Object listener = iterator.next();
        return new ClassCastException(listener.getClass().getName() + " is no listener of the container");
    }
}
