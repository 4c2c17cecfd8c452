/*
 * A single DownloadInfo is the task's record of status and byte counts, and listeners get copies
 * of it as DownloadShortInfo. The volatile run counter links the threads: startDownload, pause and
 * onPackageAdded raise it, and a worker, failure or queued state that carries an older number does
 * nothing. A finished transfer renames its part file and then goes to onFinished, which shows a
 * dialog, does nothing, or starts the installer. Each status change also sends host events, calls
 * the monitor and updates a notification.
 */
package com.ss.android.downloadlib;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IPermissionCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.event.EventReporter;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One download url of the engine. A button action moves idle/failed -> downloading, downloading ->
 * paused, paused -> downloading (resumed from the ".tmp" part), finished -> installer, installed ->
 * app opened. Listeners are told on the main thread; bytes are fetched on TTDownloader's worker.
 */
class DownloadTask {
    /**
     * Status values kept in DownloadInfo; dispatch and showNotification map each one to a callback
     * and a text, and any other value is treated as idle.
     */
    static final int IDLE = 0;
    static final int DOWNLOADING = 1;
    static final int PAUSED = 2;
    static final int FAILED = 3;
    static final int FINISHED = 4;
    static final int INSTALLED = 5;
    /**
     * Channel id of every progress notification this class posts.
     */
    static final String CHANNEL_ID = "tt_download";
    /**
     * Codes for local failures; an HTTP failure uses the response code itself, for example 404.
     */
    private static final int ERROR_IO = 1;
    private static final int ERROR_NO_SPACE = 2;
    private static final int ERROR_NO_PERMISSION = 3;
    /**
     * Event tag used when the config is null or has no click-button tag.
     */
    private static final String DEFAULT_TAG = "download";

    private final Context context;
    /** Main thread only. */
    private final Map<Integer, DownloadStatusChangeListener> listeners = new HashMap<>();
    private final DownloadInfo info;
    /**
     * Written by bind and action and read on the worker thread; volatile makes each write visible
     * there.
     */
    private volatile DownloadModel model;
    private volatile DownloadEventConfig eventConfig;
    private volatile DownloadController controller;
    /**
     * Holds the request in flight so pause can cancel it from the main thread; cleared in
     * download's finally.
     */
    private volatile IDownloadHttpConnection connection;
    /** Raised by every start and pause: a worker whose run number is no longer current stops. */
    private volatile int run;

    DownloadTask(Context context, DownloadModel model) {
        this.context = context;
        this.model = model;
        // The id is the model id cast to int; bind keeps this same info when it swaps the model.
        info = new DownloadInfo((int) model.getId(), model.isNeedWifi());
        refresh();
    }

    /** A task that is not running takes the newly bound model and reads its state again. */
    synchronized void bind(DownloadModel model) {
        // A downloading or paused task keeps its model, so a rebind cannot change the url or file
        // under a running worker.
        if (!isStarted()) {
            this.model = model;
            refresh();
        }
    }

    /**
     * An installed package wins: the status is INSTALLED even when the file is also on disk. A
     * downloaded file sets cur and total to its length, so a non-empty file reports 100 percent.
     */
    private void refresh() {
        if (DownloadUtils.isAppInstalled(context, model.getPackageName())) {
            info.setStatus(INSTALLED);
        } else if (DownloadUtils.isDownloaded(model)) {
            File file = DownloadUtils.getDownloadFile(context, model);
            info.setTargetFilePath(file.getPath());
            info.setCurBytes(file.length());
            info.setTotalBytes(file.length());
            info.setStatus(FINISHED);
        } else {
            info.setStatus(IDLE);
        }
    }

    boolean isStarted() {
        // FAILED, FINISHED and INSTALLED count as not started, so bind may replace the model in
        // those states.
        return info.getStatus() == DOWNLOADING || info.getStatus() == PAUSED;
    }

    /** The listener is told the current state at once. */
    void addListener(int key, DownloadStatusChangeListener listener) {
        listeners.put(key, listener);
        // Dispatches directly rather than through notifyState, so the run check does not apply to
        // this first report.
        dispatch(listener, shortInfo(), percent());
    }

    void removeListeners() {
        listeners.clear();
    }

    /** The button action (main thread). */
    void action(DownloadEventConfig config, DownloadController controller) {
        // Replaced on every press; later events of the task, including those the worker sends, use
        // these.
        this.eventConfig = config;
        this.controller = controller;
        DownloadActionListener actionListener = GlobalInfo.getDownloadActionListener();
        if (actionListener != null) {
            actionListener.onItemClick(context, model, controller, config);
        }
        // IDLE, FAILED and any unknown status reach the default branch; a start after a failure
        // resumes from whatever .tmp part is left.
        switch (info.getStatus()) {
            case DOWNLOADING:
                clickEvent(config == null ? null : config.getClickPauseLabel());
                pause();
                break;
            case PAUSED:
                clickEvent(config == null ? null : config.getClickContinueLabel());
                start();
                break;
            case FINISHED:
                clickEvent(config == null ? null : config.getClickInstallLabel());
                install();
                break;
            case INSTALLED:
                // Only a SimpleDownloadEventConfig has an open label; with any other config the
                // click event goes out with a null label.
                clickEvent(config instanceof SimpleDownloadEventConfig ? ((SimpleDownloadEventConfig) config).getOpenLabel() : null);
                open();
                break;
            default:
                clickEvent(config == null ? null : config.getClickStartLabel());
                start();
                break;
        }
    }

    /** Without storage permission the host's checker asks on the shown activity; a denial fails the task. */
    private void start() {
        DownloadPermissionChecker checker = GlobalInfo.getDownloadPermissionChecker();
        Activity activity = TTDownloader.topActivity();
        // With no checker or no shown activity, permission is not checked and the download starts
        // at once.
        if (checker == null || activity == null || checker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
            return;
        }
        checker.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new IPermissionCallback() {
            @Override
            public void onGranted() {
                startDownload();
            }

            @Override
            public void onDenied(String permission) {
                // Passes run as read at this moment, so the stale check in fail lets it through
                // and the task turns FAILED.
                fail(run, new BaseException(ERROR_NO_PERMISSION, "permission denied: " + permission));
            }
        });
    }

    private void startDownload() {
        final int current;
        synchronized (this) {
            // Raising run under the lock invalidates any older worker and any state still queued;
            // the worker receives this number as current.
            current = ++run;
            info.setFailedException(null);
            info.setStatus(DOWNLOADING);
        }
        DownloadActionListener actionListener = GlobalInfo.getDownloadActionListener();
        if (actionListener != null) {
            actionListener.onItemStart(context, model, controller);
        }
        DownloadUIFactory uiFactory = GlobalInfo.getDownloadUIFactory();
        if (uiFactory != null && model.isShowToast()) {
            uiFactory.showToastWithDuration(0, context, model, "开始下载", null, Toast.LENGTH_SHORT);
        }
        // The map is copied before the loop so a listener that adds or removes listeners does not
        // break the iteration.
        for (DownloadStatusChangeListener listener : new ArrayList<>(listeners.values())) {
            listener.onDownloadStart(model, controller);
        }
        notifyState();
        // The transfer leaves the main thread here; download compares current with run first, so a
        // pause that lands before it runs makes it return at once.
        TTDownloader.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(current);
            }
        });
    }

    private void pause() {
        synchronized (this) {
            // The new number stops the worker loop at its next check and makes fail ignore the
            // error caused by the cancel.
            run++;
            info.setStatus(PAUSED);
        }
        IDownloadHttpConnection conn = connection;
        if (conn != null) {
            // Cancelling lets a worker blocked on the request give up; whatever it then throws
            // reaches fail, which drops it as stale.
            conn.cancel();
        }
        notifyState();
    }

    /** Worker thread: fetches the file into "<file>.tmp", resuming from its length, then renames it. */
    private void download(int current) {
        if (current != run) {
            return;
        }
        File file = DownloadUtils.getDownloadFile(context, model);
        File temp = new File(file.getPath() + ".tmp");
        // The length of a leftover part is the resume point; File.length gives 0 for a missing
        // file. For example, a 3000-byte part sends "Range: bytes=3000-".
        long cur = temp.length();
        IDownloadHttpConnection conn = null;
        OutputStream out = null;
        try {
            List<HttpHeader> headers = new ArrayList<>();
            if (model.getHeaders() != null) {
                for (Map.Entry<String, String> header : model.getHeaders().entrySet()) {
                    headers.add(new HttpHeader(header.getKey(), header.getValue()));
                }
            }
            if (cur > 0) {
                headers.add(new HttpHeader("Range", "bytes=" + cur + "-"));
            }
            IDownloadHttpService service = GlobalInfo.getHttpService();
            if (service == null) {
                throw new BaseException(ERROR_IO, "downloader not initialized");
            }
            // Also stored in the field so pause can cancel this request.
            conn = connection = service.downloadWithConnection(info.getId(), model.getDownloadUrl(), headers);
            if (conn == null) {
                throw new BaseException(ERROR_IO, "no response body");
            }
            int code = conn.getResponseCode();
            // Only 200 and 206 are accepted; any other status becomes the exception's error code,
            // so a 404 fails with code 404.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new BaseException(code, "http code " + code);
            }
            // A 200 means the server sent the whole file despite the range, so cur resets to 0 and
            // the part is overwritten rather than appended.
            if (code == HttpURLConnection.HTTP_OK) {
                cur = 0;
            }
            String length = conn.getResponseHeaderField("Content-Length");
            // total is the bytes kept plus Content-Length: 3000 on disk and a length of 7000 give
            // 10000. Without the header, total is -1 and percent stays 0; a non-numeric value
            // throws and ends in fail with ERROR_IO.
            long total = TextUtils.isEmpty(length) ? -1 : cur + Long.parseLong(length.trim());
            file.getParentFile().mkdirs();
            // Only the bytes still to come must fit: total 10000 with cur 3000 needs 7000 usable
            // bytes. An unknown total skips the check.
            if (total > 0 && file.getParentFile().getUsableSpace() < total - cur) {
                DownloadClearSpaceListener clearSpaceListener = GlobalInfo.getDownloadClearSpaceListener();
                if (clearSpaceListener != null) {
                    clearSpaceListener.clearStorageSpace();
                }
                throw new BaseException(ERROR_NO_SPACE, "not enough space");
            }
            info.setTotalBytes(total);
            info.setCurBytes(cur);
            // Appends when resuming; starts the part over when cur is 0.
            out = new FileOutputStream(temp, cur > 0);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            // State is posted only when the whole percent changes, not on every buffer read.
            int lastPercent = percent();
            int n;
            // run is checked before each read, so after a pause the loop stops at the next check
            // and the rename below is skipped.
            while (current == run && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                cur += n;
                info.setCurBytes(cur);
                if (percent() != lastPercent) {
                    lastPercent = percent();
                    notifyState();
                }
            }
            // Closed before the rename so the part is complete on disk; null keeps finally from
            // closing it again.
            out.close();
            out = null;
            // Checked again under the lock: a pause that came after the last read leaves the part
            // in place for a later resume instead of renaming it.
            synchronized (this) {
                if (current != run) {
                    return;
                }
                if (!temp.renameTo(file)) {
                    throw new BaseException(ERROR_IO, "cannot rename " + temp);
                }
                // total becomes the bytes actually written, so a non-empty file reports 100
                // percent even when no Content-Length came.
                info.setTotalBytes(cur);
                info.setTargetFilePath(file.getPath());
                info.setStatus(FINISHED);
            }
            completedEvent("download_finish");
            notifyState();
            monitor(null);
            // onFinished goes to the main thread because it may show a dialog or start an
            // activity; the event, state and monitor calls above are made from the worker.
            DownloadMainThreadExecutor.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    onFinished();
                }
            });
        } catch (Throwable e) {
            // Every throwable, including runtime errors and a read broken by cancel, goes through
            // fail; a BaseException keeps its code and anything else is wrapped as ERROR_IO with
            // its text.
            fail(current, e instanceof BaseException ? (BaseException) e : new BaseException(ERROR_IO, String.valueOf(e)));
        } finally {
            // Cleared on every exit so a later pause does not cancel a request that is already
            // over.
            connection = null;
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.end();
            }
        }
    }

    /**
     * The run check and the status change share the lock with startDownload and pause, so a stale
     * worker does not overwrite a newer state. The event extra carries fail_status (the error
     * code) and fail_msg.
     */
    private void fail(int current, BaseException exception) {
        synchronized (this) {
            // A pause cancels the connection: that is no failure.
            if (current != run) {
                return;
            }
            info.setFailedException(exception);
            info.setStatus(FAILED);
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("fail_status", exception.getErrorCode()).put("fail_msg", exception.getMessage());
        } catch (Exception ignored) {
        }
        // The failure event is sent without the click or completed switches; a non-empty failed
        // label of a SimpleDownloadEventConfig replaces "download_failed".
        String label = eventConfig instanceof SimpleDownloadEventConfig ? ((SimpleDownloadEventConfig) eventConfig).getDownloadFailedLabel() : null;
        sendEvent(TextUtils.isEmpty(label) ? "download_failed" : label, extra);
        notifyState();
        monitor(exception);
    }

    /**
     * Main thread. Unless the host intercepts auto-install (then the user is asked with a dialog,
     * when an activity is shown) or the app is in the background, the installer starts.
     */
    private void onFinished() {
        DownloadAutoInstallInterceptListener intercept = GlobalInfo.getDownloadAutoInstallInterceptListener();
        // The argument is always true here, so an intercept always leads to askInstall.
        if (intercept != null && intercept.installIntercept(true)) {
            askInstall();
            return;
        }
        AppStatusChangeListener appStatus = GlobalInfo.getAppStatusChangeListener();
        // In the background, nothing installs and nothing retries; the task stays FINISHED, so a
        // button press installs later.
        if (appStatus != null && appStatus.isAppInBackground()) {
            return;
        }
        install();
    }

    private void askInstall() {
        DownloadUIFactory uiFactory = GlobalInfo.getDownloadUIFactory();
        Activity activity = TTDownloader.topActivity();
        // Without a UI factory or a shown activity no dialog appears, and the task stays FINISHED
        // for a later press.
        if (uiFactory == null || activity == null) {
            return;
        }
        DownloadAlertDialogInfo dialogInfo = new DownloadAlertDialogInfo();
        dialogInfo.mContext = activity;
        dialogInfo.mTitle = model.getName();
        dialogInfo.mMessage = "下载完成，是否立即安装？";
        dialogInfo.mPositiveBtnText = "安装";
        dialogInfo.mNegativeBtnText = "取消";
        dialogInfo.mCancelableOnTouchOutside = true;
        dialogInfo.mDialogStatusChangedListener = new DownloadAlertDialogInfo.OnDialogStatusChangedListener() {
            @Override
            public void onPositiveBtnClick(DialogInterface dialog) {
                // Only this button acts; the negative button and cancel leave the task FINISHED.
                install();
            }

            @Override
            public void onNegativeBtnClick(DialogInterface dialog) {
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        uiFactory.showAlertDialog(dialogInfo);
    }

    /** Hands the APK to the installer through the file provider. */
    private void install() {
        File file = DownloadUtils.getDownloadFile(context, model);
        // The content uri, with read permission granted, lets the installer read the file from the
        // app's storage; getUriForFile throws for a file outside the provider's configured paths.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, GlobalInfo.getFileProviderAuthority(), file), model.getMimeType())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // Sent once startActivity returns, whatever the user then chooses.
        completedEvent("install_window_show");
    }

    private void open() {
        // Null when the package has no launcher activity or is gone; then nothing opens and no
        // open callback is sent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        DownloadActionListener actionListener = GlobalInfo.getDownloadActionListener();
        if (actionListener != null) {
            actionListener.onOpenApp(context, model, controller, eventConfig, model.getPackageName(), model.getName());
        }
    }

    /** Main thread: the package of this task was installed. */
    void onPackageAdded(String packageName) {
        // Ignores other packages and repeats; a matching package turns the task INSTALLED from any
        // other state, even idle.
        if (packageName == null || !packageName.equals(model.getPackageName()) || info.getStatus() == INSTALLED) {
            return;
        }
        synchronized (this) {
            // Raising run stops a still-running worker and drops its queued states, so a late
            // progress update cannot replace INSTALLED.
            run++;
            info.setStatus(INSTALLED);
        }
        completedEvent("install_finish");
        notifyState();
    }

    /** Click events of a non-ad model need the no-charge click event of a SimpleDownloadEventConfig. */
    private void clickEvent(String label) {
        DownloadEventConfig config = eventConfig;
        if (config == null || !config.isEnableClickEvent()) {
            return;
        }
        // Ad models need only isEnableClickEvent; any other config with a non-ad model sends
        // nothing.
        if (model.isAd() || (config instanceof SimpleDownloadEventConfig && ((SimpleDownloadEventConfig) config).isEnableNoChargeClickEvent())) {
            sendEvent(label, null);
        }
    }

    private void completedEvent(String label) {
        // Sent when the config is null, is not a SimpleDownloadEventConfig, or enables completed
        // events.
        if (!(eventConfig instanceof SimpleDownloadEventConfig) || ((SimpleDownloadEventConfig) eventConfig).isEnableCompletedEvent()) {
            sendEvent(label, null);
        }
    }

    private void sendEvent(String label, JSONObject extra) {
        DownloadEventConfig config = eventConfig;
        String tag = config == null || config.getClickButtonTag() == null ? DEFAULT_TAG : config.getClickButtonTag();
        EventReporter.getInstance().sendEvent(tag, label, extra, model, config, controller);
    }

    /**
     * Passes the live DownloadInfo and its current status: FINISHED with a null exception on
     * success, FAILED with the error on failure.
     */
    private void monitor(BaseException exception) {
        BaseDownloadMonitorListener monitorListener = GlobalInfo.getDownloadMonitorListener();
        if (monitorListener != null) {
            monitorListener.onAppDownloadMonitorSend(info, exception, info.getStatus());
        }
    }

    private int percent() {
        long total = info.getTotalBytes();
        // For example, 2500 of 10000 bytes gives 25. The product is a long, so large files do not
        // overflow before the division; a total of -1 or 0 gives 0.
        return total > 0 ? (int) (info.getCurBytes() * 100 / total) : 0;
    }

    private DownloadShortInfo shortInfo() {
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.updateFrom(info);
        return shortInfo;
    }

    /** A state posted from the worker is dropped when a start, pause or install has come since. */
    private void notifyState() {
        final int current;
        final DownloadShortInfo shortInfo;
        final int percent;
        // The snapshot, percent and run are read together under the lock, so the copy matches the
        // run number it carries.
        synchronized (this) {
            current = run;
            shortInfo = shortInfo();
            percent = percent();
        }
        DownloadMainThreadExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Compared when the runnable executes on the main thread, not when it was queued.
                if (current != run) {
                    return;
                }
                for (DownloadStatusChangeListener listener : new ArrayList<>(listeners.values())) {
                    dispatch(listener, shortInfo, percent);
                }
                // The notification follows the same filtered state as the listeners.
                showNotification(shortInfo, percent);
            }
        });
    }

    private static void dispatch(DownloadStatusChangeListener listener, DownloadShortInfo shortInfo, int percent) {
        // FAILED, FINISHED and INSTALLED pass no percent; IDLE and unknown values call onIdle.
        switch (shortInfo.status) {
            case DOWNLOADING:
                listener.onDownloadActive(shortInfo, percent);
                break;
            case PAUSED:
                listener.onDownloadPaused(shortInfo, percent);
                break;
            case FAILED:
                listener.onDownloadFailed(shortInfo);
                break;
            case FINISHED:
                listener.onDownloadFinished(shortInfo);
                break;
            case INSTALLED:
                listener.onInstalled(shortInfo);
                break;
            default:
                listener.onIdle();
                break;
        }
    }

    /** Progress notification of a model that shows one, built by the host's UI factory. */
    private void showNotification(DownloadShortInfo shortInfo, int percent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!model.isShowNotification() || manager == null) {
            return;
        }
        String text;
        switch (shortInfo.status) {
            case DOWNLOADING:
                text = "下载中 " + percent + "%";
                break;
            case PAUSED:
                text = "已暂停";
                break;
            case FAILED:
                text = "下载失败";
                break;
            case FINISHED:
                text = "下载完成";
                break;
            default:
                // IDLE and INSTALLED remove the task's notification instead of showing one.
                manager.cancel(info.getId());
                return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(model.getName())
                .setContentText(text);
        // Only a running download shows a bar; with 100 as the maximum, percent is used unchanged.
        if (shortInfo.status == DOWNLOADING) {
            builder.setProgress(100, percent, false);
        }
        DownloadUIFactory uiFactory = GlobalInfo.getDownloadUIFactory();
        // Without a host factory, the builder is built unchanged.
        Notification notification = uiFactory != null ? uiFactory.buildNotification(builder) : builder.build();
        // Keyed by the task's id, so each new state replaces the task's previous notification.
        manager.notify(info.getId(), notification);
    }
}
