package com.ss.union.game.sdk.core.init.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headless fragment that asks the top activity for the permissions not granted yet, and reports
 * every asked permission once, as granted or denied.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x4C47;

    private String[] permissions;
    private LGRequestPermissionCallback callback;

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When all are granted already the result comes at once; otherwise the system dialog is shown
     * on the top activity (or on the first one resumed, during init). The flag is true for a user's
     * download click and false otherwise; nothing in the callers tells it apart, so both ask alike.
     */
    public static void show(boolean fromUserAction, final String[] permissions, final LGRequestPermissionCallback callback) {
        final Context context = GlobalApplicationUtils.getContext();
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= hasPermission(context, permission);
        }
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            report(context, permissions, new HashMap<String, Boolean>(), callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity top = ActivityUtils.getTopActivity();
                if (top != null) {
                    request(top, permissions, callback);
                    return;
                }
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                        request(activity, permissions, callback);
                    }
                });
            }
        });
    }

    private static void request(Activity activity, String[] permissions, LGRequestPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * A permission with a result from the system dialog counts by that result, any other by its
     * current state.
     */
    private static void report(Context context, String[] permissions, Map<String, Boolean> results, LGRequestPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            Boolean result = results.get(permission);
            boolean ok = result != null ? result : hasPermission(context, permission);
            (ok ? granted : denied).add(permission);
        }
        if (callback != null) {
            callback.onRequestPermissionResult(granted, denied);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a re-creation of the activity, so the result still reaches the callback.
        setRetainInstance(true);
        if (permissions == null) {
            // brought back by the system without its request: nothing to report to
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(getActivity(), permission)) {
                missing.add(permission);
            }
        }
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Map<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < asked.length && i < grantResults.length; i++) {
            results.put(asked[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        LGRequestPermissionCallback reportTo = callback;
        callback = null;
        report(getActivity(), permissions, results, reportTo);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
