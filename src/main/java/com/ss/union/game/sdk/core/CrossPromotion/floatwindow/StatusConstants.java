/*
 * Holds two int mode constants, 0 and 1, and a source-retention annotation with no members.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 交叉推广常量
 */
public class StatusConstants {
    /**
     * 常量取值注解
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetention {
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
