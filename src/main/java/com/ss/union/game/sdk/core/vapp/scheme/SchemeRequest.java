package com.ss.union.game.sdk.core.vapp.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.core.util.DanJuanUtils;

/**
 * A request that reached LGSchemeActivity through the vapp scheme: the data of its intent is
 * handed on to the game's launch activity.
 */
public class SchemeRequest {
    private final Uri data;
    private final Intent intent;

    public SchemeRequest(Intent intent) {
        this.intent = intent;
        this.data = intent == null ? null : intent.getData();
    }

    public boolean isValid(Activity activity) {
        return data != null;
    }

    /**
     * Only a launch from inside the virtual-app container waits for init; any other launch is
     * closed here.
     */
    public boolean checkEnvironment(Activity activity) {
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            return true;
        }
        activity.finish();
        return false;
    }

    /**
     * Brings the game up: starts the app's launch activity with the scheme's data and extras.
     */
    public void handle(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            SchemeReporter.report("no launch activity");
            return;
        }
        launch.setData(data);
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(launch);
    }
}
