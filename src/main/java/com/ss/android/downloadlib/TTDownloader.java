package com.ss.android.downloadlib;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine: one DownloadTask per url. bind/unbind/action are called on the main thread.
 */
public class TTDownloader {
    /** Downloads and order queries run here, one at a time. */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** The action button of a bound download. */
    private static final int ACTION_BUTTON = 2;
    private static volatile TTDownloader instance;
    private final Context context;
    private final DownloadConfigure configure = new DownloadConfigure(this);
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private TTDownloader(Context context) {
        this.context = context;
        GlobalInfo.setContext(context);
    }

    public static TTDownloader inst(Context context) {
        if (instance == null) {
            synchronized (TTDownloader.class) {
                if (instance == null) {
                    instance = new TTDownloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }

    public TTDownloader bind(int key, DownloadStatusChangeListener listener, DownloadModel model) {
        return bind(context, key, listener, model);
    }

    /**
     * Registers the model under its url (a url already known keeps its task) and the listener
     * under key, telling it the current state at once. A null listener only registers the model.
     */
    public TTDownloader bind(Context context, int key, DownloadStatusChangeListener listener, DownloadModel model) {
        DownloadTask task = tasks.get(model.getDownloadUrl());
        if (task == null) {
            task = new DownloadTask(this.context, model);
            tasks.put(model.getDownloadUrl(), task);
        } else {
            task.bind(model);
        }
        if (listener != null) {
            task.addListener(key, listener);
        }
        return this;
    }

    /** Drops every listener of the url, whatever key they were bound with; the download goes on. */
    public void unbind(String downloadUrl, int key) {
        DownloadTask task = tasks.get(downloadUrl);
        if (task != null) {
            task.removeListeners();
        }
    }

    /** actionType 2 is the button action on a bound url; anything else is ignored. */
    public void action(String downloadUrl, long id, int actionType, DownloadEventConfig eventConfig, DownloadController controller) {
        DownloadTask task = tasks.get(downloadUrl);
        if (task != null && actionType == ACTION_BUTTON) {
            task.action(eventConfig, controller);
        }
    }

    /** Downloading or paused. */
    public boolean isStarted(String downloadUrl) {
        DownloadTask task = tasks.get(downloadUrl);
        return task != null && task.isStarted();
    }

    /** The shown activity for dialogs, as the SDK tracks it from app start. */
    static Activity topActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Starts the engine: the builder's HTTP service fetches files, installs of bound packages are
     * watched, and stored orders are queried.
     */
    void init(DownloaderBuilder builder) {
        GlobalInfo.setHttpService(builder.getHttpService());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(DownloadTask.CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                for (DownloadTask task : tasks.values()) {
                    task.onPackageAdded(packageName);
                }
            }
        }, filter);
        OrderLoadTask orderLoadTask = new OrderLoadTask();
        orderLoadTask.manager = OrderDownloadManager.getInstance();
        EXECUTOR.execute(orderLoadTask);
    }
}
