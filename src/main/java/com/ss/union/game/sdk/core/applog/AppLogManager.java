/*
 * Puts the AppLog analytics library behind AppLogApi as one shared instance. init configures and
 * starts AppLog with a data observer and an OAID observer; event and id calls go straight through
 * to AppLog. Callers that want the device/install ids or the OAID register listeners. A listener
 * is called at once if the value is already known; otherwise it waits in a list until an observer
 * callback triggers notifyIdListeners or notifyOaidListeners. Those methods deliver once, guarded
 * by the idsNotified and oaidNotified flags, and then empty their list. updateUserInfo and
 * updateDeviceAdultInfo push an adult flag and local app id into AppLog's header under a single
 * key.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLogManager implements AppLogApi {

    /**
     * Keys of the JSON object that is stored in the AppLog header under HEADER_KEY.
     */
    private static final String LOCAL_APP_ID_KEY = "local_app_id";
    private static final String OPEN_ID_KEY = "open_id";
    private static final String IS_ADULT_KEY = "is_adult";
    private static final String HEADER_KEY = "lgsdk_header";

    /**
     * Pending listeners; each list is filled only while its value is missing and is cleared after
     * the one-time notification.
     */
    private final List<AppLogIdUpdateListener> idUpdateListeners = new ArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new ArrayList<>();

    private static AppLogManager instance = new AppLogManager();

    public static AppLogManager getInstance() {
        return instance;
    }

    /**
     * Last non-empty OAID, written only by OaidObserver; registerOaidListener reads it to decide
     * between an immediate callback and queueing.
     */
    private String oaid;
    /**
     * One-shot guards: after the first notification, later observer callbacks no longer reach the
     * notify loops.
     */
    private boolean idsNotified = false;
    private boolean oaidNotified = false;

    /**
     * Any exception during setup is logged and swallowed, so the caller gets no failure signal.
     */
    @Override
    public void init(Context context, String appLogAppId, String appLogChannel, boolean enablePlaySession) {
        try {
            LogUtils.log("appLog init() -- start：" + appLogAppId + ",appLogChannel:" + appLogChannel + ",enablePlaySession:" + enablePlaySession);
            InitConfig config = new InitConfig(appLogAppId, appLogChannel);
            config.setEnablePlay(enablePlaySession);
            config.setAbEnable(true);
            config.setAutoStart(true);
            // The logger has an empty body, so AppLog's internal log messages are discarded.
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                }
            });
            // The observers are attached before AppLog.init so they are already in place when init
            // starts.
            AppLog.addDataObserver(new DataObserver());
            AppLog.setOaidObserver(new OaidObserver());
            AppLog.init(context, config);
            LogUtils.log("appLog init() -- done");
        } catch (Exception e) {
            LogUtils.log(e, "appLog init fail");
        }
    }

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }

    @Override
    public void onEventV3(String eventName, JSONObject extra) {
        AppLog.onEventV3(eventName, extra);
    }

    /**
     * The text is parsed into JSON first; if parsing fails, the event is logged locally and
     * dropped without being sent.
     */
    @Override
    public void onEventV3(String eventName, String extra) {
        JSONObject params;
        try {
            params = new JSONObject(extra);
        } catch (Exception e) {
            LogUtils.log(e, "onEventV3 StringToJSONObject fail:" + "eventName:" + eventName + "extra:" + extra);
            return;
        }
        AppLog.onEventV3(eventName, params);
    }

    @Override
    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        // Both did and iid must be non-empty for an immediate callback; otherwise the listener is
        // queued. Registering the same listener twice queues it twice.
        if (TextUtils.isEmpty(AppLog.getDid()) || TextUtils.isEmpty(AppLog.getIid())) {
            idUpdateListeners.add(listener);
        } else {
            listener.onIdChanged(AppLog.getDid(), AppLog.getIid());
        }
    }

    @Override
    public void unRegisterIdUpdateListener(AppLogIdUpdateListener listener) {
        idUpdateListeners.remove(listener);
    }

    @Override
    public void registerOaidListener(AppLogOaidListener listener) {
        if (TextUtils.isEmpty(oaid)) {
            oaidListeners.add(listener);
        } else {
            listener.onOaidLoaded(oaid);
        }
    }

    @Override
    public void unRegisterOaidListener(AppLogOaidListener listener) {
        oaidListeners.remove(listener);
    }

    @Override
    public void updateUserInfo(String openId, String nickName, boolean isAdult, String localAppId) {
        // Builds {open_id, is_adult, local_app_id}, leaving out open_id when it is empty. For
        // example, isAdult true with an empty openId gives {"is_adult":1,"local_app_id":...}.
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(openId)) {
                json.put(OPEN_ID_KEY, openId);
            }
            json.put(IS_ADULT_KEY, isAdult ? 1 : 0);
            json.put(LOCAL_APP_ID_KEY, localAppId);
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put(HEADER_KEY, json);
            AppLog.setHeaderInfo(headerMap);
        } catch (Throwable throwable) {
            LogUtils.log(throwable, "用户成年信息AppLog同步失败");
        }
    }

    @Override
    public void updateDeviceAdultInfo(boolean isAdult, String localAppId) {
        try {
            // Same header as updateUserInfo but never carries open_id.
            JSONObject json = new JSONObject();
            json.put(IS_ADULT_KEY, isAdult ? 1 : 0);
            json.put(LOCAL_APP_ID_KEY, localAppId);
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put(HEADER_KEY, json);
            AppLog.setHeaderInfo(headerMap);
        } catch (Throwable throwable) {
            LogUtils.log(throwable, "设备成年信息AppLog同步失败");
        }
    }

    @Override
    public String getVersion() {
        return "5.5.6";
    }

    private void notifyOaidListeners(String oaid) {
        if (oaidNotified) {
            return;
        }
        oaidNotified = true;
        // Iterating over an array copy lets a listener unregister during its callback without a
        // ConcurrentModificationException on the list.
        AppLogOaidListener[] listeners = oaidListeners.toArray(new AppLogOaidListener[0]);
        for (AppLogOaidListener listener : listeners) {
            listener.onOaidLoaded(oaid);
        }
        oaidListeners.clear();
    }

    private void notifyIdListeners() {
        if (idsNotified) {
            return;
        }
        idsNotified = true;
        AppLogIdUpdateListener[] listeners = idUpdateListeners.toArray(new AppLogIdUpdateListener[0]);
        for (AppLogIdUpdateListener listener : listeners) {
            // did and iid are read from AppLog at notify time, not taken from the observer
            // callback arguments.
            listener.onIdChanged(AppLog.getDid(), AppLog.getIid());
        }
        idUpdateListeners.clear();
    }

    class DataObserver implements IDataObserver {

        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            LogUtils.log("onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid);
            // The check uses AppLog's own getters, so notification waits until both ids are
            // non-empty.
            if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                notifyIdListeners();
            }
        }

        @Override
        public void onRemoteIdGet(boolean changed, String oldDid, String did, String oldIid, String iid, String oldSsid, String ssid) {
            LogUtils.log("changed: " + changed + " onIdChanged did:" + oldDid + " newDid:" + did + " iid:" + oldIid + " newIid:" + iid + " ssid:" + oldSsid + " newSsid:" + ssid);
            // The changed flag is ignored; once idsNotified is set, later id changes are not
            // pushed to anyone.
            if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                notifyIdListeners();
            }
        }

        @Override
        public void onRemoteConfigGet(boolean changed, JSONObject config) {
        }

        @Override
        public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
        }

        @Override
        public void onAbVidsChange(String vids, String extra) {
        }
    }

    class OaidObserver implements IOaidObserver {
        @Override
        public void onOaidLoaded(Oaid oaid) {
            LogUtils.log("oaid: " + (oaid == null ? null : oaid.id));

            // A null or empty OAID is ignored, leaving the queued listeners waiting.
            if (oaid == null || TextUtils.isEmpty(oaid.id)) {
                return;
            }
            // The cache is set before notifying, so a listener registered during notification gets
            // an immediate callback.
            AppLogManager.this.oaid = oaid.id;
            notifyOaidListeners(oaid.id);
        }
    }
}
