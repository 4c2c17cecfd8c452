package com.ss.union.game.sdk.core.ad.bean;

import com.bytedance.sdk.openadsdk.TTImage;

/**
 * An ad image. Built from a null image it is empty: size 0, no url, not valid.
 */
public class LGImage {
    private final TTImage image;

    public LGImage(TTImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public String getImageUrl() {
        return image == null ? null : image.getImageUrl();
    }

    public boolean isValid() {
        return image != null && image.isValid();
    }
}
