/*
 * Turns the user that sign-in stored as JSON in private preferences into a User object. The other
 * methods are shortcuts over that one read. Each call reads and parses the stored entry again;
 * nothing is cached.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;

/**
 * Reads the user that the sign-in module keeps on the device: a JSON object under key
 * "current_user" of the preferences file "lg_account". No entry means nobody is signed in.
 */
public class LGAccountDataUtil {
    private static final String PREFS_NAME = "lg_account";
    private static final String KEY_CURRENT_USER = "current_user";

    public static User getCurrentUserLocal() {
        Context context = GlobalApplicationUtils.getContext();
        // Without the application context there are no preferences to read, so the result is null,
        // the same as nobody signed in.
        if (context == null) {
            return null;
        }
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CURRENT_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.openId = object.optString("open_id");
            user.token = object.optString("token");
            user.nickName = object.optString("nick_name");
            // Missing keys read as empty strings and false, so a parsed user can have an empty
            // token; malformed JSON falls into the catch and gives null.
            user.isAdult = object.optBoolean("is_adult");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentUserOpenId() {
        User user = getCurrentUserLocal();
        return user == null ? null : user.openId;
    }

    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        return user == null ? null : user.token;
    }

    /**
     * Signed in means a stored user with a non-empty token; a stored user whose token is missing
     * still counts as signed out.
     */
    public static boolean isLogined() {
        return !TextUtils.isEmpty(getLoginToken());
    }
}
