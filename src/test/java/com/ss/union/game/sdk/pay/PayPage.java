/*
 * Test-side pay callback that keeps the last code and message and counts the calls. Static lookups
 * find the pay dialog and its WebView, both giving null once the latest dialog is no longer
 * showing. A helper builds a successful create-order answer around a given pay URL.
 */
package com.ss.union.game.sdk.pay;

import android.app.Dialog;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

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


    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, which is how the tests check that the page closed.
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
