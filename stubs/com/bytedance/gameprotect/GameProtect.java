// Stand-in for the game protection library (a service): it keeps the settings and the device and
// user info it is given, where a run can read them.
package com.bytedance.gameprotect;

public class GameProtect {
    private static UserConfig config;
    private static String[] deviceInfo;
    private static String userId;

    public static synchronized void init(UserConfig userConfig) {
        config = userConfig;
    }

    public static synchronized void setDeviceInfo(String first, String second) {
        deviceInfo = new String[]{first, second};
    }

    public static synchronized void setUserInfo(int type, String id) {
        userId = id;
    }

    /** The appId it was started with; null before init. */
    public static synchronized String getAppId() {
        return config == null ? null : config.appId;
    }

    /** The two values of the last setDeviceInfo; null before. */
    public static synchronized String[] getDeviceInfo() {
        return deviceInfo;
    }
}
