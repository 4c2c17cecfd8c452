package com.ss.union.game.sdk.core.base.account.model;

/**
 * The signed-in user as the sign-in module keeps it on the device.
 */
public class User {
    public String openId;
    public String token;
    public String nickName;
    public boolean isAdult;
}
