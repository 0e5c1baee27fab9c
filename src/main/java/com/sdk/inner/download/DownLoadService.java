/*
 * Bound service that creates one DownLoadManager in onCreate and hands it out through
 * DownloadBinder. onDestroy stops every task so worker threads leave their read loops.
 */
package com.sdk.inner.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 下载服务，绑定后通过 DownloadBinder 取得 DownLoadManager
 */
public class DownLoadService extends Service {

    private DownLoadManager downLoadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        downLoadManager = new DownLoadManager(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but all binders return the same manager.
        return new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        if (downLoadManager != null) {
            downLoadManager.stopAllTask();
        }
        super.onDestroy();
    }

    public class DownloadBinder extends Binder {

        public DownLoadManager getDownloadManager() {
            return downLoadManager;
        }
    }
}
