// Stand-in for the analytics/device-id library's oaid observer interface.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    final class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
