/*
 * Holds the update level and APK URL set by other code and, when both call for it, opens
 * UpdateDialog on the activity's UI thread. A level of 0 or an empty URL shows nothing; 1 offers
 * the update and 2 forces it.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.inner.download.view.UpdateDialog;

public class UpdateHelper {
    public final int FORCE_UPDATE  = 2;     //强制升级
    public final int NO_FORCE_UPDATE  = 1;  //不强制升级
    public final int NO_UPDATE  = 0;        //不升级
    public String mDownloadUrl = "";
    /**
     * Public so other code can set it; the default 0 together with the empty URL means checkUpdate
     * does nothing.
     */
    public int mForceLevel = 0;
    private static UpdateHelper singleInstance;
    private Activity mActivity;
    private UpdateHelper(){

    }
    public static UpdateHelper getInstance(){
        if( singleInstance == null ){
            singleInstance = new UpdateHelper();
        }
        return singleInstance;
    }

    public void checkUpdate(final Activity activity){
        if( mForceLevel == NO_UPDATE || TextUtils.isEmpty(mDownloadUrl) ){
            return;
        }
        // Building and showing the dialog is posted to the UI thread, so checkUpdate can also be
        // called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateDialog updateDialog = new UpdateDialog(activity, mForceLevel, mDownloadUrl);
                updateDialog.show();
            }
        });
    }
}
