/*
 * Six callbacks for a download task's lifecycle. Each receives the task's SQLDownLoadInfo.
 */
package com.sdk.inner.download;

import com.sdk.inner.download.dbcontrol.bean.SQLDownLoadInfo;

/**
 * 下载任务回调，均在UI线程执行
 */
public interface DownLoadListener {

    void onStart(SQLDownLoadInfo info);

    void onProgress(SQLDownLoadInfo info, boolean isPause);

    void onStop(SQLDownLoadInfo info, boolean isCancle);

    void onError(SQLDownLoadInfo info);

    void onSuccess(SQLDownLoadInfo info);

    void onDestroy(SQLDownLoadInfo info);
}
