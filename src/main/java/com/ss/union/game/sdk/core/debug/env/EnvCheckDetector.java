package com.ss.union.game.sdk.core.debug.env;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debug check of the integration: the host settings the SDK reads must be set, and the manifest
 * must declare the permissions the SDK uses and asks for. Each problem is logged; all of them are
 * shown in one toast.
 */
public class EnvCheckDetector {
    private static final String TAG = "EnvCheckDetector";

    private static final String[] REQUIRED_SETTINGS = {
            "lg_app_id",
            "lg_app_channel",
            "lg_app_name",
            "lg_app_company_name",
            "lg_app_company_register_address",
            "lg_privacy_time_update",
            "lg_privacy_time_valid",
            "lg_applog_scheme"
    };

    // Always needed, besides the ones the SDK requests at run time (lg_permission_request).
    private static final String[] BASE_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public static void check() throws PackageManager.NameNotFoundException {
        List<String> problems = new ArrayList<>();
        for (String name : REQUIRED_SETTINGS) {
            if (TextUtils.isEmpty(ResourceUtils.getString(name, ""))) {
                problems.add(String.format(ResourceUtils.getString("lg_env_check_setting_missing"), name));
            }
        }

        Context context = GlobalApplicationUtils.getContext();
        String[] declared = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> declaredList = declared == null ? new ArrayList<String>() : Arrays.asList(declared);
        List<String> needed = new ArrayList<>(Arrays.asList(BASE_PERMISSIONS));
        // Same list and default as the SDK's permission request at init.
        needed.addAll(Arrays.asList(ResourceUtils.getStringArray("lg_permission_request", new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        })));
        for (String permission : needed) {
            if (!declaredList.contains(permission)) {
                problems.add(String.format(ResourceUtils.getString("lg_env_check_permission_missing"), permission));
            }
        }

        if (problems.isEmpty()) {
            LogUtils.log(TAG, "env check passed");
            return;
        }
        for (String problem : problems) {
            LogUtils.log(TAG, problem);
        }
        ToastUtils.getInstance().toast(TextUtils.join("\n", problems));
    }
}
