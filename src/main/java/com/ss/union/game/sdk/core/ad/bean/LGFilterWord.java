package com.ss.union.game.sdk.core.ad.bean;

import com.bytedance.sdk.openadsdk.FilterWord;

/**
 * A reason the player can give for not liking an ad.
 */
public class LGFilterWord {
    private final FilterWord filterWord;

    public LGFilterWord(FilterWord filterWord) {
        this.filterWord = filterWord;
    }

    public String getId() {
        return filterWord.getId();
    }

    public String getName() {
        return filterWord.getName();
    }
}
