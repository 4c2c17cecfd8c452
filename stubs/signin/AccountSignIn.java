// Stand-in for the sign-in (account) service library: it keeps the signed-in user on the device,
// where the SDK's LGAccountDataUtil reads it. Nobody is signed in until a run or a test calls signIn.
package signin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSignIn {

    public static void signIn(Context context, String openId, String token, String nickName, boolean isAdult) {
        JSONObject user = new JSONObject();
        try {
            user.put("open_id", openId);
            user.put("token", token);
            user.put("nick_name", nickName);
            user.put("is_adult", isAdult);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences("lg_account", Context.MODE_PRIVATE).edit()
                .putString("current_user", user.toString()).commit();
    }
}
