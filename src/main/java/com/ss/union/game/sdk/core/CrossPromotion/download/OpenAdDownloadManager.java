/*
 * Runs the cross-promotion app downloads on the shared TTDownloader and reports their events.
 * getInstance keeps the application context. getInstanceReady configures the downloader when no
 * event logger is registered yet, installing the permission checker, event logger, UI factory,
 * network factory, settings and listeners. Callers bind one model per id with bindDownload.
 * download then asks for the storage permissions, saves an AdClickRecord to the game database and
 * starts the downloader action for the bound model's URL. Downloader events come back through the
 * logger into handleEvent, which filters them, joins them with the saved record and reports them
 * through PageStater.
 */
package com.ss.union.game.sdk.core.CrossPromotion.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.config.IPermissionCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.database.GameDatabase;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAdDownloadManager {
    public static String LOG_TAG = "OpenAdDownloadManager";
    /**
     * Singleton created by getInstance(Context); getInstanceReady reads it but never creates it.
     */
    private static OpenAdDownloadManager instance;
    /**
     * Always the application context, as passed in by getInstance, so the singleton never holds
     * the caller's Activity.
     */
    private Context context;
    /**
     * Keyed by the downloadID given to bindDownload. download looks models up by viewToken, so
     * callers must bind with the viewToken as the id. unbindDownload leaves the entry in place.
     */
    private Map<Long, DownloadModel> downloadModels = new HashMap<>();
    /**
     * Set as the extra value of every model built by buildModel; handleEvent compares each event's
     * ext value with it and drops the event when they differ.
     */
    private final static long AD_EXTRA_VALUE = 100001;
    /**
     * Stored under download_notification_config by buildDownloadSettings as a JSON string, not as
     * a nested object. It sets both resume intervals to 10000 and both notification show counts to
     * 3.
     */
    private final static String DOWNLOAD_CONFIG_JSON = "{\"min_resume_failed_interval_time\":10000,\"min_resume_uninstall_interval_time\":10000,\"max_resume_failed_notification_show_count\":3,\"max_resume_uninstall_notification_show_count\":3}";

    private OpenAdDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Configures the downloader first if no event logger is registered yet; the logger is the
     * marker that configureDownloader has run. getInstance(Context) must have been called before,
     * because instance is used without a null check.
     */
    public static OpenAdDownloadManager getInstanceReady() {
        DownloadEventLogger logger = GlobalInfo.getDownloadEventLogger();
        if (logger == null) {
            instance.configureDownloader();
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; later calls ignore their
     * context and return the existing one. It does not configure the downloader; getInstanceReady
     * does that.
     */
    public static synchronized OpenAdDownloadManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so an Activity passed here
            // is not kept alive by the singleton.
            instance = new OpenAdDownloadManager(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * The downloadID becomes the model id, and every model carries AD_EXTRA_VALUE, the value
     * handleEvent checks on incoming events.
     */
    private DownloadModel buildModel(long downloadID, String url, String packageName, String appName, String versionName) {
        return new SimpleDownloadModel.Builder().setId(downloadID).setVersionName(versionName).setDownloadUrl(url).setPackagName(packageName).setName(appName).setExtraValue(AD_EXTRA_VALUE).build();
    }

    /**
     * 如果forceAutoInstall == true 弹窗 ,取消下载,会弹出确认对话框
     * 如果forceAutoInstall == false ,取消下载,不弹出对话框(因为自动安装,所以不做拦截)
     */
    public void setAutoInstallIntercept(Context context, final boolean forceAutoInstall) {
        // Replaces the listener set by configureDownloader on the shared configure, so it applies to
        // all downloads. The return value is the inverse of forceAutoInstall.
        TTDownloader.inst(context.getApplicationContext()).getDownloadConfigure().setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
            @Override
            public boolean installIntercept(boolean showCancelDialog) {
                return !forceAutoInstall;
            }
        });
    }


    /**
     * The model is stored before bind so download can find it later. The long id is narrowed to
     * int only for bind, while the map keeps the full value. For example, 4294967297L is bound as
     * 1.
     */
    public void bindDownload(Context context, long downloadID, String url, String packageName, String appName, String versionName, final DownloadStatusChangeListener listener) {
        LogUtils.log(LOG_TAG, "bind downloadID:" + downloadID + "，downloadUrl：" + url + ",packageName :" + packageName + ",appnamne:" + appName);
        DownloadModel downloadModel = buildModel(downloadID, url, packageName, appName, versionName);
        // A second bind with the same id replaces the stored model, and download and
        // unbindDownload then use the new URL.
        downloadModels.put(downloadID, downloadModel);
        getDownloader().bind(context, (int) downloadID, listener, downloadModel);
    }

    /**
     * An id that was never bound is a no-op. The downloader is unbound by URL, and the map entry
     * stays, so a later download can still start it.
     */
    public void unbindDownload(long downloadID) {

        DownloadModel downloadModel = downloadModels.get(downloadID);
        if (downloadModel == null) {
            return;
        }
        // unbind receives the stored model's URL, so after a rebind under the same id it unbinds
        // the newer URL.
        getDownloader().unbind(downloadModel.getDownloadUrl(), 0);
    }

    /**
     * Transport handed to the downloader by configureDownloader. Each byte download is a
     * CoreNetClient GET without the common params or headers. The response body stream, status
     * code and headers are exposed through an IDownloadHttpConnection whose cancel and end tear
     * the request down.
     */
    private static class NetworkHttpService implements IDownloadHttpService {

        @Override
        public IDownloadHttpConnection downloadWithConnection(final int id, String url, List<HttpHeader> headers) throws IOException {
            // A tag built from the current time lets cancel() address this request through
            // CoreNetClient.cancel.
            final String tag = "TAG_DOWNLOAD" + System.currentTimeMillis();
            ACoreRequestGet acoreRequestGet = CoreNetClient.get(url).tag(tag).enableCommonParam(false).enableCommonHeader(false);
            // The downloader's headers are copied onto the GET as given; a null or empty list adds
            // none.
            if (headers != null && headers.size() > 0) {
                for (HttpHeader header : headers) {
                    acoreRequestGet.header(header.getName(), header.getValue());
                }
            }
            // A null response is turned into an IOException, so the downloader sees a failure
            // instead of a null connection.
            final CoreNetResponse coreNetResponse = acoreRequestGet.response();
            if (coreNetResponse == null) {
                throw new IOException("can't get response");
            }
            // The response data is cast to CoreHttpResponse; when it is null, the method falls
            // through and returns null instead of a connection.
            final CoreHttpResponse coreHttpResponse = (CoreHttpResponse) coreNetResponse.data;
            if (coreHttpResponse != null) {
                final InputStream is = coreHttpResponse.byteStream();
                return new IDownloadHttpConnection() {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        // The same stream, opened once before the connection object was built, is
                        // returned on every call.
                        return is;
                    }

                    @Override
                    public String getResponseHeaderField(String name) {
                        // Headers and status code come from the CoreNetResponse, while the body
                        // stream comes from its data object.
                        return coreNetResponse.header(name);
                    }

                    @Override
                    public int getResponseCode() throws IOException {
                        return coreNetResponse.httpCode;
                    }

                    @Override
                    public void cancel() {
                        // Errors from cancel and close are swallowed, so teardown never throws
                        // back into the downloader.
                        try {
                            CoreNetClient.cancel(tag);
                        } catch (Throwable e) {
                        }
                    }

                    @Override
                    public void end() {
                        try {
                            if (coreHttpResponse != null) {
                                coreHttpResponse.close();
                            }
                        } catch (Throwable e) {
                        }
                    }
                };
            }
            // Reached only when the response carries no CoreHttpResponse data.
            return null;
        }
    }

    /**
     * Row saved by download and read back by handleEvent, which uses it to attach the click's ids,
     * position, package and game id to later download events. handleEvent treats -1 in recId or
     * noticeId, and an empty position or package name, as absent and leaves them out.
     */
    public static class AdClickRecord {
        public long viewToken;
        public long recId;
        public long gameId;
        public long noticeId;
        public String position;
        public String packageName;

        public AdClickRecord() {
        }

        AdClickRecord(long viewToken, long recId, long gameId, long noticeId, String position, String packageName) {
            this.viewToken = viewToken;
            this.recId = recId;
            this.gameId = gameId;
            this.noticeId = noticeId;
            this.position = position;
            this.packageName = packageName;
        }
    }

    /**
     * Asks for read and write external storage first, and does the rest only when nothing was
     * denied. The click record is saved before the model lookup, so a viewToken that was never
     * bound still gets a saved record but starts no download.
     */
    public void download(final Activity activity, final long viewToken, final long gameID, final long recID, final long noticeID, final String position, final String packageName) {
        LogUtils.log(LOG_TAG, "download()viewToken" + viewToken + ",gameID:" + gameID + ",recID:" + recID + ",noticeID:" + noticeID + ",position:" + position + ",packageName:" + packageName);
        PermissionFragment.show(true, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> grantedList, List<String> deniedList) {
                // A null denied list counts as all granted; any denial ends the call with nothing
                // saved and nothing started.
                if (deniedList == null || deniedList.size() <= 0) {
                    // Saved before the download starts, so events the downloader later reports can
                    // be joined with it in handleEvent.
                    GameDatabase.getInstance(activity).getCrossPromotion().saveDownloadEvent(new AdClickRecord(viewToken, recID, gameID, noticeID, position, packageName));
                    DownloadEventConfig downloadEventConfig = buildEventConfig();
                    DownloadModel downloadModel = downloadModels.get(viewToken);
                    if (downloadModel == null) {
                        return;
                    }
                    // The event config built above travels with this action and turns on the
                    // click, completion and no-charge click events.
                    getDownloader().action(downloadModel.getDownloadUrl(), viewToken, 2, downloadEventConfig, null);
                }
            }
        });
    }

    /**
     * Fetches the shared TTDownloader for the application context on each call; nothing is cached
     * here.
     */
    private TTDownloader getDownloader() {
        return TTDownloader.inst(context.getApplicationContext());
    }


    /**
     * Gives the downloader's click, pause, continue, install, open and failure events the
     * EventLabels names that handleEvent later accepts. A fresh config is built for each download
     * call.
     */
    private SimpleDownloadEventConfig buildEventConfig() {
        return new SimpleDownloadEventConfig.Builder()
                .setClickButtonTag("click_button")
                .setClickStartLabel(EventLabels.CLICK_START)
                .setClickPauseLabel(EventLabels.CLICK_PAUSE)
                .setClickContinueLabel(EventLabels.CLICK_CONTINUE)
                .setClickInstallLabel(EventLabels.CLICK_INSTALL)
                .setOpenLabel(EventLabels.CLICK_OPEN)
                .setDownloadFailedLabel(EventLabels.DOWNLOAD_FAILED)
                .setIsEnableClickEvent(true)
                .setIsEnableCompletedEvent(true)
                .setIsEnableNoChargeClickEvent(true)
                .build();
    }

    /**
     * Called by the event logger that configureDownloader installs. It drops events whose label is
     * not in VALID_LABELS or whose ext value is not AD_EXTRA_VALUE, and events with no saved
     * record for their ad id. It then renames some labels, fills the params from the record and
     * the event tag, and reports through PageStater. Any exception, including one from a null
     * event or tag, is swallowed and the event is dropped, so reporting never disturbs the
     * download.
     */
    public void handleEvent(DownloadEventModel eventModel) {
        try {
            String label = eventModel.getLabel();
            // Both filters run before the database read, so unrelated downloader events cost no
            // lookup.
            if (!EventLabels.VALID_LABELS.contains(label) || eventModel.getExtValue() != AD_EXTRA_VALUE) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // Default position. It is replaced below by the record's position when that is
            // non-empty, and by the notification position when the event came from the download
            // notification.
            params.put(EventLabels.POSITION, EventLabels.VIDEO_WINDOW);
            GameDatabase gameDatabase = GameDatabase.getInstance(GlobalApplicationUtils.getContext());

            // The record is fetched by the event's ad id; when none is found, the event is dropped
            // without reporting.
            AdClickRecord adClickRecord = gameDatabase.getCrossPromotion().getDownloadEvent(eventModel.getAdId());
            LogUtils.log(LOG_TAG, "eventModel:label:" + eventModel.getLabel());
            if (adClickRecord == null) {
                return;
            }
            // The switch tests the raw label. Only plain click is renamed, to CLICK_ITEM, and a
            // failure with fail status -4 becomes CLICK_DELETE with the record's position set to
            // the notification. The other cases reassign the value the label already has. Example:
            // download_failed with extra.fail_status -4 is reported as click_delete with position
            // download_notification. Any other fail status stays download_failed.
            switch (eventModel.getLabel()) {
                case "click":
                    label = EventLabels.CLICK_ITEM;
                    break;
                case EventLabels.DOWNLOAD_FAILED:
                    if (getFailStatus(eventModel) == -4) {
                        adClickRecord.position = EventLabels.DOWNLOAD_NOTIFICATION;
                        label = EventLabels.CLICK_DELETE;
                    }
                    break;
                case EventLabels.DOWNLOAD_FINISH:
                    label = EventLabels.DOWNLOAD_FINISH;
                    break;
                case EventLabels.INSTALL_FINISH:
                    label = EventLabels.INSTALL_FINISH;
                    break;
                case EventLabels.INSTALL_WINDOW_SHOW:
                    label = EventLabels.INSTALL_WINDOW_SHOW;
                    break;
                default:
                    break;
            }
            // -1 marks an id as absent, so it is left out of the params.
            if (adClickRecord.recId != -1) {
                params.put(EventLabels.REC_ID, adClickRecord.recId);
            }
            if (adClickRecord.noticeId != -1) {
                params.put(EventLabels.NOTICE_ID, adClickRecord.noticeId);
            }
            // A non-empty record position, including the notification position set for a -4
            // failure, overrides the video window default.
            if (!TextUtils.isEmpty(adClickRecord.position)) {
                params.put(EventLabels.POSITION, adClickRecord.position);
            }
            if (!TextUtils.isEmpty(adClickRecord.packageName)) {
                params.put(EventLabels.REC_PACKAGE_NAME, adClickRecord.packageName);
            }

            // When the event's tag matches this string exactly, the notification position wins
            // over any position from the record. A null tag throws here, and the catch drops the
            // event.
            if (eventModel.getTag().equals("download_notificaion")) {
                params.put(EventLabels.POSITION, EventLabels.DOWNLOAD_NOTIFICATION);
            }
            // Reports the final label, the record's game id and the params; the remaining
            // arguments are passed empty or zero.
            PageStater.V1.onEvent(label, "", "", 0, adClickRecord.gameId, "", params);
        } catch (Throwable e) {


        }
    }

    /**
     * Reads extra.fail_status from the event's ext JSON. Integer.MAX_VALUE is returned when there
     * is no JSON or no extra object. optInt gives 0 when the key is absent or not a number, so
     * none of these cases matches -4 in handleEvent.
     */
    private int getFailStatus(DownloadEventModel eventModel) {
        JSONObject adJson = eventModel.getExtJson();
        if (adJson == null) return Integer.MAX_VALUE;
        JSONObject extraJson = adJson.optJSONObject("extra");
        if (extraJson == null) return Integer.MAX_VALUE;
        return extraJson.optInt("fail_status");

    }

    /**
     * Registers every hook on the shared TTDownloader configure, then initializes the downloader
     * with NetworkHttpService as its transport. The event logger set here is the one
     * getInstanceReady checks to skip a second run. setAutoInstallIntercept can later replace the
     * install intercept listener set here.
     */
    private void configureDownloader() {

        TTDownloader.inst(context).getDownloadConfigure()
                .setDownloadPermissionChecker(createPermissionChecker())
                .setEventLogger(new DownloadEventLogger() {
                    @Override
                    public void onV3Event(DownloadEventModel eventModel) {
                        LogUtils.log(LOG_TAG, "onV3Event :" + eventModel.getLabel());
                    }

                    @Override
                    public void onEvent(DownloadEventModel eventModel) {
                        LogUtils.log(LOG_TAG, "onEvent:" + eventModel.getLabel());
                        // Only onEvent is forwarded to handleEvent; V3 events are just logged.
                        handleEvent(eventModel);
                    }
                })
                .setDownloadUIFactory(new DownloadUIFactory() {
                    @Override
                    public void showToastWithDuration(int type, Context context, DownloadModel downloadModel, String message, Drawable icon, int duration) {
                        // The type, model, icon and duration are ignored; each toast shows only
                        // the message.
                        ToastUtils.getInstance().toast(message);
                    }

                    @Override
                    public Dialog showAlertDialog(DownloadAlertDialogInfo downloadAlertDialogInfo) {
                        // Dialogs are built and shown by createAlertDialog, which returns null for
                        // a null info.
                        return createAlertDialog(downloadAlertDialogInfo);
                    }

                    @Override
                    public Notification buildNotification(NotificationCompat.Builder builder) {
                        Notification notification = builder.build();
                        // Every download notification is marked ongoing, so it can't be swiped
                        // away.
                        notification.flags |= Notification.FLAG_ONGOING_EVENT;
                        return notification;
                    }
                })
                .setDownloadNetworkFactory(new DownloadNetworkFactory() {
                    @Override
                    public void execute(String method, String url, Map<String, Object> params, IHttpCallback callback) {
                        try {
                            // Only GET and POST are handled. Other methods and a null callback end
                            // without a callback; a thrown exception goes to onError.
                            switch (method) {
                                case "GET":
                                    if (callback != null) {
                                        ACoreRequestGet getRequest = CoreNetClient.get(url).enableCommonHeader(false).enableCommonParam(false);
                                        CoreNetResponse response = getRequest.string();
                                        if (response.isSuccess()) {
                                            callback.onResponse(response.httpBody);
                                        } else {
                                            callback.onError(response.error);
                                        }
                                    }
                                    break;
                                case "POST":
                                    if (callback != null) {
                                        ACoreRequestPost postRequest = CoreNetClient.post(url).enableCommonHeader(false).enableCommonParam(false);
                                        if (params != null && params.size() > 0) {
                                            Set<Map.Entry<String, Object>> entries = params.entrySet();
                                            for (Map.Entry<String, Object> entry : entries) {
                                                if (entry != null) {
                                                    // Null values are sent as empty strings, and every
                                                    // other value as its toString().
                                                    String value = entry.getValue() == null ? "" : entry.getValue().toString();
                                                    postRequest.param(entry.getKey(), value);
                                                }
                                            }
                                        }
                                        CoreNetResponse response = postRequest.string();
                                        if (response.isSuccess()) {
                                            callback.onResponse(response.httpBody);
                                        } else {
                                            callback.onError(response.error);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                    }

                    @Override
                    public void postBody(final String url, final byte[] body, final String type, final int reqType, final IHttpCallback callback) {
                        try {
                            // Unlike execute, this request keeps the common params and headers.
                            // Any failure goes to onError.
                            ACoreRequestPost acoreRequestPost = CoreNetClient.post(url).upBytes(body, CoreNetFileWrapper.MediaType.parse(type));
                            CoreNetResponse response = acoreRequestPost.string();
                            if (response.isSuccess()) {
                                // callback is not null-checked here. A null callback makes this
                                // line throw, and the catch then finds it null and returns without
                                // a callback.
                                callback.onResponse(response.httpBody);
                            } else {
                                callback.onError(response.error);
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                })
                .setActionListener(new DownloadActionListener() {
                    @Override
                    public void onItemClick(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {
                        LogUtils.log(LOG_TAG, "onItemClick");
                    }

                    @Override
                    public void onItemStart(Context context, DownloadModel downloadModel, DownloadController downloadController) {
                        LogUtils.log(LOG_TAG, "onItemStart");
                    }

                    @Override
                    public void onOpenApp(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig, String packageName, String appName) {
                        LogUtils.log(LOG_TAG, "onOpenApp");
                    }
                })
                .setDownloadMonitorListener(new BaseDownloadMonitorListener() {
                    @Override
                    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException e, int status) {
                        // Keeps the base monitor behavior unchanged.
                        super.onAppDownloadMonitorSend(downloadInfo, e, status);

                    }
                })
                .setDownloadSettings(new DownloadSettings() {
                    @Override
                    public JSONObject get() {
                        // Builds a new settings object each time the downloader asks for one.
                        return buildDownloadSettings();
                    }
                })
                .setAppStatusChangeListener(new AppStatusChangeListener() {
                    @Override
                    public boolean isAppInBackground() {
                        // Always reports the app as being in the foreground.
                        return false;
                    }
                })
                .setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
                    @Override
                    public boolean installIntercept(boolean showCancelDialog) {
                        // The default intercept never blocks auto install; setAutoInstallIntercept
                        // replaces this listener.
                        return false;
                    }
                }).setFileProviderAuthority(context.getPackageName() + ".TTSSFileProvider")
                .setDownloadClearSpaceListener(new DownloadClearSpaceListener() {
                    @Override
                    public void clearStorageSpace() {
                        // Only logs the request; nothing here frees storage.
                        LogUtils.log(LOG_TAG, "clearStorageSpace 开始清理空间");
                    }
                })
                .initDownloader(new DownloaderBuilder(context).httpService(new NetworkHttpService()));


    }

    /**
     * Sends the downloader's permission checks and requests through PermissionFragment.
     * requestPermission ignores the Activity and reports only the first denied permission, or
     * onGranted when none was denied. A null callback drops the result. onRequestPermissionsResult
     * is left empty, since results arrive through the fragment callback instead.
     */
    private DownloadPermissionChecker createPermissionChecker() {
        return new DownloadPermissionChecker() {
            @Override
            public boolean hasPermission(Context context, String permission) {
                return PermissionFragment.hasPermission(context, permission);
            }

            @Override
            public void requestPermission(Activity activity, String[] permissions, final IPermissionCallback callback) {
                PermissionFragment.show(false, permissions, new LGRequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(List<String> grantedList, List<String> deniedList) {
                        if (callback != null) {
                            if (deniedList != null && deniedList.size() > 0) {
                                callback.onDenied(deniedList.get(0));
                            } else {
                                callback.onGranted();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            }
        };
    }

    /**
     * Returns null for a null info. A custom view gets a plain dialog that the user can't cancel,
     * with no buttons or listeners. Otherwise a themed dialog is built from the info's title,
     * message, buttons and icon. Its positive, negative and cancel actions are forwarded to the
     * info's listener when it is set. Either dialog is already showing when it is returned.
     */
    private static Dialog createAlertDialog(final DownloadAlertDialogInfo info) {
        if (info == null) {
            return null;
        }
        if (info.mView != null) {
            AlertDialog dialog = new AlertDialog.Builder(info.mContext).create();
            dialog.setView(info.mView);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        } else {
            // The theme is picked by API level and looked up by name; whatever id ResourceUtils
            // returns is passed to the builder.
            int styleId = ResourceUtils.getStyleIdByName((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "Theme.Dialog.TTDownload" : "Theme.Dialog.TTDownloadOld"));
            AlertDialog.Builder builder = new AlertDialog.Builder(info.mContext, styleId)
                    .setTitle(info.mTitle)
                    .setMessage(info.mMessage)
                    .setPositiveButton(info.mPositiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (info.mDialogStatusChangedListener != null) {
                                info.mDialogStatusChangedListener.onPositiveBtnClick(dialog);
                            }
                        }
                    })
                    .setNegativeButton(info.mNegativeBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (info.mDialogStatusChangedListener != null) {
                                info.mDialogStatusChangedListener.onNegativeBtnClick(dialog);
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (info.mDialogStatusChangedListener != null) {
                                info.mDialogStatusChangedListener.onCancel(dialog);
                            }
                        }
                    });
            // No icon is set when the info has none.
            if (info.mIcon != null) {
                builder.setIcon(info.mIcon);
            }
            AlertDialog dialog = builder.show();
            // The outside-touch flag is applied to the dialog returned by show.
            dialog.setCanceledOnTouchOutside(info.mCancelableOnTouchOutside);
            return dialog;
        }
    }

    /**
     * 以下为自定义下载参数设置
     */
    private JSONObject buildDownloadSettings() {
        JSONObject json = new JSONObject();
        try {
            // The notification limits are stored as a JSON string, not as an object.
            json.put("download_notification_config", DOWNLOAD_CONFIG_JSON);
            json.put("hook", 1);
            json.put("check_hijack", 1);
            json.put("need_backup", 1);
            // Turns install-again off and sets next_install_min_interval to 10000.
            json.put("is_enable_start_install_again", 0);
            json.put("next_install_min_interval", 10000);
        } catch (JSONException e) {
            // When a put fails, the keys put before it are still returned.
            LogUtils.log(LOG_TAG, "JSONException:" + e.getMessage());
        }
        return json;
    }


    /**
     * VALID_LABELS holds the nine downloader labels, the downloader's plain "click" (reported as
     * CLICK_ITEM), CLICK_ITEM and CLICK_DELETE. The remaining constants are parameter keys and
     * values, not labels.
     */
    public static class EventLabels {
        public static final String CLICK_START = "click_start";
        public static final String CLICK_PAUSE = "click_pause";
        public static final String CLICK_CONTINUE = "click_continue";
        public static final String CLICK_INSTALL = "click_install";
        public static final String CLICK_OPEN = "click_open";
        public static final String DOWNLOAD_FINISH = "download_finish";
        public static final String DOWNLOAD_FAILED = "download_failed";
        public static final String INSTALL_FINISH = "install_finish";
        public static final String INSTALL_WINDOW_SHOW = "install_window_show";

        public static final String CLICK_ITEM = "click_item";
        public static final String CLICK_DELETE = "click_delete";
        public static final String POSITION = "position";
        public static final String VIDEO_WINDOW = "video_window";
        public static final String DOWNLOAD_NOTIFICATION = "download_notification";
        public static final String REC_ID = "rec_id";
        public static final String NOTICE_ID = "notice_id";
        public static final String REC_PACKAGE_NAME = "rec_package_name";

        /**
         * A mutable HashSet filled once by the static block below; handleEvent only reads it.
         */
        public static final Set<String> VALID_LABELS = new HashSet<>();

        static {
            VALID_LABELS.add(CLICK_START);
            VALID_LABELS.add(CLICK_PAUSE);
            VALID_LABELS.add(CLICK_CONTINUE);
            VALID_LABELS.add(CLICK_INSTALL);
            VALID_LABELS.add(CLICK_OPEN);
            VALID_LABELS.add(DOWNLOAD_FINISH);
            VALID_LABELS.add(DOWNLOAD_FAILED);
            VALID_LABELS.add(INSTALL_FINISH);
            VALID_LABELS.add(INSTALL_WINDOW_SHOW);
            VALID_LABELS.add("click");
            VALID_LABELS.add(CLICK_ITEM);
            VALID_LABELS.add(CLICK_DELETE);
        }
    }
}
