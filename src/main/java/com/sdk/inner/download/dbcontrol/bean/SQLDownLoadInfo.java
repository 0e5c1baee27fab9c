/*
 * Plain record of one download task: its ID, source URL, target path and name, and the total and
 * already-downloaded byte counts. Each field has a getter and a setter, and none of them checks
 * its value.
 */
package com.sdk.inner.download.dbcontrol.bean;

/**
 * 下载任务记录
 */
public class SQLDownLoadInfo {

    private String taskID;
    private String url;
    private String filePath;
    private String fileName;
    private long fileSize;
    /**
     * Both sizes stay 0 until they are set, and nothing here keeps downloadSize at or below
     * fileSize.
     */
    private long downloadSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
