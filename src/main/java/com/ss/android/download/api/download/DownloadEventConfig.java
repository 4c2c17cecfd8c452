/*
 * Tags, labels and switches for one download's events. DownloadTask picks the click label that
 * matches the task's state, uses getClickButtonTag as the event tag (falling back to "download"),
 * and sends click events only while isEnableClickEvent is true.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * Tags and labels the downloader uses for the events of one download.
 */
public interface DownloadEventConfig {
    String getRefer();
    String getClickButtonTag();
    String getClickItemTag();
    String getClickLabel();
    String getClickStartLabel();
    String getClickPauseLabel();
    String getClickContinueLabel();
    String getClickInstallLabel();
    String getStorageDenyLabel();
    Object getExtraEventObject();
    int getDownloadScene();
    boolean isEnableClickEvent();
    boolean isEnableV3Event();
    JSONObject getExtraJson();
    JSONObject getParamsJson();
    void setDownloadScene(int downloadScene);
    void setRefer(String refer);
}
