/*
 * Runs a payment in a WebView and turns its outcome into one LGPayCallback call. show puts the url
 * and order id in the arguments and sets the callback on the instance. initView finds the views,
 * initData attaches the WebView clients, initListener wires back and reload, and loadData opens
 * payUrl. An lgpay navigation goes to onPageResult, which reports and closes the page; onDestroy
 * then tries to report a cancellation, which report drops if a result already went out.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.pay.PayCode;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/**
 * The pay page: a WebView on the order's payUrl. The page reports its result by navigating to
 * lgpay://result?code=&lt;PayCode&gt;&amp;message=&lt;text&gt;; leaving the page before that
 * reports CODE_PAY_CANCELLED. The callback is called once.
 */
public class PayFragment extends BaseFragment {

    static final String RESULT_SCHEME = "lgpay";
    private static final String KEY_PAY_URL = "pay_url";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_PAY_TOKEN = "pay_token";

    private String payUrl;
    private String orderId;
    /**
     * Held only on the instance, not in the arguments, so it survives only through the retained
     * instance; report sets it to null once it has been used.
     */
    private LGPayCallback callback;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private View backView;
    /**
     * Shown when the page itself fails to load; the reload button hides it again.
     */
    private View loadingFailContainer;
    private View reloadView;

    public static void show(String payUrl, String orderId, String payToken, LGPayCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAY_URL, payUrl);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putString(KEY_PAY_TOKEN, payToken);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        // A callback cannot go into the Bundle, so it is set on the fragment directly.
        fragment.callback = callback;
        new OperationBuilder(fragment).cancelable(true).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept with the game's callback across a re-creation of the activity, which is no leaving.
        setRetainInstance(true);
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        payUrl = arguments.getString(KEY_PAY_URL);
        orderId = arguments.getString(KEY_ORDER_ID);
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_pay";
    }

    @Override
    protected void initView() {
        backView = findViewById("lg_pay_head_back");
        titleView = (TextView) findViewById("lg_pay_head_title");
        webView = (WebView) findViewById("lg_pay_web_view");
        progressBar = (ProgressBar) findViewById("lg_pay_progress_bar");
        loadingFailContainer = findViewById("lg_pay_loading_fail_container");
        reloadView = findViewById("lg_pay_loading_fail_reload");
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Any other scheme returns false, so the WebView loads it itself; an lgpay url is
                // handled here and never loaded.
                if (!RESULT_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                onPageResult(uri);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself shows the failure view; a failed image or
                // script inside the page does not.
                if (request.isForMainFrame()) {
                    loadingFailContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through back before a result ends in onDestroy, which reports the
                // cancellation.
                back();
            }
        });
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure view is hidden before reloading; onReceivedError shows it again if
                // the reload fails too.
                loadingFailContainer.setVisibility(View.GONE);
                webView.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtils.log("pay page for order " + orderId);
        webView.loadUrl(payUrl);
    }

    /**
     * lgpay://result?code=..&message=..: the page's own result; a missing code counts as a pay error.
     */
    void onPageResult(Uri uri) {
        int code = PayCode.CODE_PAY_ERROR_105;
        try {
            code = Integer.parseInt(uri.getQueryParameter("code"));
        } catch (NumberFormatException e) {
            LogUtils.log("pay page result without code: " + uri);
        }
        report(code, uri.getQueryParameter("message"));
        // Reporting before back() means the onDestroy that follows finds no callback and sends no
        // cancellation.
        back();
    }

    private void report(int code, String message) {
        LGPayCallback callback = this.callback;
        // Cleared before the call, so any later report, including the one in onDestroy, is
        // dropped.
        this.callback = null;
        if (callback != null) {
            callback.onPayResult(code, message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the page before it gave a result.
        report(PayCode.CODE_PAY_CANCELLED, "支付已取消");
        // The WebView is null if the view was never built, so only an existing one is destroyed.
        if (webView != null) {
            webView.destroy();
        }
    }
}
