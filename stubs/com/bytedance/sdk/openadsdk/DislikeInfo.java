// Stand-in for the ad SDK's dislike info of a native ad (com.bytedance.sdk.openadsdk.DislikeInfo).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
