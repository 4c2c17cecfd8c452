/*
 * Result type for global anti-addiction events: one of five negative error codes from -5001 to
 * -5005, plus a remaining-minutes value and an exitApp flag.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.core.base.callback.GameSDKResult;

public class LGAntiAddictionGlobalResult extends GameSDKResult {
    public static final String ERRMSG_TEENAGER_ONLINE_TIME_LIMITED = "未成年用户的当天累计在线时长已达到上限";
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;
    public static final String ERRMSG_TEENAGER_22_TO_8_POINT_LIMITED = "未成年用户在22:00-8:00期间禁止进入游戏";
    public static final int ERRNO_TEENAGER_22_TO_8_POINT_LIMITED = -5002;
    public static final String ERRMSG_GUEST_CREATE_FAIL = "游客不能重复体验而导致游客创建失败";
    public static final int ERRNO_GUEST_CREATE_FAIL = -5003;
    public static final String ERRMSG_GUEST_ONLINE_TIME_LIMITED = "游客的体验时长已达到上限";
    public static final int ERRNO_GUEST_ONLINE_TIME_LIMITED = -5004;
    public static final String ERRMSG_ANTI_PRE_REMINDER = "游戏时长用尽前置提醒，还剩余多长时间";
    public static final int ERRNO_ANTI_PRE_REMINDER = -5005;
    /**
     * Minutes of play left, set (30 or 15) only with ERRNO_ANTI_PRE_REMINDER; 0 otherwise.
     */
    public int canPlayTime = 0;
    /**
     * Every result built in DeviceAntiAddictionStrategy sets this to false.
     */
    public boolean exitApp;

    /**
     * Registers each of the five codes with its message in the inherited map, so any code set
     * through setErrno has a matching message entry.
     */
    public LGAntiAddictionGlobalResult() {
        this.map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ERRMSG_TEENAGER_ONLINE_TIME_LIMITED);
        this.map.put(ERRNO_TEENAGER_22_TO_8_POINT_LIMITED, ERRMSG_TEENAGER_22_TO_8_POINT_LIMITED);
        this.map.put(ERRNO_GUEST_CREATE_FAIL, ERRMSG_GUEST_CREATE_FAIL);
        this.map.put(ERRNO_GUEST_ONLINE_TIME_LIMITED, ERRMSG_GUEST_ONLINE_TIME_LIMITED);
        this.map.put(ERRNO_ANTI_PRE_REMINDER, ERRMSG_ANTI_PRE_REMINDER);
    }
}
