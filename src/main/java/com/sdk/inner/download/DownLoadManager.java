/*
 * Keeps download tasks in a map keyed by task id. Each task is a DownLoader that streams a URL
 * into the final path plus ".tmp" on its own thread and renames that file when the stream ends.
 * Progress is persisted through DataKeeper so recoverData can rebuild tasks. When breakpoint
 * support is on, an existing temp file is resumed with an HTTP Range header. Worker threads post
 * event codes to a main-looper Handler, so listeners run on the UI thread. A task leaves the map
 * only on success; stopping or failing just clears its running flag.
 */
package com.sdk.inner.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.inner.download.dbcontrol.DataKeeper;
import com.sdk.inner.download.dbcontrol.FileHelper;
import com.sdk.inner.download.dbcontrol.bean.SQLDownLoadInfo;
import com.sdk.inner.log.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务管理：添加、开始、暂停任务，支持断点续传；
 * 完成的文件为 FileHelper.getFileDefaultPath()/(taskId)fileName
 */
public class DownLoadManager {

    /**
     * Also holds stopped and failed tasks, so addTask returns 0 for them and startTask can restart
     * them.
     */
    private final Map<String, DownLoader> taskMap = new HashMap<String, DownLoader>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataKeeper dataKeeper;
    /**
     * Off by default. In that case any leftover temp file is deleted and every download starts
     * from byte 0.
     */
    private boolean supportBreakpoint = false;

    public DownLoadManager(Context context) {
        dataKeeper = new DataKeeper(context);
    }

    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        this.supportBreakpoint = isSupportBreakpoint;
    }

    /**
     * 恢复数据库中保存的未完成任务（不自动开始）
     */
    public void recoverData(Context context) {
        // Clearing the running flags first makes old worker threads leave their read loop at the
        // next chunk, rather than keep writing after their loaders are dropped.
        stopAllTask();
        taskMap.clear();
        // Recovered loaders start idle with no listener. Call startTask and setSingleTaskListener
        // to resume and observe them.
        for (SQLDownLoadInfo info : dataKeeper.getAllDownLoadInfo()) {
            taskMap.put(info.getTaskID(), new DownLoader(info));
        }
    }

    /**
     * @return 1 新任务已开始，0 任务已存在，-1 文件已下载完成
     */
    public int addTask(String taskID, String url, String fileName) {
        // The finished-file check comes before the map check, so a completed download returns -1
        // without starting anything.
        File file = new File(getFinalPath(taskID, fileName));
        if (file.exists()) {
            return -1;
        }
        if (taskMap.containsKey(taskID)) {
            return 0;
        }
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setTaskID(taskID);
        info.setUrl(url);
        info.setFileName(fileName);
        info.setFilePath(file.getAbsolutePath());
        // Events look up the listener only when the posted runnable runs on the main thread. So a
        // listener set right after addTask, on that same thread, still receives the start event.
        DownLoader loader = new DownLoader(info);
        taskMap.put(taskID, loader);
        loader.start();
        return 1;
    }

    public void startTask(String taskID) {
        DownLoader loader = taskMap.get(taskID);
        // The isDownLoading check keeps a second thread from starting on a loader whose flag is
        // still set.
        if (loader != null && !loader.isDownLoading()) {
            loader.start();
        }
    }

    public void stopTask(String taskID) {
        DownLoader loader = taskMap.get(taskID);
        if (loader != null) {
            loader.stop();
        }
    }

    public void stopAllTask() {
        for (DownLoader loader : taskMap.values()) {
            loader.stop();
        }
    }

    /**
     * Returns false for unknown ids and for tasks that are stopped, failed, or recovered but not
     * yet started.
     */
    public boolean isTaskdownloading(String taskID) {
        DownLoader loader = taskMap.get(taskID);
        return loader != null && loader.isDownLoading();
    }

    public void setSingleTaskListener(String taskID, DownLoadListener listener) {
        DownLoader loader = taskMap.get(taskID);
        if (loader != null) {
            loader.listener = listener;
        }
    }

    /**
     * For example, if the filtered id is "7" and fileName is "a.apk", the path is the default
     * directory plus "/(7)a.apk". The worker's temp file adds ".tmp" to that path.
     */
    private static String getFinalPath(String taskID, String fileName) {
        return FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(taskID) + ")" + fileName;
    }

    /**
     * 单个下载任务，在子线程下载到临时文件，完成后改名
     */
    private class DownLoader {
        /**
         * The same object is written to DataKeeper, and the worker thread updates its sizes in
         * place.
         */
        private final SQLDownLoadInfo info;
        /**
         * volatile, so a stop() from another thread is seen by the worker loop at its next check.
         */
        private volatile boolean running = false;
        private DownLoadListener listener;

        DownLoader(SQLDownLoadInfo info) {
            this.info = info;
        }

        boolean isDownLoading() {
            return running;
        }

        void stop() {
            running = false;
        }

        /**
         * The flag is set before the thread starts, so isDownLoading reports true at once and a
         * repeated startTask is ignored.
         */
        void start() {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }

        private void download() {
            File tmp = new File(info.getFilePath() + ".tmp");
            HttpURLConnection conn = null;
            try {
                // Without breakpoint support, a leftover partial file is removed so writing starts
                // over.
                if (!supportBreakpoint && tmp.exists()) {
                    tmp.delete();
                }
                // The resume offset is the temp file's current length. For example, 40000 bytes on
                // disk sends "Range: bytes=40000-".
                long start = tmp.exists() ? tmp.length() : 0;
                conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = conn.getResponseCode();
                // A 200 response means the server sent the whole body, so the offset resets to 0
                // and the file is truncated below. A 206 keeps the offset. Any other code is
                // thrown as an error.
                if (code == HttpURLConnection.HTTP_OK) {
                    start = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new Exception("response code " + code);
                }
                info.setDownloadSize(start);
                // The total is the offset plus the remaining length: an offset of 40000 with 60000
                // remaining gives 100000. getContentLength returns -1 when the length is unknown,
                // which makes the total one less than the offset.
                info.setFileSize(start + conn.getContentLength());
                // Saving the row before streaming lets recoverData find the task even if the
                // process ends mid-download.
                dataKeeper.saveDownLoadInfo(info);
                post(0);
                InputStream in = conn.getInputStream();
                RandomAccessFile out = new RandomAccessFile(tmp, "rw");
                // setLength cuts off any bytes past the offset (all of them after a 200), so
                // writing begins exactly at start.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                int len;
                long lastPost = 0;
                // running is checked before each read, so a stop ends the loop after the chunk
                // currently being written.
                while (running && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    info.setDownloadSize(info.getDownloadSize() + len);
                    long now = System.currentTimeMillis();
                    // Progress is saved and posted at most about once every 300 ms, which limits
                    // database writes and UI callbacks. lastPost starts at 0, so the first chunk
                    // always posts.
                    if (now - lastPost > 300) {
                        lastPost = now;
                        dataKeeper.saveDownLoadInfo(info);
                        post(1);
                    }
                }
                out.close();
                in.close();
                // A stopped task keeps its temp file and its saved row. A later start resumes from
                // the temp file's length when breakpoint support is on.
                if (!running) {
                    dataKeeper.saveDownLoadInfo(info);
                    post(2);
                    return;
                }
                // After the rename, the row and map entry are removed. A later addTask with the
                // same id and name then finds the final file and returns -1.
                running = false;
                tmp.renameTo(new File(info.getFilePath()));
                dataKeeper.deleteDownLoadInfo(info.getTaskID());
                taskMap.remove(info.getTaskID());
                // One last progress event carries the final size before the success event.
                post(1);
                post(4);
            } catch (Exception e) {
                LogUtil.e("download error:" + e);
                // On any failure the task stays in the map with running false, so startTask can
                // retry it.
                running = false;
                post(3);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * 0 开始，1 进度，2 暂停，3 失败，4 完成
         */
        private void post(final int what) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener field is read when the runnable runs, not when the event is
                    // posted. In this class onProgress always gets isPause false and onStop always
                    // gets isCancle false.
                    if (listener == null) {
                        return;
                    }
                    switch (what) {
                        case 0:
                            listener.onStart(info);
                            break;
                        case 1:
                            listener.onProgress(info, false);
                            break;
                        case 2:
                            listener.onStop(info, false);
                            break;
                        case 3:
                            listener.onError(info);
                            break;
                        case 4:
                            listener.onSuccess(info);
                            break;
                    }
                }
            });
        }
    }
}
