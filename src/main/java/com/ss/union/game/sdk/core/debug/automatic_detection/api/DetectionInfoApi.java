/*
 * Keyed store of detection items: set a value under a key, fetch one item by key, or list all
 * items.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.api;

import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionItem;

import java.util.List;

public interface DetectionInfoApi {
    void addValue(String key, String value);

    DetectionItem getItem(String key);

    List<DetectionItem> getItems();
}
