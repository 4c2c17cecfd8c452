/*
 * Shows a caller-supplied view as a floating window in the host activity's window manager and
 * turns its button into a download control for the promoted game. show() styles the container,
 * progress bar and status text from the item's colors, binds a status listener to the download
 * manager and then adds the view. The listener keeps the downloading flag, button text, icon and
 * database status in step with each download state. Clicks report an event and start a download
 * only while none is running. dismiss() unbinds the download, removes the view and deletes the
 * record when the item's status is finished.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.CrossPromotion.CrossPromotionItem;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;
import com.ss.union.game.sdk.core.base.database.CrossPromotionDao;
import com.ss.union.game.sdk.core.base.database.GameDatabase;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * desc   : 交叉推广 下载功能显示以及播放 控制类
 */
class DownloadFloatWindow extends BaseFloatWindow implements View.OnClickListener {
  private static final String TAG = DownloadFloatWindow.class.getSimpleName();
  private final CrossPromotionItem crossPromotion;
  private final WindowManager windowManager;
  /**
   * Kept for the whole life of the window: setSize, setView and setPosition fill it before show()
   * adds the view, and later position calls change it and push it with updateViewLayout.
   */
  private final WindowManager.LayoutParams layoutParams;
  private View view;
  /**
   * Mirrors of layoutParams.x and y, so getX and getY report the last position set.
   */
  private int x;
  private int y;
  private Context context;
  //下载的id，用于退出重进的时候，找到下载的对象
  private long crossPromotionId = 0;
  private Activity activity;
  private RelativeLayout container;
  /**
   * Set by the start and active callbacks and cleared by idle, pause, failure, finish, install and
   * cancelDownload; onClick ignores taps while it is set.
   */
  private boolean downloading;
  private TextView statusText;
  private ImageView icon;
  private ProgressBar progressBar;

  /**
   * 下载管理
   */
  private OpenAdDownloadManager downloadManager;

  /**
   * The window manager comes from the activity, so the floating view is added within that
   * activity, while database and download calls use the application context.
   */
  DownloadFloatWindow(Activity activity, CrossPromotionItem crossPromotion) {
    this.activity = activity;
    this.windowManager = this.activity.getWindowManager();
    this.crossPromotion = crossPromotion;
    this.layoutParams = new WindowManager.LayoutParams();
    this.context = activity.getApplicationContext();
    downloadManager=OpenAdDownloadManager.getInstanceReady();
  }


  @Override
  public void setSize(int width, int height) {
    layoutParams.width = width;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
  }

  @Override
  public void setView(View view) {
    // FLAG_NOT_TOUCH_MODAL lets touches outside the floating view reach the activity below, and
    // FLAG_NOT_FOCUSABLE keeps the window from taking key input; assigning flags here replaces any
    // set earlier.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    // Zero means no window enter or exit animation; the wobble in show() is a view animation
    // instead.
    layoutParams.windowAnimations = 0;
    this.view = view;
  }

  @Override
  public void setPosition(int gravity, int x, int y) {
    layoutParams.gravity = gravity;
    // With the builder's default gravity of TOP | START, x and y are pixel offsets from the
    // top-left corner.
    layoutParams.x = this.x = x;
    layoutParams.y = this.y = y;
  }

  @Override
  public void show() {
    // Without an item nothing is styled or added. The lookups that follow need the view from
    // setView, and they must come before startDownload because its listener writes to progressBar,
    // statusText and icon.
    if (null == crossPromotion) {
      return;
    }
    //View布局浮窗设置
    //下载文件布局设置
    initContainer();
    //下载进度条布局设置
    initProgress();

    //绑定button
    bindButton();

    view.setOnClickListener(this);

    // RGBA_8888 gives the window an alpha channel, so the translucent progress track and the
    // transparent strokes blend with the activity behind.
    layoutParams.format = PixelFormat.RGBA_8888;

    //下载逻辑设置
    startDownload();

    try {
      //显示后进行一个动画旋转
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", -4, 4, -4, 2, -4);
      animator.setDuration(400);
      animator.start();
    } catch (Exception e) {
    }
    //添加到窗口管理器
    windowManager.addView(view, layoutParams);
    //显示后，发送埋点信息
    trackEvent(this.crossPromotion, "show", 1);

  }

  /**
   * Tints both the text and the icon with the item's button text color; Color.parseColor throws
   * IllegalArgumentException if that string is not a valid color.
   */
  private void bindButton() {
    statusText = view.findViewById(ResourceUtils.getIdByName("tv_game_download"));
    icon = view.findViewById(ResourceUtils.getIdByName("iv_download"));
    statusText.setTextColor(Color.parseColor(crossPromotion.getButtonTextColor()));
    icon.setColorFilter(Color.parseColor(crossPromotion.getButtonTextColor()));
  }

  private void initProgress() {
    // 初始化 progressbar
    progressBar = view.findViewById(ResourceUtils.getIdByName("tv_download_progress"));
    // A max of 100 lets the listener pass its percent straight to setProgress, as onDownloadActive
    // does.
    progressBar.setMax(100);

    //设置进度条 Drawable
    GradientDrawable progressBackground = new GradientDrawable();
    // The track is translucent white with a fully transparent 1 dp stroke, so only the fill shows
    // the item's button background color.
    progressBackground.setColor(Color.parseColor("#69ffffff"));
    progressBackground.setStroke(UIUtils.dip2Px( 1), Color.parseColor("#00ffffff"));

    GradientDrawable progressFill = new GradientDrawable();
    progressFill.setColor(Color.parseColor(crossPromotion.getButtonBgColor()));
    progressFill.setStroke(UIUtils.dip2Px( 1), Color.parseColor("#00ffffff"));


    // ProgressBar turns progress into a drawable level, and the ClipDrawable shows that share of
    // the fill from the left; at 40 of 100 the left 40 percent is colored.
    ClipDrawable progress = new ClipDrawable(progressFill, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    // Layer order puts the track underneath and the clipped fill on top.
    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progressBackground, progress});

    progressBar.setProgressDrawable(layerDrawable);
  }

  private void initContainer() {
    // The button container gets a rectangle in the item's button background color with a
    // transparent 2 dp stroke.
    container = view.findViewById(ResourceUtils.getIdByName("rl_download"));
    GradientDrawable bg = new GradientDrawable();
    bg.setShape(GradientDrawable.RECTANGLE);
    bg.setColor(Color.parseColor(crossPromotion.getButtonBgColor()));
    bg.setStroke(UIUtils.dip2Px(2), Color.parseColor("#00ffffff"));
    container.setBackground(bg);
  }


  /**
   * Both showing and dismissing report the event "show"; extValue is 1 on show and 0 on dismiss.
   */
  private static void trackEvent(CrossPromotionItem crossPromotion, String eventName, int extValue) {
    //通过event直接上报数据
    Map<String, Object> extraMap = new HashMap<>();
    // Every event carries the same three extras: a fixed position string, the item's rec id and
    // the promoted package name.
    extraMap.put("position", "video_window");
    extraMap.put("rec_id", crossPromotion.getRecId());
    extraMap.put("rec_package_name", crossPromotion.getPkgName());
    // extValue goes in the fifth argument; the other string and numeric slots are passed as empty
    // strings or 0.
    PageStater.V1.onEvent(eventName, "", "", 0, extValue, "", extraMap);
  }


  @Override
  public void dismiss() {
    //在销毁悬浮球的时候，把自动安装的拦截也放开
    downloadManager.setAutoInstallIntercept(context,false);
    // The intercept switched on by startDownload is released above, and the binding made there
    // under crossPromotionId is dropped here before the view leaves the window manager.
    cancelDownload();
    // removeView needs the view to have been added by show(); otherwise WindowManager throws
    // IllegalArgumentException.
    windowManager.removeView(view);
    //状态为3的，直接删除
    if (crossPromotion != null && crossPromotion.getDownloadStatus() == CrossPromotionDao.PromotionStatus.STATE_FINISHED) {
      // The status checked is the one held in the item object; when it is STATE_FINISHED the row
      // is deleted by rec id and the count of deleted rows is logged.
      int result = GameDatabase.getInstance(context).getCrossPromotion().deletePromotion(crossPromotion.getRecId());
      Log.e(TAG, "dismiss():  delete the crossPromotion show twice " + result);
    }
    //发送隐藏埋点
    if (crossPromotion != null) {
      trackEvent(crossPromotion,"show", 0);
    }
  }

  @Override
  public void updatePosition(int x, int y) {
    layoutParams.x = this.x = x;
    layoutParams.y = this.y = y;
    // updateViewLayout requires the view to be attached already, so this method and setX and setY
    // only work after show().
    windowManager.updateViewLayout(view, layoutParams);
  }

  @Override
  void setX(int x) {
    layoutParams.x = this.x = x;
    windowManager.updateViewLayout(view, layoutParams);
  }

  @Override
  void setY(int y) {
    layoutParams.y = this.y = y;
    windowManager.updateViewLayout(view, layoutParams);
  }

  @Override
  int getX() {
    return x;
  }

  @Override
  int getY() {
    return y;
  }

  /**
   * 点击后上报埋点，未在下载中时触发下载
   */
  @Override
  public void onClick(View v) {
    // The click event is reported on every tap, including taps that are then ignored because a
    // download is running.
    if (crossPromotion != null) {
      // The game id is passed in the extValue slot of the click event.
      trackEvent(crossPromotion,"click", crossPromotion.getGameId());
    }
    // A paused, failed, finished or installed state clears the flag, so the next tap goes back to
    // the download manager.
    if (downloading) {
      return;
    }
    onButtonAction();
  }

  /**
   * 初始化下载逻辑相关信息，此时已经暂存了需要的数据
   */
  void startDownload() {
    if (crossPromotion == null) {
      return;
    }
    String downloadUrl = crossPromotion.getDownloadUrl();
    String packageName = crossPromotion.getPkgName();
    String name = crossPromotion.getGameName();
    //request id
    crossPromotionId = crossPromotion.getRecId();
    // Each call builds a new listener and binds it under the same rec id. FloatWindowImpl calls
    // this method again on its pause and refresh events.
    DownloadStatusChangeListener downloadStatusChangeListener = new DownloadStatusChangeListener() {

      //初始操作
      @Override
      public void onIdle() {
        //更新状态
        downloading = false;
        Log.e(TAG, "onIdle");
        // Idle shows a full bar, so the whole button carries the fill color, and restores the
        // item's own button text, its color and the icon.
        progressBar.setProgress(100);
        statusText.setText(crossPromotion.getButtonText());
        statusText.setTextColor(Color.parseColor(crossPromotion.getButtonTextColor()));
        if (icon.getVisibility() == View.GONE) {
          icon.setVisibility(View.VISIBLE);
          icon.setColorFilter(Color.parseColor(crossPromotion.getButtonTextColor()));
        }
      }

      //触发下载时操作
      @Override
      public void onDownloadStart(DownloadModel model, DownloadController controller) {
        // When a download starts, the database row moves to STATE_READY.
        downloading = true;
        hideDownloadIcon();
        //更新记录为已开始下载
        int result = GameDatabase.getInstance(context)
            .getCrossPromotion()
            .updateStartDownload(crossPromotion.getRecId(), CrossPromotionDao.PromotionStatus.STATE_READY);
        Log.e(TAG, "DownloadListenerForBtn onDownloadStart the result of update " + result);
      }

      @Override
      public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        downloading = true;
        //下载中 进度
        progressBar.setProgress(percent);
        hideDownloadIcon();
        // With percent 40 the format gives "下载中 40 %", and the line above sets the bar to 40 of
        // 100.
        statusText.setText(String.format(Locale.getDefault(), "下载中 %d %%", percent));
      }

      @Override
      public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        // A pause shows "继续下载" and clears the flag, so the next tap calls download() again.
        downloading = false;
        hideDownloadIcon();
        statusText.setText("继续下载");
      }

      @Override
      public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        // A failure only clears the flag; the bar, text and icon keep their last state.
        downloading = false;
      }

      @Override
      public void onInstalled(DownloadShortInfo downloadShortInfo) {
        // Once the game is installed the button reads "打开" and the row is deleted by rec id.
        downloading = false;
        hideDownloadIcon();
        statusText.setText("打开");
        progressBar.setProgress(100);
        //已安装,删除交叉数据
        int result = GameDatabase.getInstance(context).getCrossPromotion().deletePromotion(crossPromotion.getRecId());
        Log.e(TAG, "onInstalled:   the crossPromotion has installed ,so delete it ,the result of delete is " + result);
      }

      @Override
      public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        downloading = false;
        //下载安装包完成,（完成后就是安装）
        Log.e(TAG, "DownloadListenerForBtn onDownloadFinished");
        // A finished package shows a full bar and "安装", and the row is marked STATE_FINISHED in
        // the database.
        progressBar.setProgress(100);
        hideDownloadIcon();
        statusText.setText("安装");
        //已经下载安装包完成
        int result = GameDatabase.getInstance(context)
            .getCrossPromotion()
            .updateStartDownload(crossPromotion.getRecId(), CrossPromotionDao.PromotionStatus.STATE_FINISHED);
        Log.e(TAG, "onDownloadFinished:   the crossPromotion has download finish! " + result);
      }
    };
    // Auto-install interception is switched on right after binding and stays on until dismiss()
    // turns it off.
    downloadManager.bindDownload(context, crossPromotionId, downloadUrl, packageName, name, null, downloadStatusChangeListener);
    //设置自动安装拦截
    downloadManager.setAutoInstallIntercept(context,true);
  }


  private void hideDownloadIcon() {
    // The guard turns repeated calls into no-ops, which matters because the active callback calls
    // this on every progress update; the text's margins are zeroed once, when the icon goes away.
    if (icon.getVisibility() != View.GONE) {
      icon.setVisibility(View.GONE);
      RelativeLayout.LayoutParams statusTextLayoutParam = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
      statusTextLayoutParam.setMargins(0, 0, 0, 0);
      statusText.setLayoutParams(statusTextLayoutParam);
    }
  }

  private void onButtonAction() {
    //download()方法将拦截或者下载，管理下载过程
    downloadManager.download(activity, crossPromotionId, crossPromotion.getGameId(), crossPromotion.getRecId(), -1L, "", crossPromotion.getPkgName());
  }

  //断开下载
  void cancelDownload() {
    // Unbinding uses the id saved by startDownload, which is still 0 if startDownload never got
    // past its null check.
    downloadManager.unbindDownload(crossPromotionId);
    downloading = false;
  }
}
