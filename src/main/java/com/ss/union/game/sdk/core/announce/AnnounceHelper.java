/*
 * Fetches announcements from the server, keeps those due to appear again, and hands them to
 * AnnounceFragment for display. fetchAnnounces posts the query, and its success callback reads the
 * "data" object, parses it with AnnounceInfo.parseList, and passes the list through
 * filterAnnounces. The filter compares each entry's last shown time, read from the game database,
 * against its rate. Nothing is shown when parsing fails or when no entry passes the filter.
 */
package com.ss.union.game.sdk.core.announce;

import android.Manifest;
import android.text.format.DateUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.database.GameDatabase;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class AnnounceHelper {
    public static void fetchAnnounces() {
        CoreNetClient.post(CoreUrls.QUERY_ANNOUNCE)
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        handleResponse((ACoreRequestPost) request, response);
                    }

                    public void handleResponse(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Any failure here, such as a missing "data" object or "notice_list"
                        // array, is swallowed, so a malformed response shows nothing.
                        try {
                            JSONObject data = response.data.getJSONObject("data");
                            ArrayList<AnnounceInfo> announceInfos = AnnounceInfo.parseList(data);
                            ArrayList<AnnounceInfo> toShow = filterAnnounces(announceInfos);
                            if (toShow.size() > 0) {
                                AnnounceFragment.showAnnounces(toShow);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });
    }

    /**
     * An entry is kept when it has never been shown (stored time zero or less) or when its rate
     * allows it again. Rate 1 allows it once per calendar day and rate 2 never again after the
     * first showing. Any other value, including the 0 that a missing rate parses to, allows it
     * after more than two hours: an entry shown 90 minutes ago is dropped because 90 is not above
     * 120.
     */
    private static ArrayList<AnnounceInfo> filterAnnounces(ArrayList<AnnounceInfo> infoList) {
        if (infoList.isEmpty()) {
            return infoList;
        }
        // Checked once for the whole list; without storage permission every update-version entry
        // is dropped before its timing is looked at.
        boolean isRuntimeStoragePermissionGranted = PermissionFragment.hasPermission(GlobalApplicationUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<AnnounceInfo> toShow = new ArrayList<>();
        for (AnnounceInfo info : infoList) {
            // Show records are keyed by the id written as a decimal string.
            long lastTimestamp = GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getAnnounceRecord().getShowTime("" + info.id);
            if (!isRuntimeStoragePermissionGranted && info.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.code) {
                // 无存储权限的情况下，不弹升级获取提示框
                continue;
            }
            if (lastTimestamp <= 0) {
                toShow.add(info);
            } else {
                long now = System.currentTimeMillis();
                switch (info.rate) {
                    case 1:
                        // 每天一次
                        if (!DateUtils.isToday(lastTimestamp)) {
                            toShow.add(info);
                        }
                        break;
                    case 2:
                        // 已展示过则不再展示
                        break;
                    default:
                        // 每2小时一次
                        if (now - lastTimestamp > DateUtils.HOUR_IN_MILLIS * 2) {
                            toShow.add(info);
                        }
                }
            }
        }
        return toShow;
    }
}
