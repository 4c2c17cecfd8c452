package com.ss.android.downloadlib.addownload;

import android.provider.Settings;

/**
 * Device id sent with order queries: the Android id of the device.
 */
public class DeviceInfoProvider {

    public String getDeviceId() {
        return Settings.Secure.getString(GlobalInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
