/*
 * Draws a bitmap at its natural pixel size from the canvas origin, ignoring bounds, with dithering
 * and bitmap filtering enabled. Alpha and color filter go to its Paint, and the size queries
 * report the bitmap's width and height.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 绘制视频缩略图
 */
class ThumbnailDrawable extends Drawable {
  protected Bitmap bitmap;
  protected Paint paint;

  public ThumbnailDrawable(Resources res, InputStream inputStream) {
    this(BitmapFactory.decodeStream(inputStream));
  }

  public ThumbnailDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.paint = new Paint();
    this.paint.setDither(true);
    this.paint.setFilterBitmap(true);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(bitmap, 0, 0, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Always reported as translucent, whatever pixels the bitmap holds.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int getMinimumWidth() {
    // A View's suggested minimum size is at least its background's minimum, so a view using this
    // drawable as background is measured at least as large as the bitmap in pixels.
    return bitmap.getWidth();
  }

  @Override
  public int getMinimumHeight() {
    return bitmap.getHeight();
  }

  public void setAntiAlias(boolean aa) {
    paint.setAntiAlias(aa);
    invalidateSelf();
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
