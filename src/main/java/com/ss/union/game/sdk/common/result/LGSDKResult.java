/*
 * An immutable result that pairs an integer code with a message, plus shared code and message
 * constants for success, unknown error, user cancel, uninitialized SDK, bad parameters and no
 * network.
 */
package com.ss.union.game.sdk.common.result;

public class LGSDKResult {
    public static final String ERRMSG_SUCCESS = "成功";
    public static final String ERRMSG_UNKNOWN = "系统错误，请稍后再试";
    public static final String ERRMSG_USER_CANCEL = "您好，您已取消操作";
    public static final String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";
    public static final String ERRMSG_PARAMS_ERROR = "参数错误";

    /**
     * Success is 0 and each failure code defined here is negative; every ERRNO_ constant has a
     * message constant for the same outcome.
     */
    public static final int ERRNO_SUCCESS = 0;
    public static final int ERRNO_UNKNOWN = -202;
    public static final int ERRNO_PARAMS_ERROR = -203;
    public static final int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;
    public static final int ERRNO_USER_CANCEL = -1004;

    // SDK 无网络连接
    public static final int ERRNO_SDK_NO_NETWORK = -205;
    public static final String ERROR_MESSAGE_SDK_NO_NETWORK = "请检查网络连接";

    private final int code;
    private final String msg;

    public LGSDKResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
