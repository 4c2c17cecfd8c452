package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The brand splash screen. SplashEffectManager closes it.
 */
public class SplashEffectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("lg_activity_splash_effect"));
    }

    @Override
    public void onBackPressed() {
        // the splash is not skipped
    }
}
