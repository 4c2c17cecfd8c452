/*
 * Fetches the cross-promotion list from the server and shows or hides the floating promotion
 * window. requestUpdate posts to the update URL. On success the reply is parsed into items, and if
 * there are any they go to CrossPromotionDownloader on its own thread. show and dismiss make their
 * FloatWindowManager calls on the main thread and post themselves there when called from any other
 * thread.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import android.app.Activity;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.CrossPromotion.floatwindow.FloatWindowManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import java.util.List;

import org.json.JSONObject;

public class CrossPromotionManager {


    public static void requestUpdate() {
        CoreNetClient.post(CoreUrls.CrossPromotion.URL_CROSS_PROMOTION_UPDATE)
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        // Casts to the post request type so that handleResponse gets the typed
                        // JSON response.
                        handleResponse((ACoreRequestPost) request, response);
                    }

                    public void handleResponse(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // The base callback handles the success before the reply data is parsed.
                        super.onNetSuccess(request, response);
                        List<CrossPromotionItem> items = CrossPromotionItem.parseList(response.data);

                        LogUtils.log("CrossPromotion 线上下发的交叉推广资源素材数量为: " + items.size());

                        // When the reply has no items, nothing is downloaded and the database is
                        // left as it was.
                        if (items.size() > 0) {
                            CrossPromotionDownloader.startDownload(items);
                        }
                    }
                });

    }

    public static void show(final Activity activity, final int iconPosX, final int iconPosY) {
        if (MainThreadExecutor.isMainThread()) {
            FloatWindowManager.show(activity, iconPosX, iconPosY);
        } else {
            // The posted call repeats show with the same arguments; it then runs on the main
            // thread and takes the first branch.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, iconPosX, iconPosY);
                }
            });
        }
    }

    public static void dismiss() {
        if (MainThreadExecutor.isMainThread()) {
            FloatWindowManager.destroyDefault();
        } else {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
