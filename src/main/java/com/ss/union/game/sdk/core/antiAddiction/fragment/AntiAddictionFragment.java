/*
 * Shows a dialog telling the player they cannot enter the game, with the wording chosen by an
 * integer type code. show packs that code into the fragment's argument Bundle and hands the
 * fragment to OperationBuilder; initArgument later reads the code back into antiType. The same
 * antiType drives everything else: the message text, whether a "minor_window" show event is
 * reported, and the error code sent out on confirm. Pressing confirm notifies
 * AntiAddictionNotifier, passes a result with exitApp set to true to LGRealNameManagerImpl, and
 * then closes the dialog.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.antiAddiction.notifier.AntiAddictionNotifier;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

public class AntiAddictionFragment extends BaseFragment {

    /**
     * Type codes 201 to 206 travel through the Bundle under ANTI_TYPE_KEY; each one selects a
     * message resource in getMessageText and an errno in getErrorCode.
     */
    public static final int KEY_TYPE_22_POINT_REAL_NAME_TEENAGER = 201;    //实名认证用户，提示不能进入游戏
    public static final int KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER = 202;  //非实名认证用户，提示不能进入游戏

    public static final int KEY_TYPE_TEENAGER_HOLIDAY = 203;
    public static final int KEY_TYPE_TEENAGER_UN_HOLIDAY = 204; //未成年人平时提示不能进入游戏

    public static final int KEY_TYPE_VISITOR_CREATE_FAIL = 205; //游客创建失败时，提示不能进入游戏
    public static final int KEY_TYPE_VISITOR_TIME_LIMITED = 206;
    private TextView messageView;
    private View confirmButton;
    /**
     * Fallback type (202) when no argument Bundle arrives, or when the Bundle lacks ANTI_TYPE_KEY,
     * because getInt is given this field as its default.
     */
    private int antiType = KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER;

    private static final String ANTI_TYPE_KEY = "anti_type";

    public static void show(int antiType) {
        new OperationBuilder(createFragment(antiType))
                .show();
    }

    /**
     * Storing the type in the fragment arguments, not in a field, lets Android restore it when the
     * fragment is recreated.
     */
    private static AntiAddictionFragment createFragment(int antiType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ANTI_TYPE_KEY, antiType);
        AntiAddictionFragment fragment = new AntiAddictionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        // A null Bundle returns false and leaves antiType at 202; a Bundle without the key returns
        // true but also keeps 202.
        if (argument != null) {
            antiType = argument.getInt(ANTI_TYPE_KEY, antiType);
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        // The views are looked up by id name in the layout named by getLayoutId.
        messageView = (TextView) findViewById("msg_tv");
        confirmButton = findViewById("confirm_btn");

        messageView.setText(getMessageText(antiType));

        // Only the teenager types 201, 203 and 204 report the show event, and only when
        // isNoUserLogin is false; types 202, 205 and 206 report nothing here.
        if (isTeenagerType(antiType) && !ConfigManager.LoginConfig.isNoUserLogin()) {
            RealNameLogEvent.reportShow("minor_window");//防沉迷弹窗
        }
    }

    /**
     * Maps the type to a string resource name. An unknown type, or a lookup that returns null or
     * empty, falls back to the built-in text: for example type 999 hits default, text stays "" and
     * the fallback is returned.
     */
    private String getMessageText(int type) {
        String text = "";
        switch (type) {
            case KEY_TYPE_22_POINT_REAL_NAME_TEENAGER:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager");
                break;
            case KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_un_real_name_teenager");
                break;
            case KEY_TYPE_TEENAGER_HOLIDAY:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_holiday");
                break;
            case KEY_TYPE_TEENAGER_UN_HOLIDAY:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_un_holiday");
                break;
            case KEY_TYPE_VISITOR_CREATE_FAIL:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_create_guest_fail");
                break;
            case KEY_TYPE_VISITOR_TIME_LIMITED:
                text = ResourceUtils.getString("lg_tt_ss_anti_addi_time_limited");
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(text)) {
            text = "您当前处于防沉迷保护状态，根据相关规定和要求，22:00~08:00是登录限制时段，您暂时无法进入游戏";
        }
        return text;
    }


    @Override
    protected void initData() {
        AntiAddictionNotifier.onShow(antiType);
    }

    @Override
    protected void initListener() {
        // The order is onConfirm, then building and sending the global result, then back() to
        // close the dialog. The errno comes from getErrorCode, so type 205 sends
        // ERRNO_GUEST_CREATE_FAIL.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AntiAddictionNotifier.onConfirm(antiType);
                LGAntiAddictionGlobalResult result = new LGAntiAddictionGlobalResult();
                result.exitApp = true;
                result.setErrno(getErrorCode(antiType));
                LGRealNameManagerImpl.getInstance().globalAntiAddiction(result);
                back();

            }
        });
    }


    /**
     * 202 is not included, so the unverified teenager case gets no show event in initView.
     */
    private boolean isTeenagerType(int type) {
        return KEY_TYPE_22_POINT_REAL_NAME_TEENAGER == type ||
                KEY_TYPE_TEENAGER_HOLIDAY == type ||
                KEY_TYPE_TEENAGER_UN_HOLIDAY == type;
    }

    /**
     * The errno starts as ERRNO_TEENAGER_ONLINE_TIME_LIMITED. Types 201 and 202 share the 22-to-8
     * code, 205 and 206 map to the guest codes, and any unlisted type gets ERRNO_UNKNOWN.
     */
    private int getErrorCode(int type) {
        int errorCode = LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED;
        switch (type) {
            case KEY_TYPE_22_POINT_REAL_NAME_TEENAGER:
            case KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER:
                errorCode = LGAntiAddictionGlobalResult.ERRNO_TEENAGER_22_TO_8_POINT_LIMITED;
                break;
            case KEY_TYPE_TEENAGER_HOLIDAY:
            case KEY_TYPE_TEENAGER_UN_HOLIDAY:
                // keeps the initial -5001
                break;
            case KEY_TYPE_VISITOR_CREATE_FAIL:
                errorCode = LGAntiAddictionGlobalResult.ERRNO_GUEST_CREATE_FAIL;
                break;
            case KEY_TYPE_VISITOR_TIME_LIMITED:
                errorCode = LGAntiAddictionGlobalResult.ERRNO_GUEST_ONLINE_TIME_LIMITED;
                break;
            default:
                errorCode = LGSDKResult.ERRNO_UNKNOWN;
                break;
        }
        return errorCode;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected void loadData() {
        //空的
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
