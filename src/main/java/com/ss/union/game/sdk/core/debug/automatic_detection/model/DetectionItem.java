package com.ss.union.game.sdk.core.debug.automatic_detection.model;

/**
 * A parameter row: key names the parameter (its label), value holds it. Two items are equal when
 * their keys are.
 */
public class DetectionItem {
    public String key;
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetectionItem)) return false;
        DetectionItem other = (DetectionItem) o;
        return key == null ? other.key == null : key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
