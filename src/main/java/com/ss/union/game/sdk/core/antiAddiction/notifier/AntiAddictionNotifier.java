package com.ss.union.game.sdk.core.antiAddiction.notifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands anti-addiction events to the registered listeners. Events are sent on the main thread.
 */
public class AntiAddictionNotifier {

    public interface Listener {
        /**
         * A limit was reached (play time used up or the curfew began).
         */
        void onTriggered();

        void onShow(int antiType);

        void onConfirm(int antiType);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void notifyTriggered() {
        for (Listener listener : listeners) {
            listener.onTriggered();
        }
    }

    public static void onShow(int antiType) {
        for (Listener listener : listeners) {
            listener.onShow(antiType);
        }
    }

    public static void onConfirm(int antiType) {
        for (Listener listener : listeners) {
            listener.onConfirm(antiType);
        }
    }
}
