/*
 * Holds one cross-promotion entry and turns the server's JSON reply into a list of them. parseList
 * reads the shared button settings from the "data" object, then builds one item through Builder
 * for each element of its "recommendations" array. Builder's defaults supply the button look when
 * the server leaves it out. Items expose only getters, so a built item never changes, and parsed
 * items start with the database status fields at their defaults.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.database.CrossPromotionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广数据单项
 */
public class CrossPromotionItem {

    /**
     * Key for this entry: the downloader builds the cache file name from it, and the database
     * video flag is looked up by it.
     */
    private int recId;
    private String title;
    private String appId;
    private String gameName;
    private String pkgName;
    private String videoUrl;
    private int gameId;
    private String downloadUrl;
    /**
     * Holds a CrossPromotionDao.PromotionStatus value; parseList always sets STATE_INIT.
     */
    private int downloadStatus;
    /**
     * parseList never sets videoDownloaded, videoLocalPath or showCount, so parsed items have
     * false, null and 0.
     */
    private boolean videoDownloaded;
    private String videoLocalPath;
    private int showCount;

    /**
     * The button look is shared by all items from one reply; non-empty server values replace the
     * Builder defaults.
     */
    private String buttonBgColor;
    private String buttonText;
    private String buttonTextColor;

    public int getRecId() {
        return recId;
    }

    public String getTitle() {
        return title;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public boolean isVideoDownloaded() {
        return videoDownloaded;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getButtonBgColor() {
        return buttonBgColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    /**
     * Copies every builder field once; because the item has no setters, later changes to the
     * builder do not reach an item already built.
     */
    private CrossPromotionItem(Builder builder) {
        recId = builder.recId;
        title = builder.title;
        appId = builder.appId;
        gameName = builder.gameName;
        pkgName = builder.pkgName;
        videoUrl = builder.videoUrl;
        gameId = builder.gameId;
        downloadUrl = builder.downloadUrl;
        downloadStatus = builder.downloadStatus;
        videoDownloaded = builder.videoDownloaded;
        videoLocalPath = builder.videoLocalPath;
        showCount = builder.showCount;
        buttonBgColor = builder.buttonBgColor;
        buttonText = builder.buttonText;
        buttonTextColor = builder.buttonTextColor;
    }

    /**
     * Returns an empty list, not null, when "data" or "recommendations" is missing.
     */
    public static List<CrossPromotionItem> parseList(JSONObject data) {
        List<CrossPromotionItem> list = new ArrayList<>();
        try {
            JSONObject contentData = data.optJSONObject("data");
            if (contentData != null) {
                // These three values are read once per reply and applied to every item built
                // below.
                String bgColor = contentData.optString("button_background_color");
                String text = contentData.optString("button_text");
                String textColor = contentData.optString("button_text_color");
                JSONArray array = contentData.optJSONArray("recommendations");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws when an element is not an object; the catch then
                        // ends the loop and the list keeps only the items built before it, so a
                        // bad third element yields two items.
                        JSONObject object = array.getJSONObject(i);
                        final CrossPromotionItem.Builder builder = new Builder();
                        // Through opt*, missing strings become "" and missing ints become 0. The
                        // download status is always STATE_INIT, and the video flag, local path and show count
                        // keep their builder defaults.
                        builder.setTitle(object.optString("title"))
                               .setPkgName(object.optString("pkg_name"))
                               .setGameName(object.optString("game_name"))
                               .setGameId(object.optInt("game_id"))
                               .setAppId(object.optString("app_id"))
                               .setRecId(object.optInt("rec_id"))
                               .setVideoUrl(object.optString("video_url"))
                               .setDownloadUrl(object.optString("download_url"))
                               .setDownloadStatus(CrossPromotionDao.PromotionStatus.STATE_INIT);
                        // Empty values are skipped so the Builder defaults stay in place.
                        if (!TextUtils.isEmpty(text)) builder.setButtonText(text);
                        if (!TextUtils.isEmpty(bgColor)) builder.setButtonBgColor(bgColor);
                        if (!TextUtils.isEmpty(textColor)) builder.setButtonTextColor(textColor);
                        // Items keep the order of the JSON array.
                        list.add(builder.build());
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed, not thrown, and the caller gets the partial list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A chainable builder: each setter returns this, as parseList relies on. Every field left
     * unset keeps Java's default of 0, false or null, except the three button fields.
     */
    public static final class Builder {
        private int recId;
        private String title;
        private String appId;
        private String gameName;
        private String pkgName;
        private String videoUrl;
        private int gameId;
        private String downloadUrl;
        private int downloadStatus;
        private boolean videoDownloaded;
        private String videoLocalPath;
        private int showCount;

        /**
         * Fallback button colours and label, used whenever the reply leaves them empty.
         */
        private String buttonBgColor = "#ffffd815";
        private String buttonText = "立即试玩！";
        private String buttonTextColor = "#000000";

        public Builder setRecId(int recId) {
            this.recId = recId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setDownloadStatus(int downloadStatus) {
            this.downloadStatus = downloadStatus;
            return this;
        }

        public Builder setVideoDownloaded(boolean videoDownloaded) {
            this.videoDownloaded = videoDownloaded;
            return this;
        }

        public Builder setVideoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
            return this;
        }

        public Builder setShowCount(int showCount) {
            this.showCount = showCount;
            return this;
        }

        public Builder setButtonBgColor(String buttonBgColor) {
            this.buttonBgColor = buttonBgColor;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setButtonTextColor(String buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new item from the current values.
         */
        public CrossPromotionItem build() {
            return new CrossPromotionItem(this);
        }
    }
}
