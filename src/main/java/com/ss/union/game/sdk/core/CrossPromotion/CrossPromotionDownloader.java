/*
 * Fetches cross-promotion videos on a background thread and records them in the game database. run
 * first replaces all stored items with the new list. For each item it then derives a cache file
 * under the app's external downloads directory and downloads the video, unless the database
 * already marks that item's video as downloaded. A successful download is written back with the
 * file's absolute path.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MD5Utils;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import java.io.File;
import java.util.List;

class CrossPromotionDownloader extends Thread {

    private final List<CrossPromotionItem> items;
    private GameDatabase cache;

    CrossPromotionDownloader(List<CrossPromotionItem> items) {
        super("DownloadThread");
        this.items = items;
        cache = GameDatabase.getInstance(GlobalApplicationUtils.getContext());
    }

    public static void startDownload(List<CrossPromotionItem> items) {
        new CrossPromotionDownloader(items).start();
    }

    @Override
    public void run() {
        super.run();
        // An empty list returns before replaceAll, so the stored items stay as they were.
        if (items.isEmpty()) return;
        GameDatabase cache = this.cache;
        if (cache != null) {
            cache.getCrossPromotion().replaceAll(items);
        }
        for (CrossPromotionItem item : items) {
            downloadItem(item.getVideoUrl(), item.getRecId());
        }
    }

    private void downloadItem(String url, int recId) {
        Context context = GlobalApplicationUtils.getContext();
        File file = getCacheFile(context, url, recId);
        if (file == null) return;
        // An existing file counts only if the database also marks this recId's video as
        // downloaded; otherwise the file is deleted and fetched again.
        if (file.exists()) {
            if (cache.getCrossPromotion().countVideoDownloaded(recId) > 0) return;
            else file.delete();
        }
        if (CoreNetClient.netClient.download(url).download(file).isSuccess()) {
            cache.getCrossPromotion().updateVideoDownload(recId, true, file.getAbsolutePath());
        }
    }

    private File getCacheFile(Context context, String url, int recId) {
        if (context == null && context == null) return null;
        if (TextUtils.isEmpty(url)) return null;
        File file = null;
        // No file is made when external storage is not mounted, and downloadItem then skips the
        // item.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The name hashes url plus recId, so the same video under another recId gets its own
            // file.
            String fileName = MD5Utils.getMD5Str(url + recId) + ".mp4";
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        }
        return file;
    }
}
