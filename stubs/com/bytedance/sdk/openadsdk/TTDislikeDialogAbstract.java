// Stand-in for the ad SDK's base of a game-made dislike dialog
// (com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract): a plain Dialog the game extends.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
