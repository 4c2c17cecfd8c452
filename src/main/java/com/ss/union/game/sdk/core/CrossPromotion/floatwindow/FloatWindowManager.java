/*
 * Keeps a static map from tag to FloatWindow and builds, shows and destroys the default entry.
 * show() takes the next promotion record from the database and inflates the promotion layout. It
 * then sets a frame of the local video as background, starts playback and moves an off-screen
 * position to a default. Finally it builds and shows the window and increments the record's show
 * count. The Builder collects the activity, view, item, size, gravity, position and tag, and
 * build() registers a new FloatWindowImpl under the tag, refusing duplicates.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.CrossPromotion.CrossPromotionItem;
import com.ss.union.game.sdk.core.CrossPromotion.video.CrossPromotionVideoPlayLayoutTextureView;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 悬浮窗管理类
 */
public class FloatWindowManager {
  //交叉推广日志标签
  public static final String LOG_TAG = "fun_cross_promotion 交叉推广";
  public static final String FLOAT_WINDOW_TAG = "FloatWindow";

  /**
   * 默认悬浮窗宽。高
   */
  private static final int DEFAULT_WIDTH = 104;
  private static final int DEFAULT_HEIGHT = 210;
  /**
   * 默认悬浮窗标识
   */
  private static final String DEFAULT_TAG = "default_float_window_tag";
  /**
   * Created lazily by the first build(); until then every lookup returns null.
   */
  private static Map<String, FloatWindow> windowsByTag = null;

  private FloatWindowManager() {

  }

  public static FloatWindow getDefaultWindow() {
    return getWindow(DEFAULT_TAG);
  }

  public static FloatWindow getWindow(String tag) {
    if (windowsByTag == null) {
      return null;
    } else {
      return windowsByTag.get(tag);
    }
  }

  /**
   * Get new {@link FloatWindowManager.Builder} instance.
   *
   * @param activity the activity to use
   * @return the builder created
   */
  public static Builder builder(Activity activity) {
    return new Builder(activity);
  }

  public static void destroyDefault() {
    destroyWindow(DEFAULT_TAG);
  }

  /**
   * 取视频第一帧作为缩略图，失败时返回null
   */
  private static Bitmap loadVideoThumbnail(String path) throws IOException {
    // The retriever is released in finally on every path; a bad path or an unreadable file lands
    // in one of the catches, and the method falls through to null.
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return retriever.getFrameAtTime();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    } finally {
      try {
        retriever.release();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 负责绑定xml，显示视频缩略图，显示video播放器
   *
   * @param activity 宿主activity
   * @param x        浮窗在横向的位置
   * @param y        浮窗在纵向的位置
   */
  public static void show(Activity activity, int x, int y) {
    //防止重复创建
    if (getDefaultWindow() != null) {
      return;
    }

    Context context = activity.getApplicationContext();
    // getNextPromotion picks the record to show; a null result means nothing is shown and no
    // window is built.
    CrossPromotionItem crossPromotion = GameDatabase.getInstance(context).getCrossPromotion().getNextPromotion();
    if (crossPromotion == null) {
      LogUtils.log(LOG_TAG, "create() crossPromotion size == 0");
      return;
    }

    //xml定义
    LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
    // Inflated with the application context and no parent, so the root's layout parameters are
    // dropped and the window's LayoutParams decide its size.
    View view = layoutInflater.inflate(ResourceUtils.getLayoutIdByName("lg_cross_promotion_inner_layout"), null);
    CrossPromotionVideoPlayLayoutTextureView videoPlayerLayout = view.findViewById(ResourceUtils.getIdByName("video_layout"));
    String localVideoPath = crossPromotion.getVideoLocalPath();
    //缩略图作为背景
    Bitmap thumbnail = null;
    try {
      thumbnail = loadVideoThumbnail(localVideoPath);
    } catch (Exception e) {
      LogUtils.log(LOG_TAG, "getVideoThumbnail() fail !" + Log.getStackTraceString(e));

    }
    // A missing thumbnail is not fatal: the code only logs and shows a toast, then still tries to
    // play the video.
    if (thumbnail != null) {
      videoPlayerLayout.setBackground(new ThumbnailDrawable(thumbnail));
    } else {
      LogUtils.log(LOG_TAG, "getVideoThumbnail() return null ");
      ToastUtils.getInstance().toast("推广素材未正确获取,请重试");
    }

    //播放器
    boolean inited = videoPlayerLayout.playVideo(localVideoPath);
    // If playVideo returns false, the method returns before building, so no window is registered
    // and the show count is unchanged.
    if (!inited) {
      LogUtils.log(LOG_TAG, "create() video_local_path error!");
      return;
    }
    //位置不在屏幕内时使用默认位置
    if (x <= 0 || x >= UIUtils.getScreenWidth()) {
      // A position is kept only when it lies strictly inside the screen; 0 or anything at or past
      // the edge falls back. On a 1080 by 1920 screen, x becomes 864 and y becomes 576.
      x = (int) (UIUtils.getScreenWidth() * 0.8f);
    }
    if (y <= 0 || y >= UIUtils.getScreenHeight()) {
      y = (int) (UIUtils.getScreenHeight() * 0.3f);
    }
    // Only view, item and position are set, so the window gets the default tag, TOP | START
    // gravity and WRAP_CONTENT size.
    FloatWindowManager.builder(activity)
        .setView(view)
        .setCrossPromotion(crossPromotion)
        .setX(x)
        .setY(y)
        .build();

    //根据tag找保存的window
    getDefaultWindow().show();
    LogUtils.log(LOG_TAG, "show ,x:" + x + ",y:" + y);
    //每次显示，显示次数+1
    int newCount = crossPromotion.getShowCount() + 1;
    // The count written is the item's in-memory count plus one, so 2 becomes 3, stored against its
    // rec id.
    int result = GameDatabase.getInstance(context).getCrossPromotion().updateShowCount(crossPromotion.getRecId(), newCount);
    LogUtils.log(LOG_TAG, "updateShowCount() the result of update operation is " + result);
    Log.e(FLOAT_WINDOW_TAG, "create: Thread ---" + Thread.currentThread().getName());

  }


  /**
   * The entry is destroyed first and then removed from the map; any exception along the way is
   * printed and swallowed, so callers never see it.
   */
  private static void destroyWindow(String tag) {
    LogUtils.log(LOG_TAG, "destroy()");
    try {
      if (windowsByTag != null && windowsByTag.containsKey(tag)) {
        windowsByTag.get(tag).destroy();
        windowsByTag.remove(tag);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Fields without modifiers are read directly by FloatWindowImpl, whose setters and destroy()
   * keep writing to them after build().
   */
  public static class Builder {
    Activity activity;
    View view;
    CrossPromotionItem crossPromotion;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int gravity;
    int x;
    int y;
    private int layoutId;
    private String tag;

    Builder(Activity activity) {
      this.activity = activity;
      // Defaults are TOP | START gravity and the default tag, so a builder without setTag collides
      // with an existing default window.
      this.gravity = Gravity.TOP | Gravity.START;
      this.tag = DEFAULT_TAG;
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    Builder setCrossPromotion(CrossPromotionItem crossPromotion) {
      this.crossPromotion = crossPromotion;
      return this;
    }

    public Builder setLayoutId(int layoutId) {
      this.layoutId = layoutId;
      return this;
    }

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setX(int x) {
      this.x = x;
      return this;
    }

    public Builder setY(int y) {
      this.y = y;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public void build() {
      // The checks run in order: item present, tag unused, then a view or a layout id. A supplied
      // view wins, and the layout id is inflated only when no view was set.
      if (null == crossPromotion) {
        throw new IllegalArgumentException("crossPromotion should not be null");
      }
      if (null == windowsByTag) {
        windowsByTag = new HashMap<>();
      }
      if (windowsByTag.containsKey(tag)) {
        throw new IllegalArgumentException
            ("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
      }
      if (null != view) {
      } else if (0 != layoutId) {
        // This path uses the activity's own inflater, unlike show(), which inflates with the
        // application context.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layoutId, null);
      } else {
        throw new IllegalArgumentException("View has not been set!");
      }
      // Constructing FloatWindowImpl already creates the DownloadFloatWindow and registers
      // lifecycle callbacks, but nothing reaches the screen until show().
      windowsByTag.put(tag, new FloatWindowImpl(this));
    }
  }
}
