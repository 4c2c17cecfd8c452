/*
 * Drives the staged SDK startup as a singleton: privacy check, runtime permissions, configuration
 * and service startup, then a chain that begins when AppLog reports device ids and ends with the
 * init success callback. Each stage starts the next one from a callback or a main-thread post, in
 * this order: privacy, permissions, config, services, id change, game option, optional upgrade
 * dialog, success. Only the main process goes past the privacy step, so other processes get core
 * setup and preferences but never reach the callback. The SharedPreferences handle opened in
 * startInit backs the privacy flag and the timestamp helpers.
 */
package com.ss.union.game.sdk.core.init;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.CrossPromotion.CrossPromotionManager;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;
import com.ss.union.game.sdk.core.SdkBuildConfig;
import com.ss.union.game.sdk.core.ad_mediation.AdMediationManager;
import com.ss.union.game.sdk.core.announce.AnnounceHelper;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigInitializer;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.checker.AdConfigChecker;
import com.ss.union.game.sdk.core.debug.DebugEnvMonitor;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.protect.GameProtectHelper;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.manager.RealNameManager;
import com.ss.union.game.sdk.core.splashEffect.SplashEffectManager;
import com.ss.union.game.sdk.core.upgrade.callback.AppUpgradeListener;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;
import com.ss.union.game.sdk.core.util.DanJuanUtils;
import com.ss.union.game.sdk.core.vapp.VUserInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class InitManager {
    public static final String TAG = "GameSdkInit";

    private volatile static InitManager instance;

    /**
     * Creates the singleton once with double-checked locking and starts the flow; later calls do
     * nothing even when they pass another callback, so only the first callback is ever notified.
     */
    public static void init(Context context, LGSdkInitCallback callback) {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                    instance.startInit(context, callback);
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
    public static InitManager getInstance() {
        return instance;
    }

    private InitManager() {
    }

    /**
     * Set once in startInit and read on the main thread in notifyInitSuccess; it may be null,
     * which that method tolerates.
     */
    private LGSdkInitCallback initCallback;

    private void startInit(Context context, LGSdkInitCallback callback) {
        this.initCallback = callback;
        //核心模块初始化
        GameSdkCoreInit.init(context);
        // Must run before the privacy check because isPrivacyAgreed reads prefs; the core init
        // above returns at once if it has already run.
        initPrefs(context);
        //多进程处理
        if (ProcessUtils.isMainProcess(context)) {
            // Non-main processes stop here, so they never request permissions or report init
            // success.
            checkPrivacyPolicy();
        }
    }

    private void checkPrivacyPolicy() {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        //未同意隐私，请求弹窗配置
        if (!isPrivacyAgreed()) {
            // Only when consent is not yet stored does the server decide whether the popup is
            // shown.
            ACoreRequestPost request = CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                    .param("device_platform", "android")
                    .param("package", DeviceUtils.getAppPackageName())
                    .param("version_name", DeviceUtils.getVersionName())
                    .param("version_code", DeviceUtils.getVersionCode());

            // The reply is handled inside this callback; both outcomes reach showPrivacyPolicy or
            // onPrivacyAgreed, which post to the main thread before going further.
            request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                @Override
                public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                    super.onNetError(coreRequest, response);
                    // A network failure is handled as no popup required, so startup continues
                    // without the dialog.
                    handlePrivacyResult(false);
                }


                @Override
                public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                    super.onNetSuccess(coreRequest, response);
                    boolean usePrivacyPopup = false;
                    try {
                        // If data or the field is missing, optBoolean's default or the caught
                        // exception leaves the flag false, which also skips the popup.
                        JSONObject body = response.data.optJSONObject("data");
                        usePrivacyPopup = body.optBoolean("use_privacy_popup");
                    } catch (Throwable throwable) {
                    }
                    handlePrivacyResult(usePrivacyPopup);
                }
            });
        } else {
            onPrivacyAgreed();
        }
    }

    private void handlePrivacyResult(boolean show) {
        if (show) {
            showPrivacyPolicy();
        } else {
            onPrivacyAgreed();
        }
    }

    /**
     * Shows the privacy dialog from a main-thread post; how the flow resumes after the user
     * answers is left to the fragment.
     */
    public void showPrivacyPolicy() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyFragment.show();
            }
        });
    }

    /**
     * Re-entry point after consent; the post keeps requestPermissions on the main thread whichever
     * thread calls this.
     */
    public void onPrivacyAgreed() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                requestPermissions();
            }
        });
    }

    private void requestPermissions() {
        // The list comes from the string-array resource lg_permission_request, with the five
        // permissions below passed as the default value.
        String[] permissions = ResourceUtils.getStringArray("lg_permission_request", new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        });

        LogUtils.log("checkPermission: " + Arrays.toString(permissions));
        // A null or empty list skips the dialog and continues with two empty result lists.
        if (permissions != null && permissions.length > 0) {
            PermissionFragment.show(false, permissions, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> success, List<String> fail) {
                    onPermissionResult(success, fail);
                }
            });
        } else {
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * The granted and denied lists are not used, so startup continues the same way whatever the
     * user chose.
     */
    public void onPermissionResult(List<String> success, List<String> fail) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                initAfterPermissions();
            }
        });
    }

    /**
     * ConfigInitializer runs before the service starters, which read ConfigManager and
     * AppIdManager values.
     */
    private void initAfterPermissions() {
        initConfig();
        initServices();
    }

    /**
     * AppLog is started before the ad SDK because initAdSdk reads the AppLog device id at the
     * moment it runs.
     */
    private void initServices() {
        initBlackWordConfig();
        initAppLog();
        initAdSdk();
        initChannelStats();
    }

    /**
     * The id-update listener drives the rest of startup: onAppLogIdChanged leads to
     * fetchGameOption and from there to notifyInitSuccess, so success is not reported until AppLog
     * delivers ids.
     */
    private void initAppLog() {
        AppLogManager.getInstance().init(GlobalApplicationUtils.getContext(), AppIdManager.apAppID(), ConfigManager.AppConfig.appChannel(), true);
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                onAppLogIdChanged(did, iid);
            }
        });

        // The OAID arrives separately and only updates the event headers.
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "", LGDetectionConstant.DetectionState.PASS);
    }

    /**
     * Starts ad mediation with the device id AppLog holds right now, then creates the download
     * manager with the application context and dumps the ad config check.
     */
    private void initAdSdk() {
        // 只有debug下才开启is_debug为true，用于观察日志
        AdMediationManager.init(AppIdManager.adAppID(), ConfigManager.AppConfig.appName(), AppLogManager.getInstance().getDid(), ConfigManager.AppConfig.isDebug(), new TTDownloadEventLogger() {
            @Override
            public void onV3Event(DownloadEventModel downloadEventModel) {
                LogUtils.log("OpenAdDownloadManager", "setTTAdConfig:onV3Even:" + downloadEventModel.toString());
            }

            @Override
            public void onEvent(DownloadEventModel downloadEventModel) {
                LogUtils.log("OpenAdDownloadManager", "setTTAdConfig:onEvent:" + downloadEventModel.toString());
                // Only plain events are forwarded to the download manager; v3 events are only
                // logged.
                OpenAdDownloadManager.getInstanceReady().handleEvent(downloadEventModel);
            }

            @Override
            public boolean shouldFilterOpenSdkLog() {
                return false;
            }
        });

        OpenAdDownloadManager.getInstance(GlobalApplicationUtils.getContext());
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "", LGDetectionConstant.DetectionState.PASS);
        new AdConfigChecker().dumpConfig(false);
    }

    private void initBlackWordConfig() {
        // Starts the protection helper with the AppLog app id, the debug flag and the
        // no-user-login setting, then records a page event.
        GameProtectHelper.init(AppIdManager.apAppID(), ConfigManager.AppConfig.isDebug(), ConfigManager.LoginConfig.isNoUserLogin());
        Map<String, String> data = new HashMap<>();
        data.put("blackword_request", "blackword_result");
        PageStater.onEvent("ohayoo_sdk_blackword", data);
    }

    private void initChannelStats() {
        String channel = ConfigManager.AppConfig.appChannel();
        Map<String, String> extra = new HashMap<>();
        // Inside the DanJuan virtual environment, the real channel moves into the extra map under
        // GameRealChannel, GameEnv is set to vapp, and the channel argument is blanked.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            extra.put("GameEnv", "vapp");
            extra.put("GameRealChannel", channel);
            channel = "";
        }
        ApmReporter.init(GlobalApplicationUtils.getContext(), AppIdManager.apAppID(), AppIdManager.sdkAid(), SdkBuildConfig.VERSION_CODE, "", channel, extra);
    }

    private void initConfig() {
        ConfigInitializer.init();
    }

    /**
     * Runs on each AppLog id update and repeats the whole chain, including notifyInitSuccess. The
     * common request parameters and event headers are refreshed first, so the requests started
     * below already carry the new ids.
     */
    private void onAppLogIdChanged(String did, String iid) {
        setCommonParams();
        EventJSONHeaders.getInstance().updateDid(did);
        EventJSONHeaders.getInstance().updateIid(iid);
        syncRealNameStatus();
        AdMediationManager.setDid(did);
        GameProtectHelper.setDeviceInfo(did, iid);
        requestAppId();
        CrossPromotionManager.requestUpdate();
        AnnounceHelper.fetchAnnounces();
        fetchGameOption();
        VUserInfoManager.refreshDeviceVUserInfo();
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.APP_LOG, "", LGDetectionConstant.DetectionState.PASS);
    }

    private void syncRealNameStatus() {
        // A locally stored user is synced by account; without one, only the device adult flag is
        // synced.
        User currentUser = LGAccountDataUtil.getCurrentUserLocal();
        if (currentUser != null) {
            RealNameManager.syncUser(currentUser);
        } else {
            RealNameManager.syncDeviceAdult(ConfigManager.RealName.Device.isAdult());
        }
    }

    /**
     * Sets the CoreNetClient common parameters from AppLog, AppIdManager, config and device info;
     * the dyAppKey and ttAppKey values and the IMEI-based uuid are added only when they are
     * non-empty.
     */
    private void setCommonParams() {
        CoreNetClient.commonParam("", AppLogManager.getInstance().getIid());
        CoreNetClient.commonParam("", AppIdManager.apAppID());
        CoreNetClient.commonParam("app_id", AppIdManager.lgAppID());
        CoreNetClient.commonParam("channel", ConfigManager.AppConfig.appChannel());
        CoreNetClient.commonParam("bd_did", AppLogManager.getInstance().getDid());
        CoreNetClient.commonParam("utm_campaign", "open");
        CoreNetClient.commonParam("utm_medium", "sdk");
        CoreNetClient.commonParam("sdk_version", String.valueOf(SdkBuildConfig.VERSION_CODE));
        CoreNetClient.commonParam("sdk_version_name", SdkBuildConfig.VERSION_NAME);
        CoreNetClient.commonParam("sdk_type", "lg_sdk");
        if (!TextUtils.isEmpty(AppIdManager.dyAppKey())) {
            CoreNetClient.commonParam("client_key_douyin", AppIdManager.dyAppKey());
        }
        if (!TextUtils.isEmpty(AppIdManager.ttAppKey())) {
            CoreNetClient.commonParam("client_key", AppIdManager.ttAppKey());
        }
        CoreNetClient.commonParam("app_name", ConfigManager.AppConfig.appName());
        CoreNetClient.commonParam("app_name_display", DeviceUtils.getAppName());
        CoreNetClient.commonParam("package", DeviceUtils.getAppPackageName());
        CoreNetClient.commonParam("version_code", "" + DeviceUtils.getVersionCode());
        CoreNetClient.commonParam("version_name", DeviceUtils.getVersionName());
        CoreNetClient.commonParam("device_platform", "android");
        CoreNetClient.commonParam("device_type", DeviceUtils.getBrand());
        CoreNetClient.commonParam("device_brand", DeviceUtils.getBrand());
        CoreNetClient.commonParam("device_model", DeviceUtils.getModel());
        CoreNetClient.commonParam("os_api", "" + DeviceUtils.getOsApi());
        CoreNetClient.commonParam("os_version", DeviceUtils.getOsVersion());

        String imei = DeviceUtils.getImei();
        if (!TextUtils.isEmpty(imei)) {
            CoreNetClient.commonParam("uuid", imei);
        }
    }

    private void requestAppId() {
        PageStater.V1.onEvent("request_appid", AppIdManager.secretAppId());
        // A fresh uuid is sent with each request, and the same value is reported in the error
        // event.
        final String uuid = UUID.randomUUID().toString();

        ACoreRequestGet request = CoreNetClient.get(CoreUrls.Init.URL_INIT_UPDATE_APP_ID)
                .urlParam("old", AppIdManager.secretAppId())
                .urlParam("uuid", uuid)
                .urlParam("timestamp", "" + System.currentTimeMillis())
                ;
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
            @Override
            public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestGet> coreRequest, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                super.onNetError(coreRequest, response);
                Map<String, Object> extra = new HashMap<>();
                extra.put("error_mgs", Log.getStackTraceString(response.error));
                // The error event carries the request uuid and the stack trace of the response
                // error.
                PageStater.V1.onEvent("request_appid_error", uuid, null, 0, 0L, "", extra);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestGet> coreRequest, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                super.onNetSuccess(coreRequest, response);
                // The app id is synced only when the message field is exactly success; any other
                // reply is dropped without an event.
                if (response != null && response.data != null && "success".equals(response.data.optString("message"))) {
                    String newAppid = response.data.optString("data");
                    AppIdManager.syncAppId(newAppid);
                    PageStater.V1.onEvent("get_appid", newAppid);
                }
            }
        });
    }

    private void fetchGameOption() {
        // Integer division: a reading of 2,400,000 from the kHz getter becomes 2400.
        final int cpuFreq = DeviceUtils.getCPUMaxFreqKHz() / 1000;
        // Divides by 1,048,576 with truncation, so 4,294,967,296 becomes 4096.
        final long memorySize = DeviceUtils.getTotalMemory() / (1024 * 1024);
        ACoreRequestPost request = CoreNetClient.post(CoreUrls.URL_CONFIG)
                .param("sup_record_screen", "1")
                .param("", memorySize)
                .param("cpu_freq", cpuFreq)
                .param("appID", AppIdManager.lgAppID());
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {

            @Override
            public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(coreRequest, response);
                RealNameLogEvent.onWindowCloseOrNotConfig();
                // On failure, startup still completes, but with no game option update and no
                // upgrade check.
                notifyInitSuccess();
            }

            @Override
            public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(coreRequest, response);
                RealNameLogEvent.onWindowCloseOrNotConfig();
                // The parsed option is stored before the upgrade check reads it.
                GameSDKOption option = GameSDKOption.fromJson(response.data);
                ConfigManager.GameOption.updateGameOption(option);
                handleUpgrade(option);
            }
        });
    }

    private void handleUpgrade(GameSDKOption option) {
        // No upgrade info or an empty url means there is nothing to show, so success is reported
        // at once.
        if (option.upgradeInfo == null || TextUtils.isEmpty(option.upgradeInfo.url)) {
            notifyInitSuccess();
            return;
        }

        // The default of -1 means that no tip has been recorded yet.
        long lastTipTime = SPUtils.getInstance().getLong("key_app_upgrade_tip_time", -1);

        // A non-forced upgrade is shown at most once per local calendar day: after a tip at 09:00,
        // a launch at 15:00 the same day skips it and the next day shows it again. A forced
        // upgrade is shown every time.
        if (!option.upgradeInfo.forceUpgrade && lastTipTime >= 0 && DateUtils.isToday(lastTipTime)) {
            notifyInitSuccess();
            return;
        }

        // The time is saved before the dialog appears, so a dismissed dialog still counts for
        // today.
        SPUtils.getInstance().put("key_app_upgrade_tip_time", System.currentTimeMillis());
        AppUpgradeFragment.show(option.upgradeInfo.title,
                option.upgradeInfo.content,
                option.upgradeInfo.url,
                option.upgradeInfo.version,
                option.upgradeInfo.forceUpgrade,
                new AppUpgradeListener() {
                    // Cancelling and completing both continue to init success.
                    @Override
                    public void onCancel() {
                        notifyInitSuccess();
                    }

                    @Override
                    public void onComplete() {
                        notifyInitSuccess();
                    }
                });
    }

    /**
     * Runs on the main thread with the callback first, so with InitDispatcher the SDK is marked
     * initialized and its listeners drained before the debug checks, the event report, the splash
     * notice and the anti-addiction start.
     */
    private void notifyInitSuccess() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
                DebugEnvMonitor.runChecks();
                DanJuanUtils.reportEvent();
                SplashEffectManager.onInitSuccess();
                AntiAddictionManager.getInstance().antiAddictionStart();
            }
        });
    }

    /**
     * Null until initPrefs runs; the accessors below catch any Throwable, so before that they
     * return false or -1, or do nothing.
     */
    SharedPreferences prefs;

    private void initPrefs(Context context) {
        prefs = context.getSharedPreferences("lg_init_config", Context.MODE_PRIVATE);
    }

    private boolean isPrivacyAgreed() {
        try {
            return prefs.getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Persists consent with apply, so later starts skip the privacy request.
     */
    public void setPrivacyAgreed() {
        try {
            prefs.edit().putBoolean("key_is_agree_privacy_policy", true).apply();
        } catch (Throwable t) {
        }
    }

    /**
     * Stores the value under the key plus _time, so saveTimestamp("foo", t) writes foo_time;
     * getTimestamp reads the same name and returns -1 when the entry is absent or the read fails.
     */
    public void saveTimestamp(String key, long timestamp) {
        try {
            prefs.edit().putLong(key + "_time", timestamp).apply();
        } catch (Throwable t) {
        }
    }

    public long getTimestamp(String key) {
        try {
            return prefs.getLong(key + "_time", -1);
        } catch (Throwable t) {
        }
        return -1;
    }

}
