/*
 * Shows an app update prompt that downloads an APK through a bound download service and installs
 * it once the file exists locally. The constructor takes the file name from the URL and binds the
 * service. The manager only arrives in the connection callback, so install clicks before then just
 * show a toast. show() inflates the layout by resource name and labels the button by whether the
 * target file already exists. Clicking install pauses a running task or adds or resumes one,
 * writing progress onto the button. The host must call onActivityDestroy to release the binding.
 */
package com.sdk.inner.download.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.download.ApkUtil;
import com.sdk.inner.download.DownLoadListener;
import com.sdk.inner.download.DownLoadManager;
import com.sdk.inner.download.DownLoadService;
import com.sdk.inner.download.dbcontrol.FileHelper;
import com.sdk.inner.download.dbcontrol.bean.SQLDownLoadInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlUI;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private DownLoadManager manager;
    private View tvCancel;
    private TextView install;
    private String tmpVersionCode = "";
    /**
     * Serves as the task id in every manager call and is also embedded in the path built by
     * getInstallFile; an empty value makes getInstallFile return null.
     */
    private String fileMd5 = "1";//只需要区别多个文件就行了，让每个文件md5值唯一
    private String pkgUrl = "";//如果本地有，读取本地的安装
    private String fileName = "";
    /**
     * Level 2 hides and disables the cancel button, which in turn turns off back and outside
     * cancellation in show().
     */
    public int updateLevel = 0;//0默认不升级，1 推荐升级，2：强制升级

    private ServiceConnection serviceConnection;

    public UpdateDialog(Context context, int updateLevel, String pkgUrl) {
        super(context);
        initContext(context);
        this.pkgUrl = pkgUrl;
        this.updateLevel = updateLevel;
        // Keeps the last path segment, e.g. ".../files/game.apk" gives "game.apk"; with no '/'
        // lastIndexOf is -1, so the whole string is kept.
        fileName = this.pkgUrl.substring(this.pkgUrl.lastIndexOf("/") + 1);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Binding is asynchronous, so manager stays null until this callback runs;
                // startDownload and onClick both check for that.
                manager = ((DownLoadService.DownloadBinder) service).getDownloadManager();
                manager.setSupportBreakpoint(true);
                //在这里恢复所有任务
                manager.recoverData(context);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if( manager != null ){
                    // Stops every task if the service connection is lost, so no download keeps
                    // reporting to a dialog that has lost its manager.
                    manager.stopAllTask();
                }
            }
        };
        Intent intent = new Intent(activity, DownLoadService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initContext(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the dialog in ControlUI so other SDK code can reach the dialog that is open.
        ControlUI.getInstance().mUpdateDialog = UpdateDialog.this;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void show() {
        super.show();
        // Layout and view ids are looked up by name at runtime, so the host app must ship layout
        // updata_tips_dialog with views named cancel and install.
        View contentView = activity.getLayoutInflater().inflate(
                activity.getResources().getIdentifier("updata_tips_dialog", "layout", activity.getPackageName()), null);
        setContentView(contentView);
        tvCancel = contentView.findViewById(activity.getResources().getIdentifier("cancel", "id", activity.getPackageName()));
        install = contentView.findViewById(activity.getResources().getIdentifier("install", "id", activity.getPackageName()));
        if (canInstall(activity)) {
            install.setText("开始安装");
        } else {
            install.setText("开始下载");
        }

        //强制升级软件的时候弹出dialog不允许用户取消
        tvCancel.setEnabled(updateLevel == 2 ? false : true);

        //是否展示取消按钮
        if( updateLevel == 2 ){
            tvCancel.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(this);
        install.setOnClickListener(this);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside cancellation follow the cancel button, so a forced update cannot be
        // dismissed this way.
        setCancelable(tvCancel.isEnabled());
        //设置点击Dialog外部任意区域不关闭Dialog
        setCanceledOnTouchOutside(false);
    }


    private void startDownload(final Activity activity, final TextView button) {

        if (manager == null) {
            return;
        }
        // Going by the log text, 1 means a new task started, 0 means an existing task that is
        // resumed with startTask, and -1 means the file is already complete, so it installs at
        // once; the listener below is attached in every case.
        switch (manager.addTask(fileMd5, pkgUrl, fileName)) {
            case 1:
                Log.e("_update_", "===>\n开始下载");
                break;
            case 0:
                Log.e("_update_", "===>\n继续下载");
                manager.startTask(fileMd5);
                break;
            case -1:
                toInstall(activity);
                break;
        }

        //回调监听
        manager.setSingleTaskListener(fileMd5, new DownLoadListener() {
            @Override
            public void onStart(SQLDownLoadInfo info) {
                //开始下载的回调
                LogUtil.e("_update_start");
            }

            @Override
            public void onProgress(SQLDownLoadInfo info, boolean isPause) {
                //下载进度回调，这里自行计算当前下载的百分比
                if (info.getFileSize() <= 0) {
                    return;
                }
                // Multiplying before dividing keeps integer precision: 3,000,000 of 12,000,000
                // bytes gives 300,000,000 / 12,000,000 = 25; the guard above prevents division by
                // zero.
                long progress = (info.getDownloadSize() * 100 / info.getFileSize());
                button.setText("已下载" + progress + "%");
            }

            @Override
            public void onStop(SQLDownLoadInfo info, boolean isCancle) {
                //暂停下载的回调
                LogUtil.e("_update_stop");
                if( isShowing() ){
                    // Relabels the button so the next click resumes the task; skipped when the
                    // dialog is no longer visible.
                    install.setText("继续下载");
                }
            }

            @Override
            public void onError(SQLDownLoadInfo info) {
                //下载失败回调
                LogUtil.e("_update_error");
            }

            @Override
            public void onSuccess(SQLDownLoadInfo info) {
                LogUtil.e("_update_success");
                button.setText("开始安装");
                // Installs from the path built by getInstallFile, so that path must match where
                // the manager saved the file.
                toInstall(activity);
            }

            @Override
            public void onDestroy(SQLDownLoadInfo info) {
                LogUtil.e("_update_s");
            }
        });
    }

    /**
     * 直接安装
     */
    private void toInstall(Activity activity) {
        ApkUtil.install(activity, getInstallFile());
    }

    private File getInstallFile() {
        if (fileMd5.isEmpty() || pkgUrl.isEmpty()) {
            return null;
        }
        String fileName = pkgUrl.substring(pkgUrl.lastIndexOf("/") + 1);
        // Path is the default directory, then "/(", the filtered task id, ")" and the file name,
        // e.g. "<dir>/(<id>)game.apk".
        return new File(FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(fileMd5) + ")" + fileName);
    }

    private boolean canInstall(Activity activity) {
        return getInstallFile() != null && getInstallFile().exists();
    }

        @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v == install) {
            if (manager == null) {
                Toast.makeText(activity, "下载服务尚未启动，请稍后点击重试", Toast.LENGTH_LONG).show();
                return;
            }
            // The same button works as pause: a running task is stopped and its onStop callback
            // relabels the button for resuming.
            if (manager.isTaskdownloading(fileMd5)) {
                manager.stopTask(fileMd5);
                return;
            }
            // Passes the clicked view so progress and state text land on the button that was
            // pressed.
            if (v instanceof TextView) {
                startDownload(activity, (TextView) v);
            }
        } else if (v == tvCancel) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Empty override so the back key never closes the dialog, even for optional updates; only the
     * cancel button dismisses it.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Must be called when the host activity is destroyed, so the service binding does not outlive
     * it.
     */
    public void onActivityDestroy() {
        if (activity != null && serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
    }

}
