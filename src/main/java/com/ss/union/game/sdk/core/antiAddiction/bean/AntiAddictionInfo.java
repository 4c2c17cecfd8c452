package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONObject;

/**
 * Anti-addiction state of one id (the device id for the device strategy), as the server sent it.
 * ConfigManager.AntiAddiction stores exactly these five fields and rebuilds the object from them.
 */
public class AntiAddictionInfo {
    private static final String KEY_REMAINING_TIME = "remaining_time";
    private static final String KEY_IS_HOLIDAY = "is_holiday";
    private static final String KEY_IS_IN_MINOR_LIMIT = "is_in_minor_limit";

    public String id = "";
    /**
     * Play time left today, in minutes.
     */
    public int remainingTime = 0;
    public boolean isHoliday;
    /**
     * Whether the minor limits apply at all.
     */
    public boolean isInMinorLimit;
    /**
     * Server time of the answer, in seconds. 0 means unknown.
     */
    public long serverTime = 0;

    /**
     * Reads the "data" object of the response body. A body without it keeps the defaults, so the
     * limits stay off.
     */
    public void parse(JSONObject body, long serverTimeS, String did) {
        JSONObject data = body == null ? null : body.optJSONObject("data");
        if (data != null) {
            remainingTime = data.optInt(KEY_REMAINING_TIME, remainingTime);
            isHoliday = data.optBoolean(KEY_IS_HOLIDAY, isHoliday);
            isInMinorLimit = data.optBoolean(KEY_IS_IN_MINOR_LIMIT, isInMinorLimit);
        }
        serverTime = serverTimeS;
        id = did;
    }

    public boolean isEnableAntiAddiction() {
        return isInMinorLimit;
    }
}
