/*
 * Supplies the directory that downloads go into and turns task IDs into strings that can be used
 * as file names.
 */
package com.sdk.inner.download.dbcontrol;

import android.content.Context;

import com.sdk.inner.platform.ControlCenter;

import java.io.File;

/**
 * 下载文件的存放路径
 */
public class FileHelper {

    /**
     * 应用私有的下载目录（无需存储权限）
     */
    public static String getFileDefaultPath() {
        Context context = ControlCenter.getInstance().getmContext();
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when shared storage is not available, so the files go
        // under internal app storage instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 去掉任务id中不能用作文件名的字符
     */
    public static String filterIDChars(String id) {
        if (id == null) {
            return "";
        }
        // For example "a/b:c" becomes "abc".
        return id.replaceAll("[\\\\/:*?\"<>|]", "");
    }
}
