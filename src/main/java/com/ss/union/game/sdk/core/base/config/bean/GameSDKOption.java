/*
 * Parses the config answer into one holder per feature section. fromJson looks up each section by
 * key and creates its holder only when that value is a JSON object. It then hands the section to
 * the holder's reader: read for the switch types and a static fromJson for the rest. All lookups
 * use org.json opt calls, so a missing key or a value of the wrong type falls back to a default
 * instead of throwing. The result is a plain data holder with public fields or getters and no
 * further logic.
 */
package com.ss.union.game.sdk.core.base.config.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game options the server's config answer hands out (CoreUrls.URL_CONFIG). A section the
 * answer leaves out stays null, so ConfigManager keeps its earlier values; antiAddiction always
 * exists (its account/device parts may be null). Values missing inside a section take the same
 * defaults as ConfigManager's getters, except float_ball_click_url, which reads as empty.
 */
public class GameSDKOption {
    public ScreenRecordOption screenRecord;
    public MvOption mv;
    public HighQualityVideoOption highQualityVideo;
    public VEOption ve;
    public SplashAdOption splashAd;
    /**
     * Created up front so callers can read antiAddiction without a null check; only its account
     * and device parts follow the rule that an absent section stays null.
     */
    public AntiAddictionOption antiAddiction = new AntiAddictionOption();
    public VAppOption vApp;
    public AgeTipOption ageTip;
    public UpgradeInfo upgradeInfo;

    /**
     * Reads the answer's "data" object (or the object itself when it has none); never null.
     */
    public static GameSDKOption fromJson(JSONObject json) {
        GameSDKOption option = new GameSDKOption();
        // A null answer gives an option whose sections are all null except the empty antiAddiction
        // holder.
        if (json == null) {
            return option;
        }
        // Accepts both the wrapped form with a data object and the bare sections object; if data
        // exists but is not an object, optJSONObject returns null and the outer object is read
        // instead.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        JSONObject o;
        // A section sent as a string, an array or JSON null is not a JSON object here, so it is
        // handled like a missing section and its field stays null.
        if ((o = data.optJSONObject("screen_record")) != null) {
            option.screenRecord = new ScreenRecordOption();
            option.screenRecord.read(o);
        }
        if ((o = data.optJSONObject("mv")) != null) {
            option.mv = new MvOption();
            option.mv.read(o);
        }
        if ((o = data.optJSONObject("high_quality_video")) != null) {
            option.highQualityVideo = HighQualityVideoOption.fromJson(o);
        }
        if ((o = data.optJSONObject("ve")) != null) {
            option.ve = VEOption.fromJson(o);
        }
        if ((o = data.optJSONObject("splash_ad")) != null) {
            option.splashAd = SplashAdOption.fromJson(o);
        }
        if ((o = data.optJSONObject("anti_addiction")) != null) {
            // optJSONObject gives null for a missing part and AntiAddictionWindowOption.fromJson
            // passes null through, so an anti_addiction object holding only device leaves account
            // null.
            option.antiAddiction.account = AntiAddictionWindowOption.fromJson(o.optJSONObject("account"));
            option.antiAddiction.device = AntiAddictionWindowOption.fromJson(o.optJSONObject("device"));
        }
        if ((o = data.optJSONObject("vapp")) != null) {
            option.vApp = VAppOption.fromJson(o);
        }
        if ((o = data.optJSONObject("age_tip")) != null) {
            option.ageTip = new AgeTipOption();
            // optString without a default gives an empty string when age_tips is missing.
            option.ageTip.ageTips = o.optString("age_tips");
        }
        if ((o = data.optJSONObject("upgrade_info")) != null) {
            option.upgradeInfo = UpgradeInfo.fromJson(o);
        }
        return option;
    }

    /**
     * A feature switch: on/off, with the server's code and message for the off case.
     */
    public static class SwitchOption {
        private boolean switchStatus;
        private int switchCode;
        private String switchMessage = "";

        /**
         * Package-private, so only fromJson fills switches; a section without these keys reads as
         * off, with code 0 and an empty message.
         */
        void read(JSONObject o) {
            switchStatus = o.optBoolean("switch_status", false);
            switchCode = o.optInt("switch_code", 0);
            switchMessage = o.optString("switch_message");
        }

        public boolean getSwitchStatus() {
            return switchStatus;
        }

        public int getSwitchCode() {
            return switchCode;
        }

        public String getSwitchMessage() {
            return switchMessage;
        }
    }

    public static class ScreenRecordOption extends SwitchOption {
    }

    public static class MvOption extends SwitchOption {
    }

    public static class HighQualityVideoOption {
        private int shareCount;
        /**
         * Final and filled in place; getVideoShareConfigs returns this same list, so a caller that
         * changes it changes the option.
         */
        private final List<VideoShareConfig> videoShareConfigs = new ArrayList<>();

        static HighQualityVideoOption fromJson(JSONObject o) {
            HighQualityVideoOption option = new HighQualityVideoOption();
            option.shareCount = o.optInt("share_count", 0);
            JSONArray videos = o.optJSONArray("video_share_configs");
            // The null test in the loop condition turns a missing or non-array video_share_configs
            // into an empty list. Entries that are not objects are skipped, so the array [obj, 5,
            // obj] gives two configs.
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject v = videos.optJSONObject(i);
                if (v != null) {
                    VideoShareConfig config = new VideoShareConfig();
                    // showCount is never read from the answer and stays 0; a missing video_id also
                    // reads as 0.
                    config.videoId = v.optInt("video_id");
                    config.videoUrl = v.optString("video_url");
                    config.coverImage = v.optString("cover_image");
                    option.videoShareConfigs.add(config);
                }
            }
            return option;
        }

        public int getShareCount() {
            return shareCount;
        }

        public List<VideoShareConfig> getVideoShareConfigs() {
            return videoShareConfigs;
        }
    }

    public static class VideoShareConfig {
        public int videoId;
        public int showCount;
        public String videoUrl;
        public String coverImage;
    }

    public static class VEOption {
        public boolean useHuaWeiEncoding;
        public String dyShareTopic;
        public String effectDownloadUrl;
        public String effectChecksum;
        public String bgmDownloadUrl;
        public String bgmChecksum;

        static VEOption fromJson(JSONObject o) {
            VEOption option = new VEOption();
            option.useHuaWeiEncoding = o.optBoolean("use_huawei_encoding", false);
            option.dyShareTopic = o.optString("dy_share_topic");
            option.effectDownloadUrl = o.optString("effect_download_url");
            option.effectChecksum = o.optString("effect_checksum");
            option.bgmDownloadUrl = o.optString("bgm_download_url");
            option.bgmChecksum = o.optString("bgm_checksum");
            return option;
        }
    }

    public static class SplashAdOption {
        /** Experiment group name: A, B1, B2 or B3. */
        public String group;
        /** 1 = the splash-ad experiment is on. */
        public int enable;
        /** B2: load on every frequency-th chance of a day. */
        public int frequency;

        static SplashAdOption fromJson(JSONObject o) {
            SplashAdOption option = new SplashAdOption();
            option.group = o.optString("group");
            // enable and frequency default to 0, so a section without them reads as experiment
            // off; a missing group reads as an empty string, which matches no SplashGroup name.
            option.enable = o.optInt("enable", 0);
            option.frequency = o.optInt("frequency", 0);
            return option;
        }

        public enum SplashGroup {
            A, B1, B2, B3;

            /**
             * Returns the constant's name, which is the text group carries, so
             * SplashGroup.B2.getValue().equals(option.group) tests for that group.
             */
            public String getValue() {
                return name();
            }
        }
    }

    public static class AntiAddictionOption {
        public AntiAddictionWindowOption account;
        public AntiAddictionWindowOption device;
    }

    public static class AntiAddictionWindowOption {
        public boolean showRealNameWindowAuto;
        public boolean realNameWindowCanClose;
        public boolean canPlayInNightForUnRealName;
        public boolean canPlayInNightForYoung;
        /** MINOR or GUEST. */
        public String defaultAntiAddictionForUnRealName;

        static AntiAddictionWindowOption fromJson(JSONObject o) {
            // Null in, null out; this is how a missing account or device part stays null.
            if (o == null) {
                return null;
            }
            AntiAddictionWindowOption option = new AntiAddictionWindowOption();
            // Defaults for missing keys: the window is not shown automatically, it can be closed,
            // night play is allowed for users without real name and for young users, and users
            // without real name are treated as MINOR.
            option.showRealNameWindowAuto = o.optBoolean("show_real_name_window_auto", false);
            option.realNameWindowCanClose = o.optBoolean("real_name_window_can_close", true);
            option.canPlayInNightForUnRealName = o.optBoolean("can_play_in_night_for_unreal_name", true);
            option.canPlayInNightForYoung = o.optBoolean("can_play_in_night_for_young", true);
            option.defaultAntiAddictionForUnRealName = o.optString("default_anti_addiction_for_unreal_name", "MINOR");
            return option;
        }
    }

    public static class VAppOption {
        public boolean floatBallCanShow;
        public String floatBallIcon;
        public String floatBallClickUrl;

        static VAppOption fromJson(JSONObject o) {
            VAppOption option = new VAppOption();
            // The float ball stays hidden unless the answer turns it on.
            option.floatBallCanShow = o.optBoolean("float_ball_can_show", false);
            option.floatBallIcon = o.optString("float_ball_icon");
            option.floatBallClickUrl = o.optString("float_ball_click_url");
            return option;
        }
    }

    public static class AgeTipOption {
        public String ageTips;
    }

    /**
     * The upgrade prompt: shown when url is set.
     */
    public static class UpgradeInfo {
        public String url;
        public boolean forceUpgrade;
        public String title;
        public String content;
        public String version;

        static UpgradeInfo fromJson(JSONObject o) {
            UpgradeInfo info = new UpgradeInfo();
            // A missing url reads as an empty string, so no prompt is shown; force_upgrade
            // defaults to false.
            info.url = o.optString("url");
            info.forceUpgrade = o.optBoolean("force_upgrade", false);
            info.title = o.optString("title");
            info.content = o.optString("content");
            info.version = o.optString("version");
            return info;
        }
    }
}
