/*
 * Shows a page where the user enters a name and ID number, which are sent through
 * LGRealNameManagerImpl. On a real-named answer the result is stored, RealNameManager is updated
 * and the page closes. The type given to show travels in the arguments bundle and picks the tip
 * text, while the callback is set directly on the instance. A not-real-named answer or an error
 * keeps the page open with a failure tip and enables submit again. Closing by button or back key
 * works only when the device game option allows it.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.manager.RealNameManager;

/**
 * The real-name page: name and ID number, checked by the server. A verified result is stored in
 * ConfigManager.RealName.Device before the callback hears it. It can be closed (onFail) only when
 * the game option allows it.
 */
public class RealNameFragment extends BaseFragment {
    /**
     * The callback's onFail is only ever called with these values, since verify failures stay on
     * the page and never reach the callback.
     */
    public static final int ERRNO_WINDOW_CLOSED = -1;
    public static final String ERRMSG_WINDOW_CLOSED = "real name window closed";

    /**
     * Type codes pick the tip: 105 and 107 have their own strings, while 100 and any other value
     * get the default tip.
     */
    public static final int TYPE_AUTO = 100;
    public static final int TYPE_TIME_LIMITED = 105;
    public static final int TYPE_22_TO_8 = 107;

    private static final String TYPE_KEY = "real_name_type";

    /**
     * Stays TYPE_AUTO when the bundle has no type.
     */
    private int type = TYPE_AUTO;
    /**
     * Set directly by show rather than kept in the arguments. The null checks cover an instance
     * without one.
     */
    private LGRealNameCallback callback;

    private EditText nameEdit;
    private EditText idNumberEdit;
    private TextView tipView;
    private View submitButton;
    private View closeButton;

    public static void show(int type, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(bundle);
        fragment.callback = callback;
        new OperationBuilder(fragment).cancelable(false).show();
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        // A null bundle returns false. A bundle without the key keeps the current type.
        if (argument != null) {
            type = argument.getInt(TYPE_KEY, type);
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById("lg_real_name_name_et");
        idNumberEdit = (EditText) findViewById("lg_real_name_id_number_et");
        tipView = (TextView) findViewById("lg_real_name_tip_tv");
        submitButton = findViewById("lg_real_name_submit_btn");
        closeButton = findViewById("lg_real_name_close_btn");
        // For example, type 107 shows the lg_real_name_tip_22_to_8 string.
        tipView.setText(ResourceUtils.getString(tipName(type)));
        // The close button is shown only when the option allows closing. onBackPressed checks the
        // same option.
        closeButton.setVisibility(ConfigManager.GameOption.AntiAddiction.Device.isRealNameWindowCanClose() ? View.VISIBLE : View.GONE);
    }

    private static String tipName(int type) {
        switch (type) {
            case TYPE_TIME_LIMITED:
                return "lg_real_name_tip_time_limited";
            case TYPE_22_TO_8:
                return "lg_real_name_tip_22_to_8";
            default:
                return "lg_real_name_tip";
        }
    }

    @Override
    protected void initData() {
        // Reported as real_name_window each time initData runs.
        RealNameLogEvent.reportShow("real_name_window");
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        // Both fields are trimmed first, so a whitespace-only field counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            tipView.setText(ResourceUtils.getString("lg_real_name_input_empty"));
            return;
        }
        // Disabled while the request is in flight to block a second submit. Both reply paths
        // enable it again.
        submitButton.setEnabled(false);
        LGRealNameManagerImpl.getInstance().verifyDeviceRealName(name, idNumber, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasRealName, boolean isAdult) {
                submitButton.setEnabled(true);
                // A successful reply that is not real-named is treated as a failed check: the page
                // stays open and the callback is not told.
                if (!hasRealName) {
                    tipView.setText(ResourceUtils.getString("lg_real_name_verify_fail"));
                    return;
                }
                // Stored before back() and before the callback, so a game reading ConfigManager
                // from inside the callback sees the new state.
                ConfigManager.RealName.Device.updateHasRealName(true);
                ConfigManager.RealName.Device.updateIsAdult(isAdult);
                RealNameManager.updateAdultState(isAdult);
                // The callback always receives hasRealName true from this path.
                back();
                if (callback != null) {
                    callback.onSuccess(true, isAdult);
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                submitButton.setEnabled(true);
                // The tip is the fixed failure text, then a space, then the server or network
                // message.
                tipView.setText(ResourceUtils.getString("lg_real_name_verify_fail") + " " + errMsg);
            }
        });
    }

    private void close() {
        // The page is closed before onFail is reported.
        back();
        if (callback != null) {
            callback.onFail(ERRNO_WINDOW_CLOSED, ERRMSG_WINDOW_CLOSED);
        }
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_real_name";
    }

    @Override
    protected void loadData() {
    }

    /**
     * Back closes the page only when closing is allowed; otherwise it is swallowed.
     */
    @Override
    protected boolean onBackPressed() {
        // Back goes through close(), so it reports ERRNO_WINDOW_CLOSED just as the close button
        // does.
        if (ConfigManager.GameOption.AntiAddiction.Device.isRealNameWindowCanClose()) {
            close();
        }
        return true;
    }
}
