/*
 * Reads static SDK settings from Android resources into four holder classes when init runs. It
 * also keeps options delivered at runtime, real-name flags and anti-addiction state in three
 * key-value files through SPUtils. Until init has run, the resource-backed getters return their
 * field initializers. GameOption.updateGameOption hands each part of a GameSDKOption to its own
 * nested class, which writes that part to the lg_game_option file. The matching getters read those
 * values back with fixed defaults, so values survive restarts and a null part keeps what was
 * stored before. AntiAddiction also keeps a per-id, per-day trigger flag that forces the remaining
 * time to zero.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.database.GameDatabase;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.List;

/**
 * Only static members and nested static classes, so all state is either class-level fields filled
 * by init or preference files read on each call.
 */
public class ConfigManager {
    /**
     * Synchronized on the class, so two concurrent init calls cannot interleave their writes, but
     * the getters read the fields without taking this lock. The GameOption, RealName and
     * AntiAddiction groups need no loading step because every getter reads its preference file
     * directly.
     */
    public static synchronized void init() {
        // The four groups can load in any order, since each loadConfig reads only resources and
        // its own fields.
        AppConfig.loadConfig();
        LoginConfig.loadConfig();
        DanJuanConfig.loadConfig();
        PushConfig.loadConfig();
    }

    /**
     * Each field starts at the value shown and is overwritten by loadConfig from a resource, and
     * every getter returns its field as it stands.
     */
    public static final class AppConfig {
        private static String channel = "";
        // 应用名
        private static String name = "";
        // 公司名
        private static String companyName = "";
        // 公司注册地址
        private static String companyRegisterAddress = "";
        // 隐私协议更新日期
        private static String privacyUpdateTime = "";
        // 隐私协议生效日期
        private static String privacyValidTime = "";

        private static boolean ownProduct = false;

        // debug 开关
        private static boolean debug = false;
        // 请求昵称
        private static boolean needNickName = false;

        private static String logSchema = "";
        // Splash 特效开关
        private static boolean splashEffectSwitch = false;

        /**
         * The initializer -1 is also the fallback passed to getInteger, so ageTipsType returns -1
         * before init or when the resource yields the fallback.
         */
        private static int ageTipsValue = -1;

        /**
         * Starts at true, unlike most switches here, so the check stays on when the resource
         * yields the fallback.
         */
        private static boolean envCheckSwitch = true;

        /**
         * Also starts at true, so ad functions stay enabled unless lg_ad_function_switch turns
         * them off.
         */
        private static boolean adFunctionSwitch = true;

        /**
         * Kept as the logger prefix when lg_logger_prefix yields the fallback.
         */
        private static String prefix = "LG_LOGGER";

        /**
         * Each lookup passes the field's own current value as its fallback. On the first call that
         * is the initializer above; on a repeated init it is whatever the earlier call loaded.
         */
        private static void loadConfig() {
            channel = ResourceUtils.getString("lg_app_channel", channel);
            name = ResourceUtils.getString("lg_app_name", name);
            companyName = ResourceUtils.getString("lg_app_company_name", companyName);
            companyRegisterAddress = ResourceUtils.getString("lg_app_company_register_address", companyRegisterAddress);
            privacyUpdateTime = ResourceUtils.getString("lg_privacy_time_update", privacyUpdateTime);
            privacyValidTime = ResourceUtils.getString("lg_privacy_time_valid", privacyValidTime);
            ownProduct = ResourceUtils.getBoolean("lg_app_is_ohayoo_product", ownProduct);
            debug = ResourceUtils.getBoolean("lg_debug_switch", debug);
            needNickName = ResourceUtils.getBoolean("lg_need_request_nick_name", needNickName);
            logSchema = ResourceUtils.getString("lg_applog_scheme", logSchema);
            splashEffectSwitch = ResourceUtils.getBoolean("lg_splash_effect_switch", splashEffectSwitch);
            ageTipsValue = ResourceUtils.getInteger("lg_age_tips_type", ageTipsValue);
            adFunctionSwitch = ResourceUtils.getBoolean("lg_ad_function_switch", adFunctionSwitch);
            envCheckSwitch = ResourceUtils.getBoolean("lg_env_check_switch", envCheckSwitch);
            prefix = ResourceUtils.getString("lg_logger_prefix", prefix);
        }

        public static boolean appIsOhayooProduct() {
            return ownProduct;
        }

        public static String appName() {
            return name;
        }

        public static String appChannel() {
            return channel;
        }

        public static String appCompanyName() {
            return companyName;
        }

        public static String appCompanyRegisterAddress() {
            return companyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return privacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return privacyValidTime;
        }

        public static boolean isDebug() {
            return debug;
        }

        public static boolean needRequestNickSystem() {
            return needNickName;
        }

        public static String appLogSchema() {
            return logSchema;
        }

        public static boolean isOpenSplashEffect() {
            return splashEffectSwitch;
        }

        public static int ageTipsType() {
            return ageTipsValue;
        }

        public static boolean isOpenEnvCheck() {
            return envCheckSwitch;
        }

        public static boolean isOpenAdFunction() {
            return adFunctionSwitch;
        }

        public static String loggerPrefix() {
            return prefix;
        }
    }

    /**
     * loginModeValue is normalised in loadConfig to one of the three LoginMode codes, and the
     * predicates below compare against those codes by equality.
     */
    public static final class LoginConfig {
        // 登录方式
        private static int loginModeValue = LoginMode.NO_USE_LOGIN;

        /**
         * The codes are not ordered by meaning: LOGIN_SILENT is 1 and LOGIN_NORMAL is 2. Compare
         * by constant, never by range.
         */
        private interface LoginMode {
            /**
             * 不使用闪电账号
             */
            int NO_USE_LOGIN = -1;
            /**
             * 有滑窗
             */
            int LOGIN_NORMAL = 2;
            /**
             * 无滑窗
             */
            int LOGIN_SILENT = 1;
        }

        // 静默登录失败后是否显示 Toast
        private static boolean silentLoginFailToastSwitch = true;
        // 是否使用昵称系统
        private static boolean nickNameSystemSwitch = true;

        // OneKey SDK
        private static String oneKeyCMAppId = "";
        private static String oneKeyCMAppKey = "";

        private static String oneKeyCUAppId = "";
        private static String oneKeyCUAppKey = "";

        private static String oneKeyCTAppId = "";
        private static String oneKeyCTAppKey = "";


        private static void loadConfig() {
            // Unlike the other fields, the fallback here is NO_USE_LOGIN itself rather than the
            // current value, so a repeated init with no resource resets the mode.
            loginModeValue = ResourceUtils.getInteger("lg_account_login_mode", LoginMode.NO_USE_LOGIN);
            // Any value other than -1, 1 or 2 becomes NO_USE_LOGIN, and so does a missing resource
            // through the NO_USE_LOGIN fallback. Exactly one of isNoUserLogin, isSilentLogin and
            // isDialogLogin is therefore true.
            if (loginModeValue != LoginMode.NO_USE_LOGIN && loginModeValue != LoginMode.LOGIN_NORMAL && loginModeValue != LoginMode.LOGIN_SILENT) {
                loginModeValue = LoginMode.NO_USE_LOGIN;
            }
            // Both switches start at true, so the failure toast and the nickname system stay on
            // unless their resources turn them off.
            silentLoginFailToastSwitch = ResourceUtils.getBoolean("lg_account_silent_login_fail_show_toast_switch", silentLoginFailToastSwitch);
            nickNameSystemSwitch = ResourceUtils.getBoolean("lg_account_nick_name_system_switch", nickNameSystemSwitch);

            // Each carrier's id and key are read independently. Nothing here checks that both of a
            // pair are present, so either can be an empty string while the other is set.
            oneKeyCMAppId = ResourceUtils.getString("lg_account_one_key_app_id_cm", oneKeyCMAppId);
            oneKeyCMAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cm", oneKeyCMAppKey);

            oneKeyCUAppId = ResourceUtils.getString("lg_account_one_key_app_id_cu", oneKeyCUAppId);
            oneKeyCUAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cu", oneKeyCUAppKey);

            oneKeyCTAppId = ResourceUtils.getString("lg_account_one_key_app_id_ct", oneKeyCTAppId);
            oneKeyCTAppKey = ResourceUtils.getString("lg_account_one_key_app_key_ct", oneKeyCTAppKey);
        }

        public static boolean isNoUserLogin() {
            return loginModeValue == LoginMode.NO_USE_LOGIN;
        }

        public static boolean isSilentLogin() {
            return loginModeValue == LoginMode.LOGIN_SILENT;
        }

        public static boolean isDialogLogin() {
            return loginModeValue == LoginMode.LOGIN_NORMAL;
        }

        /**
         * Returns the normalised raw code: -1, 1 or 2 once loadConfig has run, and -1 before that.
         */
        public static int loginMode() {
            return loginModeValue;
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return silentLoginFailToastSwitch;
        }

        public static boolean isUseNickNameSystem() {
            return nickNameSystemSwitch;
        }

        public static String oneKeyCMAppID() {
            return oneKeyCMAppId;
        }

        public static String getOneKeyCMAppKey() {
            return oneKeyCMAppKey;
        }

        public static String oneKeyCUAppID() {
            return oneKeyCUAppId;
        }

        public static String getOneKeyCUAppKey() {
            return oneKeyCUAppKey;
        }

        public static String oneKeyCTAppID() {
            return oneKeyCTAppId;
        }

        public static String getOneKeyCTAppKey() {
            return oneKeyCTAppKey;
        }
    }

    /**
     * Single switch, off by default, read from one resource.
     */
    public static final class DanJuanConfig {
        private static boolean floatBallSwitch = false;

        private static void loadConfig() {
            floatBallSwitch = ResourceUtils.getBoolean("lg_dan_juan_float_ball_switch", floatBallSwitch);
        }

        public static boolean isOpenFloatBall() {
            return floatBallSwitch;
        }
    }

    /**
     * Holds one id/key or key/secret pair per push channel plus a debug switch. Every string stays
     * empty until loadConfig reads a value, and the getters return the strings untouched.
     */
    public static final class PushConfig {
        private static boolean debugSwitch = false;

        // 华为 Push
        private static String huaweiAppId = "";
        private static String huaweiAppKey = "";
        // 友盟 Push
        private static String umengAppKey = "";
        private static String umengMessageSecret = "";
        // 小米 Push
        private static String xiaomiAppId = "";
        private static String xiaomiAppKey = "";
        // 魅族 Push
        private static String meizuAppId = "";
        private static String meizuAppKey = "";
        // oppo Push
        private static String oppoAppSecret = "";
        private static String oppoAppKey = "";
        // vivo Push
        private static String vivoAppId = "";
        private static String vivoApiKey = "";

        /**
         * Separate from AppConfig.isDebug, with its own resource and its own default.
         */
        public static boolean isDebug() {
            return debugSwitch;
        }

        public static String getHw_app_id() {
            return huaweiAppId;
        }

        public static String getHw_app_key() {
            return huaweiAppKey;
        }

        public static String getUmeng_app_key() {
            return umengAppKey;
        }

        public static String getUmeng_message_secret() {
            return umengMessageSecret;
        }

        public static String getXm_app_id() {
            return xiaomiAppId;
        }

        public static String getXm_app_key() {
            return xiaomiAppKey;
        }

        public static String getMz_app_id() {
            return meizuAppId;
        }

        public static String getMz_app_key() {
            return meizuAppKey;
        }

        public static String getOppo_app_secret() {
            return oppoAppSecret;
        }

        public static String getOppo_app_key() {
            return oppoAppKey;
        }

        public static String getVivo_app_id() {
            return vivoAppId;
        }

        public static String getVivo_app_key() {
            return vivoApiKey;
        }

        /**
         * These resource names, apart from the debug switch, do not carry the lg_ prefix used by
         * the other groups, so the host resources must declare them under exactly these names.
         */
        private static void loadConfig() {
            // The fallback is the literal false rather than the field, so a repeated init resets
            // this switch whenever the resource yields the fallback.
            debugSwitch = ResourceUtils.getBoolean("lg_push_debug_switch", false);

            huaweiAppId = ResourceUtils.getString("huawei_appId", huaweiAppId);
            huaweiAppKey = ResourceUtils.getString("huawei_app_key", huaweiAppKey);

            umengAppKey = ResourceUtils.getString("umeng_app_key", umengAppKey);
            umengMessageSecret = ResourceUtils.getString("umeng_message_secret", umengMessageSecret);

            xiaomiAppId = ResourceUtils.getString("xiaomi_push_app_id", xiaomiAppId);
            xiaomiAppKey = ResourceUtils.getString("xiaomi_push_app_key", xiaomiAppKey);

            meizuAppId = ResourceUtils.getString("meizu_push_app_id", meizuAppId);
            meizuAppKey = ResourceUtils.getString("meizu_push_app_key", meizuAppKey);

            oppoAppKey = ResourceUtils.getString("oppo_push_app_key", oppoAppKey);
            oppoAppSecret = ResourceUtils.getString("oppo_push_app_secret", oppoAppSecret);

            vivoAppId = ResourceUtils.getString("vivo_app_id", vivoAppId);
            vivoApiKey = ResourceUtils.getString("vivo_api_key", vivoApiKey);
        }
    }

    /**
     * Options delivered at runtime and persisted in the lg_game_option file. The apply methods are
     * private and run only through updateGameOption, while the public readers return fixed
     * defaults for any key never written.
     */
    public static final class GameOption {

        /**
         * A null option does nothing. Each apply method returns early on its own null argument, so
         * a partial GameSDKOption updates only the groups it carries and leaves the other stored
         * values intact.
         */
        public static void updateGameOption(GameSDKOption option) {
            if (option != null) {
                ScreenRecord.applyScreenRecordSwitch(option.screenRecord);
                MV.applyMvSwitch(option.mv);
                // Besides preferences, this step can replace rows in the share-video table of
                // GameDatabase.
                HighQualityVideo.applyShareConfig(option.highQualityVideo);
                VE.applyVideoConfig(option.ve);
                // Can also log a Splash_ads event, since it reads back the group it just stored.
                SplashAdTest.applySplashConfig(option.splashAd);
                // antiAddiction is checked here because both the account and the device options
                // hang off it. A null account or device inside it is then handled by the apply
                // methods themselves.
                if (option.antiAddiction != null) {
                    AntiAddiction.Account.applyAccountOptions(option.antiAddiction.account);
                    AntiAddiction.Device.applyDeviceOptions(option.antiAddiction.device);
                }
                VApp.applyFloatBall(option.vApp);
                AgeTip.applyAgeTips(option.ageTip);
            }
        }

        /**
         * Float-ball settings read back with defaults: not shown, empty icon, and a fixed default
         * click address when nothing was stored.
         */
        public static final class VApp {
            private static final String floatBallCanShowKey = "sp_key_vapp_float_ball_can_show";
            private static final String floatBallIconKey = "sp_key_vapp_float_ball_icon";
            private static final String floatBallClickUrlKey = "sp_key_vapp_float_ball_click_url";

            /**
             * All three keys are overwritten together from a non-null vApp, so whatever value the
             * option holds for the icon or the address replaces the earlier stored one.
             */
            private static void applyFloatBall(GameSDKOption.VAppOption vApp) {
                if (vApp != null) {
                    getGameOptionPrefs().put(floatBallCanShowKey, vApp.floatBallCanShow);
                    getGameOptionPrefs().put(floatBallIconKey, vApp.floatBallIcon);
                    getGameOptionPrefs().put(floatBallClickUrlKey, vApp.floatBallClickUrl);
                }
            }

            public static boolean floatBallCanShow() {
                return getGameOptionPrefs().getBoolean(floatBallCanShowKey, false);
            }

            public static String floatBallIcon() {
                return getGameOptionPrefs().getString(floatBallIconKey, "");
            }

            public static String floatBallClickUrl() {
                return getGameOptionPrefs().getString(floatBallClickUrlKey, "https://community.example/v/front/community");
            }
        }

        /**
         * Stores the age-tip text; ageTipsContent returns an empty string until an option carrying
         * ageTip has been applied.
         */
        public static class AgeTip {
            private static final String ageTipsKey = "SP_KEY_AGE_TIPS_CONTENT";

            private static void applyAgeTips(GameSDKOption.AgeTipOption ageTip) {
                if (ageTip != null) {
                    getGameOptionPrefs().put(ageTipsKey, ageTip.ageTips);
                }
            }

            public static String ageTipsContent() {
                return getGameOptionPrefs().getString(ageTipsKey, "");
            }
        }

        /**
         * Rules for the real-name window, stored as two parallel key sets, one for Account and one
         * for Device. They share the lg_game_option file but use distinct key prefixes.
         */
        public static final class AntiAddiction {
            /**
             * Stored defaults are compared against these two strings. MINOR is also the value
             * returned when nothing has been saved.
             */
            public static final String ANTI_ADDICTION_UNVERIFIED_TEENAGE = "MINOR";
            public static final String ANTI_ADDICTION_UNVERIFIED_GUEST = "GUEST";

            /**
             * Defaults when nothing is stored: the window does not open on its own, it can be
             * closed, night play is allowed for both unverified and young users, and the
             * unverified default is MINOR.
             */
            public static final class Account {
                private static final String showRealNameWindowAutoKey = "sp_key_anti_addiction_account_show_real_name_window_auto";
                private static final String realNameWindowCanCloseKey = "sp_key_anti_addiction_account_real_name_window_can_close";
                private static final String canPlayInNightForUnRealNameKey = "sp_key_anti_addiction_account_can_play_in_night_for_unreal_name";
                private static final String canPlayInNightForYoungKey = "sp_key_anti_addiction_account_can_play_in_night_for_young";
                private static final String defaultAntiAddictionForUnRealNameKey = "sp_key_anti_addiction_account_default_anti_addiction_for_unreal_name";

                /**
                 * Writes all five keys as one group; a null option leaves the previously stored
                 * group untouched.
                 */
                private static void applyAccountOptions(GameSDKOption.AntiAddictionWindowOption option) {
                    if (option != null) {
                        getGameOptionPrefs().put(showRealNameWindowAutoKey, option.showRealNameWindowAuto);
                        getGameOptionPrefs().put(realNameWindowCanCloseKey, option.realNameWindowCanClose);
                        getGameOptionPrefs().put(canPlayInNightForUnRealNameKey, option.canPlayInNightForUnRealName);
                        getGameOptionPrefs().put(canPlayInNightForYoungKey, option.canPlayInNightForYoung);
                        getGameOptionPrefs().put(defaultAntiAddictionForUnRealNameKey, option.defaultAntiAddictionForUnRealName);
                    }
                }


                public static boolean isShowRealNameWindowAuto() {
                    return getGameOptionPrefs().getBoolean(showRealNameWindowAutoKey, false);
                }

                public static boolean isRealNameWindowCanClose() {
                    return getGameOptionPrefs().getBoolean(realNameWindowCanCloseKey, true);
                }

                public static boolean isCanPlayIn22To8ForUnRealName() {
                    return getGameOptionPrefs().getBoolean(canPlayInNightForUnRealNameKey, true);
                }

                public static boolean isCanPlayIn22To8ForYoung() {
                    return getGameOptionPrefs().getBoolean(canPlayInNightForYoungKey, true);
                }

                public static String getDefaultAntiAddictionForUnRealName() {
                    return getGameOptionPrefs().getString(defaultAntiAddictionForUnRealNameKey, ANTI_ADDICTION_UNVERIFIED_TEENAGE);
                }
            }

            /**
             * Same defaults as Account, read from device-prefixed keys, plus a helper that tests
             * the stored default against GUEST.
             */
            public static final class Device {
                private static final String showRealNameWindowAutoKey = "sp_key_anti_addiction_device_show_real_name_window_auto";
                private static final String realNameWindowCanCloseKey = "sp_key_anti_addiction_device_real_name_window_can_close";
                private static final String canPlayInNightForUnRealNameKey = "sp_key_anti_addiction_device_can_play_in_night_for_unreal_name";
                private static final String canPlayInNightForYoungKey = "sp_key_anti_addiction_device_can_play_in_night_for_young";
                private static final String defaultAntiAddictionForUnRealNameKey = "sp_key_anti_addiction_device_default_anti_addiction_for_unreal_name";

                private static void applyDeviceOptions(GameSDKOption.AntiAddictionWindowOption option) {
                    if (option != null) {
                        getGameOptionPrefs().put(showRealNameWindowAutoKey, option.showRealNameWindowAuto);
                        getGameOptionPrefs().put(realNameWindowCanCloseKey, option.realNameWindowCanClose);
                        getGameOptionPrefs().put(canPlayInNightForUnRealNameKey, option.canPlayInNightForUnRealName);
                        getGameOptionPrefs().put(canPlayInNightForYoungKey, option.canPlayInNightForYoung);
                        getGameOptionPrefs().put(defaultAntiAddictionForUnRealNameKey, option.defaultAntiAddictionForUnRealName);
                    }
                }

                public static boolean isShowRealNameWindowAuto() {
                    return getGameOptionPrefs().getBoolean(showRealNameWindowAutoKey, false);
                }

                public static boolean isRealNameWindowCanClose() {
                    return getGameOptionPrefs().getBoolean(realNameWindowCanCloseKey, true);
                }

                public static boolean isCanPlayIn22To8ForUnRealName() {
                    return getGameOptionPrefs().getBoolean(canPlayInNightForUnRealNameKey, true);
                }

                public static boolean isCanPlayIn22To8ForYoung() {
                    return getGameOptionPrefs().getBoolean(canPlayInNightForYoungKey, true);
                }

                public static String getDefaultAntiAddictionForUnRealName() {
                    return getGameOptionPrefs().getString(defaultAntiAddictionForUnRealNameKey, ANTI_ADDICTION_UNVERIFIED_TEENAGE);
                }

                /**
                 * True only when the stored string equals GUEST exactly. The MINOR default, any
                 * other value or a different letter case gives false.
                 */
                public static boolean defaultAntiAddictionForUnRealNamIsGuest() {
                    return ANTI_ADDICTION_UNVERIFIED_GUEST.equals(getDefaultAntiAddictionForUnRealName());
                }
            }
        }

        /**
         * Splash ad experiment. It stores a group, an enable flag and a frequency from the option,
         * and keeps a per-day load counter with its timestamp in the same file.
         */
        public static final class SplashAdTest {

            private static final String groupKey = "sp_key_splash_ad_config_group";
            private static final String enableKey = "sp_key_splash_ad_config_enable";
            private static final String frequencyKey = "sp_key_splash_ad_config_frequency";
            /**
             * Millisecond timestamp of the last isCanLoadAd call that passed the open and group
             * checks, used to detect a new day.
             */
            private static final String loadLastTimeKey = "sp_key_splash_ad_config_load_last_time";
            /**
             * Count of such calls on the day of that timestamp, whether or not they returned true.
             */
            private static final String loadTimesOnDayKey = "sp_key_splash_ad_config_load_times_on_day";

            /**
             * Group, enable and frequency are written before isEnterGroup reads them back, so the
             * event reports the group just applied. An unrecognised group string is still stored
             * but logs nothing.
             */
            private static void applySplashConfig(GameSDKOption.SplashAdOption splashAd) {
                if (splashAd != null) {
                    getGameOptionPrefs().put(groupKey, splashAd.group);
                    getGameOptionPrefs().put(enableKey, splashAd.enable);
                    getGameOptionPrefs().put(frequencyKey, splashAd.frequency);

                    if (isEnterGroup()) {
                        PageStater.V1.onEvent("Splash_ads", "group", getGroupType().getValue());
                    }
                }
            }

            /**
             * Enable is stored as an int. Only the exact value 1 opens the experiment, and the
             * missing default 0 keeps it closed.
             */
            public static boolean isOpen() {
                return getGameOptionPrefs().getInt(enableKey, 0) == 1;
            }

            /**
             * Group A counts as entering too. This is true for A, B1, B2 and B3 and false only for
             * a null, empty or unknown stored string.
             */
            public static boolean isEnterGroup() {
                return parseGroup() != null;
            }

            /**
             * Has a side effect: each call that passes the open and group checks stamps the time
             * and adds one to today's counter, even when it returns false, so call it once per
             * load decision. B1 loads on the first counted call of a day, B2 when the earlier
             * count is a multiple of the frequency, B3 always, and A never. Example, B2 with
             * frequency 3: counts 0, 1, 2, 3, 4 give true, false, false, true, false.
             */
            public static boolean isCanLoadAd() {
                boolean loadAd = false;
                boolean canExperimental = isOpen() && isEnterGroup();
                if (canExperimental) {
                    int todayTimes = getLoadTimesOnDay();
                    // 不是同一天，置为 0
                    if (!DateUtils.isSameDay(System.currentTimeMillis(), getGameOptionPrefs().getLong(loadLastTimeKey, 0L))) {
                        todayTimes = 0;
                    }

                    int adLoadFrequency = getAdLoadFrequency();
                    switch (getGroupType()) {
                        case B1:
                            if (todayTimes == 0) {
                                loadAd = true;
                            }
                            break;
                        case B2:
                            // A frequency of 0 or less means load on every call, and this test
                            // also keeps the modulo from dividing by zero.
                            if (adLoadFrequency <= 0 || todayTimes % adLoadFrequency == 0) {
                                loadAd = true;
                            }
                            break;
                        case B3:
                            loadAd = true;
                            break;
                        default:
                            break;
                    }

                    // Timestamp and counter are written after the decision, so the count used
                    // above is always the number of earlier counted calls on the same day.
                    getGameOptionPrefs().put(loadLastTimeKey, System.currentTimeMillis());
                    setLoadTimesOnDay(todayTimes + 1);
                }
                return loadAd;
            }

            /**
             * Never null: a null, empty or unknown stored group maps to A, for which isCanLoadAd
             * never loads.
             */
            public static GameSDKOption.SplashAdOption.SplashGroup getGroupType() {
                GameSDKOption.SplashAdOption.SplashGroup splashGroup = parseGroup();
                return splashGroup == null ? GameSDKOption.SplashAdOption.SplashGroup.A : splashGroup;
            }

            public static int getAdLoadFrequency() {
                return getGameOptionPrefs().getInt(frequencyKey, 0);
            }

            /**
             * Only the four known names reach valueOf, which throws IllegalArgumentException on
             * any other string, and TextUtils.isEmpty covers both null and empty. Matching is
             * case-sensitive, so "b1" is rejected.
             */
            private static GameSDKOption.SplashAdOption.SplashGroup parseGroup() {
                String group = getGameOptionPrefs().getString(groupKey);
                if (!TextUtils.isEmpty(group) && (group.equals("A") || group.equals("B1") || group.equals("B2") || group.equals("B3"))) {
                    return GameSDKOption.SplashAdOption.SplashGroup.valueOf(group);
                }
                return null;
            }

            private static int getLoadTimesOnDay() {
                return getGameOptionPrefs().getInt(loadTimesOnDayKey, 0);
            }

            private static void setLoadTimesOnDay(int times) {
                getGameOptionPrefs().put(loadTimesOnDayKey, times);
            }
        }

        /**
         * Video editing settings. Addresses, topic and checksums default to empty strings, and the
         * two MD5 getters return the stored checksum fields.
         */
        public static final class VE {
            private static final String useHuaWeiEncodingKey = "sp_key_ve_use_huawei_encoding";
            private static final String dyShareTopicKey = "sp_key_ve_dy_share_topic";
            private static final String effectDownloadUrlKey = "sp_key_effect_download_url";
            private static final String effectChecksumKey = "sp_key_effect_checksum";
            private static final String bgmDownloadUrlKey = "sp_key_bgm_download_url";
            private static final String bgmChecksumKey = "sp_key_bgm_checksum";

            /**
             * All six keys are overwritten together from a non-null ve.
             */
            private static void applyVideoConfig(GameSDKOption.VEOption ve) {
                if (ve != null) {
                    getGameOptionPrefs().put(useHuaWeiEncodingKey, ve.useHuaWeiEncoding);
                    getGameOptionPrefs().put(dyShareTopicKey, ve.dyShareTopic);
                    getGameOptionPrefs().put(effectDownloadUrlKey, ve.effectDownloadUrl);
                    getGameOptionPrefs().put(effectChecksumKey, ve.effectChecksum);
                    getGameOptionPrefs().put(bgmDownloadUrlKey, ve.bgmDownloadUrl);
                    getGameOptionPrefs().put(bgmChecksumKey, ve.bgmChecksum);
                }
            }

            public static boolean useHuaWeiEncoding() {
                return getGameOptionPrefs().getBoolean(useHuaWeiEncodingKey, false);
            }

            public static String getDyShareTopic() {
                return getGameOptionPrefs().getString(dyShareTopicKey, "");
            }

            public static String getEffectDownloadUrl() {
                return getGameOptionPrefs().getString(effectDownloadUrlKey, "");
            }

            public static String getEffectDownloadMD5() {
                return getGameOptionPrefs().getString(effectChecksumKey, "");
            }

            public static String getBgmDownloadUrl() {
                return getGameOptionPrefs().getString(bgmDownloadUrlKey, "");
            }

            public static String getBgmDownloadMD5() {
                return getGameOptionPrefs().getString(bgmChecksumKey, "");
            }
        }

        /**
         * A daily share count in preferences, plus the list of shareable videos kept in
         * GameDatabase.
         */
        public static final class HighQualityVideo {
            static final int noVideoCode = -3000;
            static final int timeoutCode = 30000;
            static final int dailyLimitCode = -3001;
            static final int networkErrorCode = 10002;
            static final String noVideoMessage = "您当前没有优质视频需要分享";
            static final String dailyLimitMessage = "本日分享次数已经用完,请明日再分享";
            static final String networkRequiredMessage = "请连接网络再分享";

            private static final String lastUpdateTimeKey = "sp_key_high_quality_video_last_update_time";
            private static final String shareCountKey = "sp_key_high_quality_video_share_count";

            /**
             * The share count is taken from the option only when no timestamp is stored yet, or
             * when the stored one is on an earlier day. A second update on the same day leaves the
             * stored count and timestamp as they are. Example: an update at 09:00 writes the
             * option's count; a later update at 15:00 keeps whatever the count is by then; the
             * first update next day writes the option's count again.
             */
            private static void applyShareConfig(GameSDKOption.HighQualityVideoOption highQuality) {
                if (highQuality != null) {
                    long lastUpdateTime = getGameOptionPrefs().getLong(lastUpdateTimeKey, 0L);
                    if (lastUpdateTime <= 0) {
                        getGameOptionPrefs().put(lastUpdateTimeKey, System.currentTimeMillis());
                        getGameOptionPrefs().put(shareCountKey, highQuality.getShareCount());
                    } else {
                        // 不是同一天时更新分享次数
                        if (!DateUtils.isSameDay(lastUpdateTime, System.currentTimeMillis())) {
                            getGameOptionPrefs().put(lastUpdateTimeKey, System.currentTimeMillis());
                            getGameOptionPrefs().put(shareCountKey, highQuality.getShareCount());
                        }
                    }

                    List<GameSDKOption.VideoShareConfig> videoShareConfigs = highQuality.getVideoShareConfigs();
                    // The table is replaced only with a non-empty list. A null or empty list keeps
                    // the rows already stored.
                    if (videoShareConfigs != null && videoShareConfigs.size() > 0) {
                        GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getShareVideo().replaceAll(videoShareConfigs);
                    }
                }
            }

            /**
             * Returns 0 until a share config has been applied at least once.
             */
            public static int getShareCount() {
                return getGameOptionPrefs().getInt(shareCountKey, 0);
            }

            /**
             * Which row comes next is decided by getNextVideoConfig in the share-video store, over
             * the rows written by applyShareConfig.
             */
            public static GameSDKOption.VideoShareConfig queryShouldShowVideo() {
                return GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getShareVideo().getNextVideoConfig();
            }
        }

        /**
         * Remote switch with status, code and message. mvEnable is false, the code is 0 and the
         * message is empty until an option arrives.
         */
        public static final class MV {
            private static final String switchStatusKey = "sp_key_mv_switch_status";
            private static final String switchCodeKey = "sp_key_mv_switch_code";
            private static final String switchMessageKey = "sp_key_mv_switch_message";

            private static void applyMvSwitch(GameSDKOption.MvOption mv) {
                if (mv != null) {
                    getGameOptionPrefs().put(switchStatusKey, mv.getSwitchStatus());
                    getGameOptionPrefs().put(switchCodeKey, mv.getSwitchCode());
                    getGameOptionPrefs().put(switchMessageKey, mv.getSwitchMessage());
                }
            }

            public static boolean mvEnable() {
                return getGameOptionPrefs().getBoolean(switchStatusKey, false);
            }

            public static int getCode() {
                return getGameOptionPrefs().getInt(switchCodeKey, 0);
            }

            public static String getMessage() {
                return getGameOptionPrefs().getString(switchMessageKey, "");
            }
        }

        /**
         * Same pattern as MV with its own keys: not enabled, code 0 and an empty message by
         * default.
         */
        public static final class ScreenRecord {
            private static final String switchStatusKey = "sp_key_record_screen_switch_status";
            private static final String switchCodeKey = "sp_key_record_screen_switch_code";
            private static final String switchMessageKey = "sp_key_record_screen_switch_message";

            private static void applyScreenRecordSwitch(GameSDKOption.ScreenRecordOption screenRecord) {
                if (screenRecord != null) {
                    getGameOptionPrefs().put(switchStatusKey, screenRecord.getSwitchStatus());
                    getGameOptionPrefs().put(switchCodeKey, screenRecord.getSwitchCode());
                    getGameOptionPrefs().put(switchMessageKey, screenRecord.getSwitchMessage());
                }
            }

            public static boolean recordScreenEnable() {
                return getGameOptionPrefs().getBoolean(switchStatusKey, false);
            }

            public static int getCode() {
                return getGameOptionPrefs().getInt(switchCodeKey, 0);
            }

            public static String getMessage() {
                return getGameOptionPrefs().getString(switchMessageKey, "");
            }
        }

        /**
         * Every GameOption reader and writer goes through this one named file, so key strings must
         * stay unique across the nested classes. The instance is looked up by name on each call.
         */
        private static SPUtils getGameOptionPrefs() {
            return SPUtils.getInstance("lg_game_option");
        }
    }

    /**
     * Device real-name result, written by callers through the update methods. Both flags default
     * to false and are stored independently, so nothing here ties isAdult to hasRealName.
     */
    public static final class RealName {
        public static class Device {
            private final static String hasRealNameKey = "sp_key_real_name_device_has_done";
            private final static String isAdultKey = "sp_key_real_name_device_is_adult";

            public static boolean hasRealName() {
                return getRealNamePrefs().getBoolean(hasRealNameKey, false);
            }

            public static void updateHasRealName(boolean hasRealName) {
                getRealNamePrefs().put(hasRealNameKey, hasRealName);
            }

            public static boolean isAdult() {
                return getRealNamePrefs().getBoolean(isAdultKey, false);
            }

            public static void updateIsAdult(boolean isAdult) {
                getRealNamePrefs().put(isAdultKey, isAdult);
            }
        }

        /**
         * Uses a different file name from the anti-addiction data, which triggerAnti clears as a
         * whole.
         */
        private static SPUtils getRealNamePrefs() {
            return SPUtils.getInstance("lg_game_real_name");
        }
    }

    /**
     * Per-account and per-device anti-addiction state copied from AntiAddictionInfo. Both live in
     * the one lg_game_anti_addiction file under different key prefixes.
     */
    public static final class AntiAddiction {
        public static class Account {
            private static final String idKey = "sp_key_anti_addiction_account_id";
            private static final String remainTimeKey = "sp_key_anti_addiction_account_remain_time";
            private static final String holidayKey = "sp_key_anti_addiction_account_is_holiday";
            private static final String minorLimitKey = "sp_key_anti_addiction_account_is_in_minor_limit";
            private static final String serverTimeKey = "sp_key_anti_addiction_account_server_time";

            /**
             * Null info is ignored. serverTime is handled as seconds: serverTime() falls back to
             * seconds, and triggerAnti multiplies it by 1000 before formatting a date.
             */
            public static void update(AntiAddictionInfo info) {
                if (info != null) {
                    SPUtils prefs = getAntiAddictionPrefs();
                    prefs.put(idKey, info.id);
                    prefs.put(remainTimeKey, info.remainingTime);
                    prefs.put(holidayKey, info.isHoliday);
                    prefs.put(minorLimitKey, info.isInMinorLimit);
                    prefs.put(serverTimeKey, info.serverTime);
                }
            }

            /**
             * Starts from a new AntiAddictionInfo, so any missing key keeps that object's own
             * initial value instead of a default chosen here.
             */
            public static AntiAddictionInfo info() {
                AntiAddictionInfo info = new AntiAddictionInfo();
                SPUtils prefs = getAntiAddictionPrefs();
                info.id = prefs.getString(idKey, info.id);
                info.remainingTime = prefs.getInt(remainTimeKey, info.remainingTime);
                info.isHoliday = prefs.getBoolean(holidayKey, info.isHoliday);
                info.isInMinorLimit = prefs.getBoolean(minorLimitKey, info.isInMinorLimit);
                info.serverTime = prefs.getLong(serverTimeKey, info.serverTime);
                return info;
            }

            /**
             * A missing, zero or negative stored time falls back to the device clock in seconds.
             * For example, the missing default -1 yields System.currentTimeMillis() / 1000.
             */
            public static long serverTime() {
                long time = getAntiAddictionPrefs().getLong(serverTimeKey, -1);
                return time <= 0 ? System.currentTimeMillis() / 1000 : time;
            }

            /**
             * A trigger flag for the stored id and server day forces 0. Otherwise a missing value,
             * read as -1, or any other negative value is clamped to 0.
             */
            public static int remainTime() {
                int remainTime = getAntiAddictionPrefs().getInt(remainTimeKey, -1);
                if (hasTriggered()) {
                    LogUtils.log("hasTriggerAnti remainTime set 0");
                    return 0;
                } else {
                    return remainTime < 0 ? 0 : remainTime;
                }
            }

            /**
             * Snapshots the account fields, wipes the whole file, writes the snapshot back and
             * then sets the flag under id, underscore, date. Reading info() before the clear is
             * what keeps the account values. Because Device shares this file, the clear also
             * erases every Device key and any older trigger flag. Example: id 42 and serverTime
             * 1700000000 give "42_" followed by formatDate of 1700000000000 milliseconds.
             */
            public static void triggerAnti() {
                AntiAddictionInfo info = info();
                getAntiAddictionPrefs().clear(true);
                update(info);
                String key = getAntiAddictionPrefs().getString(idKey, "") + "_" + DateUtils.formatDate(serverTime() * 1000);
                getAntiAddictionPrefs().put(key, true);
            }

            /**
             * Must build the key exactly as triggerAnti does. A different id or a different server
             * day gives another key, which reads false.
             */
            private static boolean hasTriggered() {
                String key = getAntiAddictionPrefs().getString(idKey, "") + "_" + DateUtils.formatDate(serverTime() * 1000);
                return getAntiAddictionPrefs().getBoolean(key, false);
            }

            /**
             * Defaults to false when no info has been stored.
             */
            public static boolean isHoliday() {
                return getAntiAddictionPrefs().getBoolean(holidayKey, false);
            }
        }

        /**
         * Mirror of Account with device-prefixed keys. Its triggerAnti clears the same shared
         * file, so it removes the Account keys and any account trigger flag as well.
         */
        public static class Device {
            private static final String idKey = "sp_key_anti_addiction_device_id";
            private static final String remainTimeKey = "sp_key_anti_addiction_device_remain_time";
            private static final String holidayKey = "sp_key_anti_addiction_device_is_holiday";
            private static final String minorLimitKey = "sp_key_anti_addiction_device_is_in_minor_limit";
            private static final String serverTimeKey = "sp_key_anti_addiction_device_server_time";

            public static void update(AntiAddictionInfo info) {
                if (info != null) {
                    SPUtils prefs = getAntiAddictionPrefs();
                    prefs.put(idKey, info.id);
                    prefs.put(remainTimeKey, info.remainingTime);
                    prefs.put(holidayKey, info.isHoliday);
                    prefs.put(minorLimitKey, info.isInMinorLimit);
                    prefs.put(serverTimeKey, info.serverTime);
                }
            }

            public static AntiAddictionInfo info() {
                AntiAddictionInfo info = new AntiAddictionInfo();
                SPUtils prefs = getAntiAddictionPrefs();
                info.id = prefs.getString(idKey, info.id);
                info.remainingTime = prefs.getInt(remainTimeKey, info.remainingTime);
                info.isHoliday = prefs.getBoolean(holidayKey, info.isHoliday);
                info.isInMinorLimit = prefs.getBoolean(minorLimitKey, info.isInMinorLimit);
                info.serverTime = prefs.getLong(serverTimeKey, info.serverTime);
                return info;
            }

            public static long serverTime() {
                long time = getAntiAddictionPrefs().getLong(serverTimeKey, -1);
                return time <= 0 ? System.currentTimeMillis() / 1000 : time;
            }

            public static int remainTime() {
                int remainTime = getAntiAddictionPrefs().getInt(remainTimeKey, -1);
                if (hasTriggered()) {
                    LogUtils.log("hasTriggerAnti remainTime set 0");
                    return 0;
                } else {
                    return remainTime < 0 ? 0 : remainTime;
                }
            }

            /**
             * Order matters here as in Account: read the snapshot, clear, restore the device
             * fields, then add today's flag.
             */
            public static void triggerAnti() {
                AntiAddictionInfo info = info();
                getAntiAddictionPrefs().clear(true);
                update(info);
                String key = getAntiAddictionPrefs().getString(idKey, "") + "_" + DateUtils.formatDate(serverTime() * 1000);
                getAntiAddictionPrefs().put(key, true);
            }

            /**
             * Key built the same way as in triggerAnti, from the stored device id and the server
             * day.
             */
            private static boolean hasTriggered() {
                String key = getAntiAddictionPrefs().getString(idKey, "") + "_" + DateUtils.formatDate(serverTime() * 1000);
                return getAntiAddictionPrefs().getBoolean(key, false);
            }

            public static boolean isHoliday() {
                return getAntiAddictionPrefs().getBoolean(holidayKey, false);
            }
        }

        /**
         * One file holds both Account and Device state, so clear in either triggerAnti acts on all
         * of it.
         */
        private static SPUtils getAntiAddictionPrefs() {
            return SPUtils.getInstance("lg_game_anti_addiction");
        }


    }
}
