/*
 * Entry activity for a scheme launch. It parses the launching intent into a SchemeRequest, then
 * drops the request, handles it at once, or waits until SDK initialization succeeds. An invalid
 * request is reported and the activity finishes. If init has already succeeded, the request is
 * handled and the activity finishes. If the environment check passes but no InitManager instance
 * exists, a failure result is set and the whole process is killed.
 */
package com.ss.union.game.sdk.core.vapp.scheme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.InitManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class LGSchemeActivity extends FragmentActivity {
    /**
     * Request code matched in onActivityResult; a result for it is relayed unchanged to this
     * activity's caller, and the activity then finishes.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Sent in the status extra of a RESULT_OK result when the SDK has no instance, so callers must
     * read status rather than resultCode to see the failure.
     */
    public static final int RESULT_STATUS_FAILED = 9999;

    private SchemeRequest schemeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schemeRequest = new SchemeRequest(getIntent());
        if (!schemeRequest.isValid(this)) {
            SchemeReporter.report("");
            finish();
            return;
        }

        // SDK already initialized: handle the scheme right away
        if (isSdkInitSuccess()) {
            schemeRequest.handle(this);
            finish();
            return;
        }
        if (schemeRequest.checkEnvironment(this)) {
            if (!hasSdkInstance()) {
                Log.e("LGScheme", "游戏没有正常初始化，拉起失败，请打开游戏后重试");
                Intent intent = new Intent();
                intent.putExtra("status", RESULT_STATUS_FAILED);
                intent.putExtra("msg", "游戏没有正常初始化，拉起失败，请打开游戏后重试");
                setResult(RESULT_OK, intent);
                finishAndKillProcess();
                return;
            }
            // Wait for the SDK to finish initializing before handling the scheme
            LGSDKCore.addSdkInitCallback(new LGSdkInitCallback() {
                @Override
                public void onInitSuccess() {
                    if (isDestroyed()) {
                        return;
                    }
                    Log.e("LGScheme", "游戏初始化成功");
                    schemeRequest.handle(LGSchemeActivity.this);
                    finish();
                }

            });
        }
    }

    private void finishAndKillProcess() {
        finish();
        Log.e("LGScheme", "当前cp没有初始化sdk，准备销毁进程");
        // Kills this app's own process right after finishing; setResult has already attached the
        // failure extras before this call.
        Process.killProcess(Process.myPid());
    }

    private boolean hasSdkInstance() {
        try {
            // Any exception from getInstance counts as no instance, which sends onCreate down the
            // kill-process path.
            return InitManager.getInstance() != null;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private boolean isSdkInitSuccess() {
        try {
            return LGSDKCore.isSdkInitSuccess();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

}
