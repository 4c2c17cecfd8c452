package com.ss.union.game.sdk.common.util;

public class ArgumentCheckerUtils {

    /**
     * Throws IllegalArgumentException with the message when the argument is null.
     */
    public static void check(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
