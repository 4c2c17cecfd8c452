// Stand-in for the shaded okhttp3 Headers of the ad network library: an ordered name/value list.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Headers {
    private final List<String> namesAndValues = new ArrayList<>();

    private Headers() {
    }

    /**
     * One entry per value; a null name (the HTTP status line) is left out.
     */
    public static Headers of(Map<String, List<String>> multimap) {
        Headers headers = new Headers();
        for (Map.Entry<String, List<String>> entry : multimap.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                headers.namesAndValues.add(entry.getKey());
                headers.namesAndValues.add(value);
            }
        }
        return headers;
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }
}
