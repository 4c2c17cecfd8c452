/*
 * Integer result codes that the pay flow passes to callbacks and to PayReporter.reportError; 0 is
 * success, 101 means not logged in and 103 means invalid parameters.
 */
package com.ss.union.game.sdk.pay;

public class PayCode {
    public static final int CODE_SUCCESS = 0;

    /**
     * 未登录或登录无效
     */
    public static final int CODE_NOT_LOGGED_IN = 101;

    /**
     * Values are grouped by kind rather than sorted, so 106 and 113 sit among the order and sign
     * codes while 105 to 112 follow at the end.
     */
    public static final int CODE_ORDER_FAILED = 102;

    public static final int CODE_PARAM_INVALID = 103;

    public static final int CODE_PAY_CANCELLED = 104;

    public static final int CODE_SIGN_FAILED = 113;

    public static final int CODE_ORDER_CREATE_ERROR = 106;


    public static final int CODE_PAY_ERROR_114 = 114;

    public static final int CODE_STATUS_200 = 200;
    public static final int CODE_STATUS_201 = 201;
    public static final int CODE_STATUS_202 = 202;
    public static final int CODE_STATUS_203 = 203;


    public static final int CODE_PAY_ERROR_105 = 105;
    public static final int CODE_PAY_ERROR_108 = 108;
    public static final int CODE_PAY_ERROR_109 = 109;
    public static final int CODE_PAY_ERROR_110 = 110;
    public static final int CODE_PAY_ERROR_112 = 112;

}
