// Stands in for the RongCloud IM kit's context (io.rong.imkit.RongContext): event bus, member picker.
package io.rong.imkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.rong.imlib.RongIMClient;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    private final EventBus eventBus = new EventBus();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * The listener is ignored in this stub, while the kit keeps it and calls startSelectMember
     * when members are to be picked.
     */
    public void setOnMemberSelectListener(RongIM.OnSelectMemberListener listener) {
    }

    /** Delivers posted events, on the main looper, to subscribers' onEventMainThread(EventType). */
    public static class EventBus {
        private final Set<Object> subscribers = new LinkedHashSet<Object>();

        public synchronized void register(Object subscriber) {
            subscribers.add(subscriber);
        }

        public synchronized void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(final Object event) {
            RongIMClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    List<Object> copy;
                    synchronized (EventBus.this) {
                        copy = new ArrayList<Object>(subscribers);
                    }
                    for (Object s : copy) {
                        for (Method m : s.getClass().getMethods()) {
                            if (m.getName().equals("onEventMainThread") && m.getParameterTypes().length == 1
                                    && m.getParameterTypes()[0].isInstance(event)) {
                                try {
                                    m.invoke(s, event);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
