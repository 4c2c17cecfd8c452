// Stand-in for the ad SDK's ad image (com.bytedance.sdk.openadsdk.TTImage).
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    public TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return width > 0 && height > 0 && !TextUtils.isEmpty(imageUrl);
    }
}
