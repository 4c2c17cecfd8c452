// Stand-in for the analytics/device-id library. It makes this install's device id, install id and
// oaid once (random numeric strings), keeps them in SharedPreferences across restarts and, after
// init, reports them on the main thread to the data observers and the oaid observer. The v3 events
// and the header info it is given are kept in memory, where a run can read them (getEvents,
// getHeaderInfo); nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppLog {
    private static final String PREFS = "applog_stand_in";

    private static final List<IDataObserver> dataObservers = new ArrayList<>();
    private static IOaidObserver oaidObserver;
    private static final List<Event> events = new ArrayList<>();
    private static final Map<String, Object> headerInfo = new HashMap<>();
    private static InitConfig initConfig;
    private static volatile String did = "";
    private static volatile String iid = "";

    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        if (observer != null) {
            dataObservers.add(observer);
        }
    }

    public static synchronized void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    /**
     * Only the first call counts. The ids are loaded (or made) and reported in a task posted to
     * the main thread.
     */
    public static synchronized void init(final Context context, InitConfig config) {
        if (initConfig != null) {
            return;
        }
        initConfig = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadIds(context);
            }
        });
    }

    private static void loadIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String savedDid = prefs.getString("did", null);
        String savedIid = prefs.getString("iid", null);
        String oaid = prefs.getString("oaid", null);
        if (savedDid == null || savedIid == null || oaid == null) {
            savedDid = newId();
            savedIid = newId();
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("did", savedDid).putString("iid", savedIid).putString("oaid", oaid).commit();
        }
        did = savedDid;
        iid = savedIid;
        List<IDataObserver> observers;
        IOaidObserver oaidTarget;
        synchronized (AppLog.class) {
            observers = new ArrayList<>(dataObservers);
            oaidTarget = oaidObserver;
        }
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, "");
        }
        if (oaidTarget != null) {
            oaidTarget.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    private static String newId() {
        long bits = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
        return String.valueOf(1000000000000000L + bits % 9000000000000000L);
    }

    /**
     * "" until init has loaded the ids.
     */
    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static void onEventV3(String event, JSONObject params) {
        synchronized (events) {
            events.add(new Event(event, params));
        }
    }

    /**
     * Replaces the custom header fields.
     */
    public static void setHeaderInfo(Map<String, Object> info) {
        synchronized (headerInfo) {
            headerInfo.clear();
            if (info != null) {
                headerInfo.putAll(info);
            }
        }
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static Map<String, Object> getHeaderInfo() {
        synchronized (headerInfo) {
            return new HashMap<>(headerInfo);
        }
    }
}
