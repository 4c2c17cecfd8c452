/*
 * Forwards lifecycle events from every activity in the application to a LifecycleListener. A pause
 * of a finishing activity and any resume both call the listener's onPaused. The handler registers
 * itself when constructed and stays registered until unregister is called.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

  public static final String TAG = ActivityLifecycleHandler.class.getSimpleName();
  private final Context context;
  private LifecycleListener callback;


  /**
   * The context must be the Application object itself, because the cast below throws
   * ClassCastException for any other Context.
   */
  ActivityLifecycleHandler(Context context, LifecycleListener callback) {
    this.callback = callback;
    this.context = context;
    ((Application) context).registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (activity != null) {
      // Only a finishing activity is passed on, so a pause of an activity that stays alive reports
      // nothing.
      if (activity.isFinishing()) {
        if (callback != null) {
          callback.onPaused();
        }
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity != null) {
      if (callback != null) {
        callback.onPaused();
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  /**
   * 注销ActivityLifecycleCallbacks
   */
  void unregister() {
    if (null != context && context instanceof Application) {
      ((Application) context).unregisterActivityLifecycleCallbacks(this);
    }
  }
}
