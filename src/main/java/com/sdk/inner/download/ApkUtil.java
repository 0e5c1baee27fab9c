/*
 * Opens the system installer for a downloaded APK through a FileProvider content URI. A toast is
 * shown when the file is missing or the installer cannot be launched.
 */
package com.sdk.inner.download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.sdk.inner.log.LogUtil;

import java.io.File;

/**
 * 安装下载好的APK
 */
public class ApkUtil {

    public static void install(Activity activity, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(activity, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".fileprovider". If no matching provider or
            // path is configured, getUriForFile throws and the catch block shows the error toast.
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
            // The read-grant flag lets the installer open the content URI, and NEW_TASK starts it
            // in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("install error:" + e);
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
