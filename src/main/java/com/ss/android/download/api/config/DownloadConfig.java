/*
 * Declares a download configuration contract: an enabled flag, a Wi-Fi-only flag, a stored
 * last-check time, cache clearing, reset, and a start attempt that returns success.
 */
package com.ss.android.download.api.config;

public abstract interface DownloadConfig
{
    public abstract void clearCache();
    
    public abstract long getLastCheckTime();
    
    public abstract boolean isEnabled();
    
    public abstract boolean isWifiOnly();
    
    public abstract void reset();
    
    public abstract void setLastCheckTime(long time);
    
    public abstract boolean tryStartDownload(int code, String key, boolean flag, long time);
}
