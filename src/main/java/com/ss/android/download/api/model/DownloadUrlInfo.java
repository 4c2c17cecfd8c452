/*
 * Mutable holder for a download's URL, file name and MIME type, plus an id and a label. Only the
 * URL and file name can be read back through getters; the MIME type, id and label are write-only
 * in this class.
 */
package com.ss.android.download.api.model;

public class DownloadUrlInfo {

    private String url;
    private String fileName;
    private String mimeType;

    private long id;

    private String label;

    public DownloadUrlInfo(String url, String fileName, String mimeType) {
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    /**
     * Leaves every string null and the id at 0 until the setters run.
     */
    public DownloadUrlInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
