/*
 * Opens an app market page for an app. It builds a view intent from a scheme read from config,
 * attaches a one-element parcelable request list describing the target market and launch details,
 * and starts it as a new task. buildTargetInfo and buildLaunchInfo try two package names from
 * config in order and return null when neither is installed, which aborts the launch. Any
 * exception makes launchMarket return false.
 */
package com.ss.android.downloadlib.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.socialbase.appdownloader.util.ConfigStringHelper;
import com.ss.android.socialbase.appdownloader.util.RomUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarketLauncher {
    /**
     * 启动应用市场页面, 启动成功时返回 true
     */
    public static boolean launchMarket(Context context, String pkgName, String appId, JSONObject assignedTarget, String batch) {
        try {
            MarketPreparer.prepare();
            String marketScheme = ConfigStringHelper.getString(assignedTarget, "", batch);
            // The scheme from config is a format string filled with appId.
            Intent intent = new MarketIntent(Intent.ACTION_VIEW, Uri.parse(String.format(marketScheme, appId)));
            String marketPkgName = RomUtils.getMarketPackageName();
            // The market package is pinned only when it is installed. Otherwise the intent is left
            // open to any handler.
            if (DownloadUtils.isAppInstalled(GlobalInfo.getContext(), marketPkgName)) {
                intent.setPackage(marketPkgName);
            }
            ArrayList<MarketRequest<Parcelable>> requests = new ArrayList<>();
            MarketRequest<Parcelable> request = new MarketRequest<>();
            MarketTarget target = buildTargetInfo(assignedTarget, batch);
            MarketLaunchInfo launchInfo = buildLaunchInfo(pkgName, assignedTarget, batch);
            // Both parts are built before anything is attached, so a missing market returns false
            // without starting an activity.
            if (target == null || launchInfo == null) {
                return false;
            }

            request.target = target;
            request.requestName = ConfigStringHelper.getString(assignedTarget, "", batch);
            request.launchInfo = launchInfo;
            requests.add(request);
            // The request list is stored under an extra name read from config.
            intent.putParcelableArrayListExtra(ConfigStringHelper.getString(assignedTarget, "", batch), requests);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("start_only_for_android", true);
            // An intent that no activity resolves returns false here instead of failing in
            // startActivity.
            if (!DownloadUtils.canStartActivity(context, intent)) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The first installed candidate wins, and both branches fill the same fixed version code and
     * type 2. It returns null when neither candidate is installed.
     */
    public static MarketTarget buildTargetInfo(JSONObject assignedTarget, String batch) {
        String stackName1 = ConfigStringHelper.getString(assignedTarget, "", batch);
        String stackName2 = ConfigStringHelper.getString(assignedTarget, "", batch);
        if (DownloadUtils.isAppInstalled(GlobalInfo.getContext(), stackName1)) {
            MarketTarget target = new MarketTarget();
            target.packageName = stackName1;
            target.name = stackName1;
            target.versionCode = 100300000;
            target.type = 2;
            return target;
        }

        if (DownloadUtils.isAppInstalled(GlobalInfo.getContext(), stackName2)) {
            MarketTarget target = new MarketTarget();
            target.packageName = stackName2;
            target.name = stackName2;
            target.versionCode = 100300000;
            target.type = 2;
            return target;
        }
        return null;
    }

    /**
     * Uses the same two candidates as buildTargetInfo. The first gives type 2 with one config
     * scheme, the second gives type 0 with another. In each case uri and fallbackUri are equal and
     * flags are 0, while packageName is the app being opened.
     */
    public static MarketLaunchInfo buildLaunchInfo(String packageName, JSONObject assignedTarget, String batch) {
        String stackName1 = ConfigStringHelper.getString(assignedTarget, "", batch);
        String stackName2 = ConfigStringHelper.getString(assignedTarget, "", batch);

        if (DownloadUtils.isAppInstalled(GlobalInfo.getContext(), stackName1)) {
            String marketScheme = ConfigStringHelper.getString(assignedTarget, "", batch);
            MarketLaunchInfo launchInfo = new MarketLaunchInfo();
            launchInfo.packageName = packageName;
            launchInfo.uri = marketScheme;
            launchInfo.flags = 0;
            launchInfo.type = 2;
            launchInfo.fallbackUri = marketScheme;
            return launchInfo;
        }

        if (DownloadUtils.isAppInstalled(GlobalInfo.getContext(), stackName2)) {
            String defaultScheme = ConfigStringHelper.getString(assignedTarget, "", batch);
            MarketLaunchInfo launchInfo = new MarketLaunchInfo();
            launchInfo.packageName = packageName;
            launchInfo.uri = defaultScheme;
            launchInfo.flags = 0;
            launchInfo.type = 0;
            launchInfo.fallbackUri = defaultScheme;
            return launchInfo;
        }
        return null;
    }
}
