package com.ss.union.game.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pay result a test receives, and the shown pay page. */
class PayPage implements LGPayCallback {
    Integer code;
    String msg;
    int calls;

    @Override
    public void onPayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
        calls++;
    }

    /** A game that holds the permissions init asks for: init goes on without asking. */
    static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static WebView webView() {
        Dialog dialog = dialog();
        return dialog == null ? null : (WebView) dialog.findViewById(ResourceUtils.getIdByName("lg_pay_web_view"));
    }

    static String order(String payUrl) {
        return "{\"code\":0,\"data\":{\"pay_url\":\"" + payUrl + "\",\"order_id\":\"srv-1\",\"pay_token\":\"tk\"}}";
    }
}
